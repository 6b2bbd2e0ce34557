/*
 * Switches the room's all-kicking flag and saves the room settings at once, so the change
 * persists. The caller then gets a whisper with the new state.
 */
package ixlevan.game.chatcommands.room;

import ixlevan.core.Locale;
import ixlevan.game.chatcommands.ChatCommandHandler;
import ixlevan.game.rooms.Room;
import ixlevan.game.sessions.Session;
import ixlevan.game.util.GameError;

/**
 * Toggle whether all room users can kick others.
 * 
 * @category Room
 */
public class SetAllKickingCommand extends ChatCommandHandler {

	public void handle(Session session, String ... args) throws GameError {
		
		Room room = session.getRoom().getInfo();
		
		// Any argument is ignored, so each call flips the current value.
		room.allKicking = ! room.allKicking;

		room.saveSettings();
		
		// The enabled or disabled word is localised on its own before it is put into the localised
		// sentence.
		session.sendWhisperNotif(Locale._I("All users can kick: %s.", Locale._I(room.allKicking?"enabled":"disabled")));
		
	}

}
