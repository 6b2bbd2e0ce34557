package ixlevan.rcon.commands.server;

import ixlevan.Instance;
import ixlevan.game.GameManager;
import ixlevan.rcon.RconCommandHandler;

/**
 * Sends a notification to all users.
 */
public class ServcastCommand implements RconCommandHandler
{

	@Override
	public void handle(String payload)
	{
		// A limit of three leaves any further delimiters inside the third field, the URL.
		String[] args = payload.split(ARG_DELIMITER, 3);

		// read arguments
		int issuerId = Integer.parseInt(args[0]);
		String message = args[1];
		// The URL is optional; with only two fields it is null.
		String url = (args.length >= 3 ? args[2] : null);

		// send as notification and log to staff
		GameManager gameMgr = Instance.get().getGameMgr();
		gameMgr.getSessionMgr().sendNotifToAll(message, url);
		gameMgr.getAccessCtrl().logUserAction(issuerId, 0, "servcast", message);
	}
}
