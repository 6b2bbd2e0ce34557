/*
 * Sends a public room's floor items with the same count-plus-blocks body as
 * ObjectsMessageComposer, only under id 635.
 */
package ixlevan.communication.messages.outgoing.room.engine;

import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.net.protocol.ServerMessage;

import java.util.Collection;

public class PublicRoomObjectsMessageComposer {
	public static ServerMessage compose(Collection<RoomFloorItem> items) {
		ServerMessage msg = ServerMessage.create(635);
		ObjectsMessageComposer.appendObjects(msg, items);
		return msg;
	}
}
