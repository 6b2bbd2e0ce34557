package ixlevan.communication.messages.outgoing.room.engine;

import ixlevan.game.rooms.instance.RoomAvatar;
import ixlevan.game.rooms.instance.RoomTile;
import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.game.rooms.items.floor.RollerItem;
import ixlevan.net.protocol.ServerMessage;

/**
 * One object sliding from a tile to the next. The item or avatar has already been moved, so its
 * position is the target. Layout: from x, y, to x, y, the items (count, then id, from z, to z),
 * the roller id (0 = none), then a flag and, when set, the avatar (id, from z, to z).
 */
public class SlideObjectBundleMessageComposer {
	public static ServerMessage compose(RoomFloorItem item, RoomTile from, float fromZ, RollerItem roller) {
		return compose(item, from, fromZ, roller, null);
	}

	/**
	 * reuse, when given, is emptied and filled again instead of creating a new message.
	 */
	public static ServerMessage compose(RoomFloorItem item, RoomTile from, float fromZ, RollerItem roller, ServerMessage reuse) {
		ServerMessage msg = begin(reuse, from, item.x, item.y);
		msg.appendInt(1);
		msg.appendInt(item.id);
		msg.appendStr(fromZ);
		msg.appendStr(item.z);
		msg.appendInt(roller != null ? roller.id : 0);
		msg.appendBool(false);
		return msg;
	}

	public static ServerMessage compose(RoomAvatar avatar, RoomTile from, RollerItem roller, ServerMessage reuse) {
		ServerMessage msg = begin(reuse, from, avatar.x, avatar.y);
		msg.appendInt(0);
		msg.appendInt(roller != null ? roller.id : 0);
		msg.appendBool(true);
		msg.appendInt(avatar.avatarId);
		// The avatar stood on the from tile's height; it now stands on its own z.
		msg.appendStr(from.height + avatar.getExtraDisplayHeight());
		msg.appendStr(avatar.z + avatar.getExtraDisplayHeight());
		return msg;
	}

	private static ServerMessage begin(ServerMessage reuse, RoomTile from, int toX, int toY) {
		ServerMessage msg = (reuse != null ? reuse.init(640) : ServerMessage.create(640));
		msg.appendInt(from.x);
		msg.appendInt(from.y);
		msg.appendInt(toX);
		msg.appendInt(toY);
		return msg;
	}
}
