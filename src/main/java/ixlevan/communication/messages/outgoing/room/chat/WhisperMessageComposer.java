/*
 * Sends a whisper line: the speaker's avatar id and the text, with no gesture, unlike chat and
 * shout.
 */
package ixlevan.communication.messages.outgoing.room.chat;

import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.net.protocol.ServerMessage;

public class WhisperMessageComposer {
	public static ServerMessage compose(RoomUser speaker, String message) {
		ServerMessage msg = ServerMessage.create(619);
		msg.appendInt(speaker.avatarId);
		msg.appendStr(message);
		return msg;
	}
}
