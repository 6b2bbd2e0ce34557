/*
 * Sends one FAQ category: its id and name, then its topics as a count with each topic's id and
 * title, in the shared topic-list layout.
 */
package ixlevan.communication.messages.outgoing.help;

import ixlevan.game.help.HelpCategory;
import ixlevan.net.protocol.ServerMessage;

public class FaqCategoryMessageComposer {
	public static ServerMessage compose(HelpCategory category) {
		ServerMessage msg = ServerMessage.create(143);
		msg.appendInt(category.id);
		msg.appendStr(category.name);
		FaqClientFaqsMessageComposer.appendTopics(msg, category.topics);

		return msg;
	}
}
