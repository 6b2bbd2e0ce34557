/*
 * Shows a user a notice with a title and a body text, sent in that order.
 */
package ixlevan.communication.messages.outgoing.notifications;

import ixlevan.net.protocol.ServerMessage;

public class UserNotificationMessageComposer {
	public static ServerMessage compose(String title, String text) {
		ServerMessage msg = ServerMessage.create(607);
		msg.appendStr(title);
		msg.appendStr(text);
		return msg;
	}
}
