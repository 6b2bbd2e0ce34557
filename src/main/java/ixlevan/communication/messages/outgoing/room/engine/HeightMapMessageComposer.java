package ixlevan.communication.messages.outgoing.room.engine;

import ixlevan.game.rooms.RoomModel;
import ixlevan.game.rooms.instance.RoomInstance;
import ixlevan.game.rooms.instance.RoomMap;
import ixlevan.game.rooms.instance.RoomTile;
import ixlevan.net.protocol.ServerMessage;

public class HeightMapMessageComposer {
	public static ServerMessage compose(RoomInstance room) {
		ServerMessage msg = ServerMessage.create(622);
		RoomModel model = room.getModel();
		RoomMap map = room.getMap();
		StringBuilder rows = new StringBuilder();

		// The live map, furniture included: 'x' for a closed tile, else the tile's whole height as
		// one base-36 digit (heights above 9 go on with letters). Rows end with a carriage return.
		for (int y = 0; y < model.getMaxY(); y++) {
			for (int x = 0; x < model.getMaxX(); x++) {
				RoomTile tile = map.getTile(x, y);

				if (tile == null || tile.state == RoomTile.CLOSED) {
					rows.append('x');
				} else {
					rows.append(Character.forDigit((int) tile.height, 36));
				}
			}

			rows.append('\r');
		}

		msg.appendStr(rows.toString());
		return msg;
	}
}
