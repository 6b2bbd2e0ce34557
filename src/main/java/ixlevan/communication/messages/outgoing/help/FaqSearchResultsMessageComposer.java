/*
 * Returns FAQ search hits as a count followed by each topic's id and title, the same list form a
 * category uses.
 */
package ixlevan.communication.messages.outgoing.help;

import ixlevan.game.help.HelpTopic;
import ixlevan.net.protocol.ServerMessage;

import java.util.List;

public class FaqSearchResultsMessageComposer {
	public static ServerMessage compose(List<HelpTopic> topics) {
		ServerMessage msg = ServerMessage.create(148);
		FaqClientFaqsMessageComposer.appendTopics(msg, topics);

		return msg;
	}
}
