/*
 * Wraps a text for broadcast as message 603, a single string and nothing else.
 */
package ixlevan.communication.messages.outgoing.notifications;

import ixlevan.net.protocol.ServerMessage;

public class BroadcastMessageComposer {
	public static ServerMessage compose(String text) {
		ServerMessage msg = ServerMessage.create(603);
		msg.appendStr(text);
		return msg;
	}
}
