/*
 * Handles a walk request for the session's room avatar. Clicking its own tile while mounted
 * dismounts it. Otherwise, if the avatar can move, it warps straight to the tile when teleporting
 * is enabled, or takes the tile as its walking goal.
 */
package ixlevan.communication.messages.incoming.room.engine;

import ixlevan.communication.RequestHandler;
import ixlevan.game.rooms.instance.RoomTile;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class MoveAvatarHandler implements RequestHandler {
	@Override
	public void handle(Session session, ClientMessage request) {
		RoomUser user = session.getRoomUser();
		if (user != null) {
			RoomTile tile = session.getRoom().getMap().getTile(request.readInt(), request.readInt());
			if (tile == null) {
				return;
			}

			if (user.isMounted() && user.at(tile)) {
				user.setMount(null);
			}
			else if (user.canMove()) {
				if (user.teleportEnabled) {
					user.warp(tile);
				}
				else {
					user.setGoal(tile);
				}
			}
		}
	}
}
