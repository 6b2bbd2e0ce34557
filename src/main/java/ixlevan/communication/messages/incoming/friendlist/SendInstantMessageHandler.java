/*
 * Relays a private message from a session to one of its buddies, or sends back an error code when
 * the receiver is unknown or offline. Each delivered message is logged.
 */
package ixlevan.communication.messages.incoming.friendlist;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.friendlist.InstantMessageErrorComposer;
import ixlevan.communication.messages.outgoing.friendlist.NewConsoleMessageComposer;
import ixlevan.game.messenger.InstantMessenger;
import ixlevan.game.messenger.MessengerBuddy;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class SendInstantMessageHandler implements RequestHandler {
	public void handle(Session session, ClientMessage request) {
		InstantMessenger messenger = session.getMessenger();

		// A session without a messenger gets no reply, not even an error.
		if (messenger == null) {
			return;
		}

		int receiverId = request.readInt();
		String message = request.readStr();
		int errorCode = 0;

		MessengerBuddy receiver = messenger.getBuddy(receiverId);

		// Code 6 is chosen when the id is not in the sender's buddy list, and 5 when the buddy
		// exists but is offline; 0 means deliver.
		if (receiver == null) {
			errorCode = 6;
		} else if (!receiver.isOnline()) {
			errorCode = 5;
		}

		if (errorCode != 0) {
			session.send(InstantMessageErrorComposer.compose(errorCode, receiverId));
		} else {
			// The receiver's session gets the text tagged with the sender messenger's getBuddy()
			// entry; logging happens only on this branch.
			receiver.messenger.getSession().send(NewConsoleMessageComposer.compose(messenger.getBuddy(), message));

			Instance.get().getGameMgr().getMessengerSvc().logImMessage(messenger.getBuddy(), receiver, message);
		}
	}
}
