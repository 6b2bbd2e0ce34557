/*
 * Lists pending buddy requests as a count taken from the set's size, then each entry's key as an
 * int and value as a string, in the set's iteration order.
 */
package ixlevan.communication.messages.outgoing.friendlist;

import ixlevan.net.protocol.ServerMessage;

import java.util.Map;
import java.util.Set;

public class BuddyRequestsMessageComposer {
	public static ServerMessage compose(Set<Map.Entry<Integer, String>> requests) {
		ServerMessage msg = ServerMessage.create(110);
		msg.appendInt(requests.size());

		// Per pending request: the requester's user id and username.
		for (Map.Entry<Integer, String> request : requests) {
			msg.appendInt(request.getKey());
			msg.appendStr(request.getValue());
		}

		return msg;
	}
}
