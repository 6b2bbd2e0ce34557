/*
 * Looks up the requester's subscription whose type id matches the lower-cased id from the request.
 * It sends that subscription's details, or a reply built from the id alone when no subscription
 * matches.
 */
package ixlevan.communication.messages.incoming.users;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.users.ScrSendUserInfoMessageComposer;
import ixlevan.game.sessions.Session;
import ixlevan.game.users.subscriptions.UserSubscription;
import ixlevan.net.protocol.ClientMessage;

public class ScrGetUserInfoHandler implements RequestHandler
{
	@Override
	public void handle(Session session, ClientMessage request)
	{
		String subId = request.readStr().toLowerCase();
		
		UserSubscription sub = null;
		// The loop does not stop at a match, so if several subscriptions share the type id, the
		// last one iterated wins.
		for(UserSubscription userSub : Instance.get().getGameMgr().getSubscriptionMgr().getSubscriptionsForUser(session.getUser().id))
			if(userSub.type.id.equals(subId))
				sub = userSub;
		if(sub == null)
			session.send(ScrSendUserInfoMessageComposer.compose(subId));
		else
			session.send(ScrSendUserInfoMessageComposer.compose(sub));
	}
}
