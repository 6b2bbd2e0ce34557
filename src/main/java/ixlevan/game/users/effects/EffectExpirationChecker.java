package ixlevan.game.users.effects;

import ixlevan.game.sessions.Session;
import ixlevan.game.sessions.SessionManager;

// TODO: Is there a better way to do this than iterating over *all* sessions?
public class EffectExpirationChecker extends Thread {
	private SessionManager sessionMgr;
	
	public EffectExpirationChecker(SessionManager sessionMgr) {
		this.sessionMgr = sessionMgr;
	}
	
	@Override
	public void run() {
		// One pass over all sessions per run; users outside a room are skipped, so their effects
		// do not expire here.
		for (Session session : sessionMgr.getAllSessions()) {
			if (session.inRoom()) {
				EffectInventory effects = session.getEffectInventory();
				
				// A session may have no effect inventory.
				if (effects != null)
					effects.checkAndStopExpiredEffects();
			}
		}
	}
}
