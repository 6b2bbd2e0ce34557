package ixlevan.communication.messages.outgoing.help;

import ixlevan.game.help.HelpTopic;
import ixlevan.net.protocol.ServerMessage;

import java.util.List;

public class FaqClientFaqsMessageComposer {
	public static ServerMessage compose(List<HelpTopic> important, List<HelpTopic> knownIssues) {
		ServerMessage msg = ServerMessage.create(144);
		// Important topics first, then known issues.
		appendTopics(msg, important);
		appendTopics(msg, knownIssues);

		return msg;
	}

	/**
	 * A count, then each topic's id and title; the text is asked for on its own.
	 */
	static void appendTopics(ServerMessage msg, List<HelpTopic> topics) {
		msg.appendInt(topics.size());

		for (HelpTopic topic : topics) {
			msg.appendInt(topic.id);
			msg.appendStr(topic.title);
		}
	}
}
