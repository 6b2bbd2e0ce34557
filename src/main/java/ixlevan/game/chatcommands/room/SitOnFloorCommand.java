/*
 * Makes the caller sit on the floor by adding a sit status, but only when nothing blocks it.
 * Moving, facing a diagonal, having an active effect, or already sitting or laying each ends the
 * command with no change and no message.
 */
package ixlevan.game.chatcommands.room;

import ixlevan.game.chatcommands.ChatCommandHandler;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.sessions.Session;
import ixlevan.game.util.GameError;

public class SitOnFloorCommand extends ChatCommandHandler {

	public void handle(Session session, String ... args) throws GameError {
		
		RoomUser self = session.getRoomUser();
		
		if (self.isMoving()) {
			return;
		}
		
		if (self.bodyDirection.num()%2 != 0) { // diagonals not allowed
			return;
		}
		
		// Any effect above 0 blocks sitting, whatever kind of effect it is.
		if (self.getEffect() > 0) {
			return;
		}
		
		// An existing sit or lay status is not replaced, so repeating the command does nothing.
		if (self.statuses.containsKey("sit") || self.statuses.containsKey("lay")) {
			return;
		}
		
		self.addStatus("sit", "0.5");
		
	}

}
