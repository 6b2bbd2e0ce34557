/*
 * Sends the body text of one FAQ topic, preceded by that topic's id.
 */
package ixlevan.communication.messages.outgoing.help;

import ixlevan.game.help.HelpTopic;
import ixlevan.net.protocol.ServerMessage;

public class FaqTextMessageComposer {
	public static ServerMessage compose(HelpTopic topic) {
		ServerMessage msg = ServerMessage.create(145);
		msg.appendInt(topic.id);
		msg.appendStr(topic.body);

		return msg;
	}
}
