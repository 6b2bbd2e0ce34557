package ixlevan.communication.messages.outgoing.room.engine;

import ixlevan.game.rooms.RoomModel;
import ixlevan.game.rooms.instance.RoomInstance;
import ixlevan.net.protocol.ServerMessage;

public class FloorHeightMapMessageComposer {
	public static ServerMessage compose(RoomInstance room) {
		ServerMessage msg = ServerMessage.create(620);
		RoomModel model = room.getModel();
		char[][] map = model.getMap();
		StringBuilder rows = new StringBuilder();

		// The model's floor as text: one char a tile (digit = height, 'x' = closed), each row
		// ended by a carriage return.
		for (int y = 0; y < model.getMaxY(); y++) {
			for (int x = 0; x < model.getMaxX(); x++) {
				rows.append(map[x][y]);
			}

			rows.append('\r');
		}

		msg.appendStr(rows.toString());
		return msg;
	}
}
