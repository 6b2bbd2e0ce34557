/*
 * Delivers a private message to a buddy: reads the receiver id and text, rejects non-buddies and
 * offline buddies with an error code, and otherwise sends the filtered text to the receiver's
 * session and logs the message through the messenger service.
 */
package ixlevan.communication.messages.incoming.friendlist;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.friendlist.InstantMessageErrorComposer;
import ixlevan.communication.messages.outgoing.friendlist.NewConsoleMessageComposer;
import ixlevan.game.messenger.InstantMessenger;
import ixlevan.game.messenger.MessengerBuddy;
import ixlevan.game.sessions.Session;
import ixlevan.game.util.WordFilter;
import ixlevan.net.protocol.ClientMessage;

public class SendMsgHandler implements RequestHandler
{
	// -- RequestHandler implementation
	@Override
	public void handle(Session session, ClientMessage request)
	{
		final int receiverId = request.readInt();
		final String unfiltered = request.readStr();
		// 0 means no error; below, 6 is set for a non-buddy and 5 for an offline buddy, and the
		// receiver id is sent back with the code.
		int errorCode = 0;

		// Lookup buddy
		final InstantMessenger messenger = session.getMessenger();
		final MessengerBuddy receiver = messenger.getBuddy(receiverId);

		if(receiver == null)
			// Not a buddy
			errorCode = 6;
		else if(!receiver.isOnline())
			// Buddy offline
			errorCode = 5;
			
		if(errorCode != 0)
			session.send(InstantMessageErrorComposer.compose(errorCode, receiverId));
		else
		{
			// Send message
			final String message = WordFilter.getInstance().filter(unfiltered);
			// The receiver sees the filtered text while the log keeps the unfiltered original; the
			// sender's own buddy entry is attached to both.
			receiver.messenger.getSession().send(
				NewConsoleMessageComposer.compose(messenger.getBuddy(), message));

			// Log
			Instance.get().getGameMgr().getMessengerSvc()
				.logImMessage(messenger.getBuddy(), receiver, unfiltered);
		}
	}
}
