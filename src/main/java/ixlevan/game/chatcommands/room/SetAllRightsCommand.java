/*
 * Chat command that flips the room's all-rights flag, stores it with saveSettings, and whispers
 * the new state back to the caller as enabled or disabled.
 */
package ixlevan.game.chatcommands.room;

import ixlevan.core.Locale;
import ixlevan.game.chatcommands.ChatCommandHandler;
import ixlevan.game.rooms.Room;
import ixlevan.game.sessions.Session;
import ixlevan.game.util.GameError;

public class SetAllRightsCommand extends ChatCommandHandler
{
	@Override
	public void handle(Session session, final String... args) throws GameError
	{
		final Room room = session.getRoom().getInfo();
		// Each call toggles the flag, so running the command twice restores the earlier setting.
		room.allRights = !room.allRights;
		room.saveSettings();
		
		session.sendWhisperNotif(Locale._I("All users have rights: %s.", Locale._I(room.allRights ? "enabled" : "disabled")));
	}
}
