/*
 * Builds a shout: the same speaker, text and gesture body as chat, only under message id 617.
 */
package ixlevan.communication.messages.outgoing.room.chat;

import ixlevan.game.rooms.instance.RoomAvatar;
import ixlevan.net.protocol.ServerMessage;

public class ShoutMessageComposer {
	public static ServerMessage compose(RoomAvatar speaker, String message, int gesture) {
		ServerMessage msg = ServerMessage.create(617);
		ChatMessageComposer.appendSpeech(msg, speaker, message, gesture);
		return msg;
	}
}
