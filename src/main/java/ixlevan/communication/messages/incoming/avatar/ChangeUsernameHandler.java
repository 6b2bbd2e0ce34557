/*
 * Answers a username change request with a not-implemented notice; the request is never read and
 * nothing changes.
 */
package ixlevan.communication.messages.incoming.avatar;

import ixlevan.communication.RequestHandler;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class ChangeUsernameHandler implements RequestHandler {
	public void handle(Session session, ClientMessage request) {
		session.sendNotif("Not implemented in this build of habbod.");
	}
}
