/*
 * Builds the FAQ category index: the number of categories, then each one's id, name and topic
 * count, with no topic titles, which FaqCategoryMessageComposer sends for a single category.
 */
package ixlevan.communication.messages.outgoing.help;

import ixlevan.game.help.HelpCategory;
import ixlevan.net.protocol.ServerMessage;

import java.util.Collection;

public class FaqCategoriesMessageComposer {
	public static ServerMessage compose(Collection<HelpCategory> categories) {
		ServerMessage msg = ServerMessage.create(142);
		msg.appendInt(categories.size());

		// Per category: id, name and how many topics it holds.
		for (HelpCategory category : categories) {
			msg.appendInt(category.id);
			msg.appendStr(category.name);
			msg.appendInt(category.topics.size());
		}

		return msg;
	}
}
