/*
 * Reports a failed placement with a single error code chosen by the caller.
 */
package ixlevan.communication.messages.outgoing.room.engine;

import ixlevan.net.protocol.ServerMessage;

public class PlaceObjectErrorMessageComposer {
	public static ServerMessage compose(int code) {
		ServerMessage msg = ServerMessage.create(634);
		msg.appendInt(code);
		return msg;
	}
}
