/*
 * Builds message 674 with the map's size and its usernames only; the user id keys are never
 * written.
 */
package ixlevan.communication.messages.outgoing.users;

import ixlevan.net.protocol.ServerMessage;

import java.util.Map;

public class IgnoredUsersMessageComposer {
	public static ServerMessage compose(Map<Integer, String> users) {
		ServerMessage msg = ServerMessage.create(674);
		msg.appendInt(users.size());

		for (String username : users.values()) {
			msg.appendStr(username);
		}

		return msg;
	}
}
