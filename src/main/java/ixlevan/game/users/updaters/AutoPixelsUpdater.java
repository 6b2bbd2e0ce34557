/*
 * Periodically grants pixels to the user of every authenticated session, using the interval,
 * amount, cap, social doubling and notice settings under the autopixels configuration keys.
 * reschedule cancels any existing task and schedules run at the configured minute interval, or not
 * at all for zero or less. run logs any exception from update so the scheduled task keeps running.
 * update rereads its settings on every tick and calls reschedule once the interval in the
 * configuration differs from the one the task was started with.
 */
package ixlevan.game.users.updaters;

import ixlevan.core.Locale;
import ixlevan.game.GameManager;
import ixlevan.game.sessions.Session;
import ixlevan.game.users.User;
import ixlevan.util.ScheduledTask;

public class AutoPixelsUpdater extends GameManager.Component implements Runnable {
	/**
	 * Interval in minutes used for the active task, checked at the end of update.
	 */
	private int minutes;
	private ScheduledTask task;
	
	public AutoPixelsUpdater(GameManager gameMgr) {
		super(gameMgr);
	}
	
	public void reschedule() {
		if (task != null) {
			task.stop();
			task = null;
		}
		
		this.minutes = getConfig().getInt("game.users.autopixels.minutes");
		
		if (this.minutes > 0) {
			// The interval is converted to milliseconds, so 5 minutes gives 300000.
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
		int add = getConfig().getInt("game.users.autopixels.add");
		int max = getConfig().getInt("game.users.autopixels.max");
		boolean socialBoost = getConfig().getBool("game.users.autopixels.socialboost");
		boolean notify = getConfig().getBool("game.users.autopixels.notify");
		int userAmount = 0;
		int totalAmount = 0;
		
		if (add > 0) {
			for (Session session : getGameMgr().getSessionMgr().getAllSessions()) {
				if (!session.isAuthenticated()) continue;
				User user = session.getUser();
				int toAdd = add;
				boolean isWithOthers = session.inRoom() && (session.getRoom().getInfo().usersNow > 1);
				
				if (socialBoost && isWithOthers) {
					toAdd *= 2;
				}
				
				// With max 50, pixels 48 and a doubled toAdd of 20, toAdd becomes 2. A user
				// already above max gets a negative toAdd and receives nothing.
				if (max > 0 && (user.pixels + toAdd) > max) {
					toAdd = max - user.pixels;
				}
				
				if (toAdd > 0) {
					user.pixels += toAdd;
					user.saveCurrencies();
					session.sendPixelBalance();
					
					// This notice uses the base amount, since doubling applies only to users in a
					// room with others.
					if (socialBoost && !isWithOthers) {
						session.sendNotif(Locale._I("This time you have received the normal amount (%d) of pixels. Play in a room with other users to receive twice as much.", add));
					}
					
					if (notify) {
						session.sendNotif(Locale._I("You have received %d pixels!", toAdd));
					}
					
					userAmount++;
					totalAmount += toAdd;
				}
			}
		}
		
		if (userAmount > 0) {
			getLogger().info(this, String.format("%d user(s) received a total of %d pixels.", userAmount, totalAmount));
		}
		
		int minutes = getConfig().getInt("game.users.autopixels.minutes");
		if (minutes != this.minutes) reschedule();
	}
}
