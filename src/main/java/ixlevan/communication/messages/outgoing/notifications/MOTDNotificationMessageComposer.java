/*
 * Sends the given message text alone as message 605, with no title or other field.
 */
package ixlevan.communication.messages.outgoing.notifications;

import ixlevan.net.protocol.ServerMessage;

public class MOTDNotificationMessageComposer {
	public static ServerMessage compose(String message) {
		ServerMessage msg = ServerMessage.create(605);
		msg.appendStr(message);
		return msg;
	}
}
