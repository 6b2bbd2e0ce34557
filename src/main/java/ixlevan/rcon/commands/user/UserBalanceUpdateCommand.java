/*
 * For an online user whose numeric id is the whole payload, reloads that user's currencies and
 * then sends the credit, pixel and pearl balances to the session.
 */
package ixlevan.rcon.commands.user;

import ixlevan.Instance;
import ixlevan.game.sessions.Session;
import ixlevan.rcon.RconCommandHandler;

/**
 * Reloads a users currency balances.
 */
public class UserBalanceUpdateCommand implements RconCommandHandler
{

	@Override
	public void handle(String payload)
	{
		// discover user
		int userId = Integer.parseInt(payload);
		Session session = Instance.get().getGameMgr().getSessionMgr().getSessionByUserId(userId);
		// With no session nothing is reloaded or sent; a non-numeric payload throws in parseInt
		// first.
		if (session != null)
		{
			// update balance
			session.getUser().reloadCurrencies();
			session.sendCreditBalance();
			session.sendPixelBalance();
			session.sendPearlBalance();
		}
	}
}
