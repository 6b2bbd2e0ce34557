/*
 * Sends session settings to the client: a date format string, then a client URL, both passed
 * through unchanged.
 */
package ixlevan.communication.messages.outgoing.handshake;

import ixlevan.net.protocol.ServerMessage;

public class SessionParamsMessageComposer {
	public static ServerMessage compose(String dateFormat, String clientURL) {
		ServerMessage msg = ServerMessage.create(132);
		msg.appendStr(dateFormat);
		msg.appendStr(clientURL);

		return msg;
	}
}
