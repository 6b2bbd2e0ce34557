/*
 * Lets a room owner switch a mode where every other user in the room follows them. Turning it on
 * sets the owner's user effect and enables walkthrough on the room, then rebuilds the floor map.
 * Following itself is done by running FollowUserCommand on each other user's session, which makes
 * that user follow or stop following the owner.
 */
package ixlevan.game.chatcommands.room;

import ixlevan.core.Locale;
import ixlevan.game.chatcommands.ChatCommandHandler;
import ixlevan.game.rooms.instance.RoomHuman;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.sessions.Session;
import ixlevan.game.util.GameError;

public class AllFollowMeCommand extends ChatCommandHandler {

	public void handle(Session session, String ... args) throws GameError {
		
		RoomUser self = session.getRoomUser();
		
		if (self.hasRoomOwner) {
			
			// Only the exact text "on" enables the mode. Any other argument, including an empty
			// one, disables it.
			self.isAllFollowMe = args[0].equals("on");
			self.setEffect(RoomHuman.EFFECT_USER, self.isAllFollowMe?1:0);
			
			self.getRoom().getInfo().allowWalkthrough = self.isAllFollowMe;
			// Walkthrough is changed first, and the map is then rebuilt so the new setting takes
			// effect for the users who are about to follow.
			self.getRoom().rebuildFloorMap();
			
			ChatCommandHandler followCmd = new FollowUserCommand();
			
			for (RoomUser user : session.getRoom().getAllUsers()) {
				if (user != self) {
					if (self.isAllFollowMe) {
						followCmd.handle(user.getSession(), session.getUser().username);
					} else if (user.follow == self) {
						// When the mode is turned off, only users whose follow target is this
						// owner are released. Users following someone else are left alone.
						followCmd.handle(user.getSession(), "");
					}
				}
			}
			
		} else {
			
			session.sendWhisperNotif(Locale._I("You are not room owner."));
			
		}
		
	}
	
}
