package ixlevan.communication.messages.outgoing.navigator;

import ixlevan.net.protocol.ServerMessage;

import java.util.Map;

public class PopularRoomTagsResultMessageComposer {
	public static ServerMessage compose(Map<String, Integer> tags) {
		ServerMessage msg = ServerMessage.create(201);
		msg.appendInt(tags.size());

		// Per tag: the tag, then how many rooms use it.
		for (Map.Entry<String, Integer> tag : tags.entrySet()) {
			msg.appendStr(tag.getKey());
			msg.appendInt(tag.getValue());
		}

		return msg;
	}
}
