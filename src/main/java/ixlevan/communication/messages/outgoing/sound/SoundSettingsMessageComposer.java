/*
 * Builds message 665, which holds the volume exactly as the caller gives it.
 */
package ixlevan.communication.messages.outgoing.sound;

import ixlevan.net.protocol.ServerMessage;

public class SoundSettingsMessageComposer {
	public static ServerMessage compose(int volume) {
		ServerMessage msg = ServerMessage.create(665);
		msg.appendInt(volume);
		return msg;
	}
}
