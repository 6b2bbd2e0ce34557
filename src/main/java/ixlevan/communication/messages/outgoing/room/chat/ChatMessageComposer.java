/*
 * Builds a normal chat line from an avatar. The body is written by appendSpeech, which Shout also
 * calls, so changing it changes both messages; only the ids 615 and 617 differ.
 */
package ixlevan.communication.messages.outgoing.room.chat;

import ixlevan.game.rooms.instance.RoomAvatar;
import ixlevan.net.protocol.ServerMessage;

public class ChatMessageComposer {
	public static ServerMessage compose(RoomAvatar speaker, String message, int gesture) {
		ServerMessage msg = ServerMessage.create(615);
		appendSpeech(msg, speaker, message, gesture);
		return msg;
	}

	/**
	 * The body shared by chat and shout: speaker, text, gesture.
	 */
	static void appendSpeech(ServerMessage msg, RoomAvatar speaker, String message, int gesture) {
		msg.appendInt(speaker.avatarId);
		msg.appendStr(message);
		msg.appendInt(gesture);
	}
}
