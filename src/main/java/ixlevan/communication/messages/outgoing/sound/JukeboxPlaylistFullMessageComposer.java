/*
 * Builds message 662, which has only its id and no fields.
 */
package ixlevan.communication.messages.outgoing.sound;

import ixlevan.net.protocol.ServerMessage;

public class JukeboxPlaylistFullMessageComposer {
	public static ServerMessage compose() {
		ServerMessage msg = ServerMessage.create(662);
		return msg;
	}
}
