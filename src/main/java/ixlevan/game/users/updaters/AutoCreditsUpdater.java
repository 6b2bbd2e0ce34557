/*
 * Periodically grants credits to the user of every authenticated session, with the interval,
 * amount, cap, social doubling and notices all read from configuration. reschedule stops any
 * running task and starts a new one every configured number of minutes, or none when that value is
 * zero or less. run wraps update so an exception is logged instead of reaching the scheduler. Each
 * update rereads the amount settings, so they take effect without a restart, and calls reschedule
 * itself when the configured interval no longer matches the stored one.
 */
package ixlevan.game.users.updaters;

import ixlevan.core.Locale;
import ixlevan.game.GameManager;
import ixlevan.game.sessions.Session;
import ixlevan.game.users.User;
import ixlevan.util.ScheduledTask;

public class AutoCreditsUpdater extends GameManager.Component implements Runnable {
	/**
	 * Interval the current task was scheduled with, which update compares against the
	 * configuration to detect a change.
	 */
	private int minutes;
	private ScheduledTask task;
	
	public AutoCreditsUpdater(GameManager gameMgr) {
		super(gameMgr);
	}
	
	public void reschedule() {
		if (task != null) {
			task.stop();
			task = null;
		}
		
		this.minutes = getConfig().getInt("game.users.autocredits.minutes");
		
		if (this.minutes > 0) {
			// Minutes are converted to milliseconds, so 15 gives 900000.
			task = getSystem().scheduleTask(this, this.minutes * 60 * 1000);
		}
	}
	
	@Override
	public void run() {
		try {
			update();
		}
		catch (Exception ex) {
			getLogger().error(this, "Error during update.", ex);
		}
	}
	
	private void update() {
		int add = getConfig().getInt("game.users.autocredits.add");
		int max = getConfig().getInt("game.users.autocredits.max");
		boolean socialBoost = getConfig().getBool("game.users.autocredits.socialboost");
		boolean notify = getConfig().getBool("game.users.autocredits.notify");
		int userAmount = 0;
		int totalAmount = 0;
		
		if (add > 0) {
			for (Session session : getGameMgr().getSessionMgr().getAllSessions()) {
				if (!session.isAuthenticated()) continue;
				User user = session.getUser();
				int toAdd = add;
				// A room counts as social only when it holds more than one user, which includes
				// this user.
				boolean isWithOthers = session.inRoom() && (session.getRoom().getInfo().usersNow > 1);
				
				if (socialBoost && isWithOthers) {
					toAdd *= 2;
				}
				
				// The cap clamps the grant: with max 100, credits 95 and toAdd 10, toAdd becomes
				// 5. If credits already exceed max, toAdd turns negative and the user is skipped
				// below.
				if (max > 0 && (user.credits + toAdd) > max) {
					toAdd = max - user.credits;
				}
				
				if (toAdd > 0) {
					user.credits += toAdd;
					user.saveCurrencies();
					session.sendCreditBalance();
					
					if (socialBoost && !isWithOthers) {
						session.sendNotif(Locale._I("This time you have received the normal amount (%d) of credits. Play in a room with other users to receive twice as much.", add));
					}
					
					if (notify) {
						session.sendNotif(Locale._I("You have received %d credits!", toAdd));
					}
					
					userAmount++;
					totalAmount += toAdd;
				}
			}
		}
		
		if (userAmount > 0) {
			getLogger().info(this, String.format("%d user(s) received a total of %d credits.", userAmount, totalAmount));
		}
		
		int minutes = getConfig().getInt("game.users.autocredits.minutes");
		if (minutes != this.minutes) reschedule();
	}
}
