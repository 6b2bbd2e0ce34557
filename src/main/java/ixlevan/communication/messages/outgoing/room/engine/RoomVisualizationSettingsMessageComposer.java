/*
 * Sends how a room's walls and floor are drawn: whether walls are hidden, then wall and floor
 * thickness.
 */
package ixlevan.communication.messages.outgoing.room.engine;

import ixlevan.game.rooms.Room;
import ixlevan.net.protocol.ServerMessage;

public class RoomVisualizationSettingsMessageComposer {
	public static ServerMessage compose(Room room) {
		ServerMessage msg = ServerMessage.create(639);
		msg.appendBool(room.hideWalls);
		msg.appendInt(room.wallThickness);
		msg.appendInt(room.floorThickness);
		return msg;
	}
}
