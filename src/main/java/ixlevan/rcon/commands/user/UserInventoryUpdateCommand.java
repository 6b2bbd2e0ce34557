/*
 * For an online user whose numeric id is the whole payload, reloads the item inventory and then
 * refreshes it.
 */
package ixlevan.rcon.commands.user;

import ixlevan.Instance;
import ixlevan.game.sessions.Session;
import ixlevan.rcon.RconCommandHandler;

/**
 * Reloads a users item inventory.
 */
public class UserInventoryUpdateCommand implements RconCommandHandler
{

	@Override
	public void handle(String payload)
	{
		// discover user
		int userId = Integer.parseInt(payload);
		Session session = Instance.get().getGameMgr().getSessionMgr().getSessionByUserId(userId);
		// Users without a session are ignored, and a payload that is not a plain integer makes
		// parseInt throw before the lookup.
		if (session != null)
		{
			// update inventory
			session.getItemInventory().reload();
			session.getItemInventory().refresh();
		}
	}
}
