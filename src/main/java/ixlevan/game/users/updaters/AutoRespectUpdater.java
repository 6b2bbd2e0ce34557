/*
 * Resets every user's respect and pet respect points once a day. scheduleDailyAtMidnight registers
 * run with a one-day period starting at the next local midnight. run then checks the clock and the
 * stored last-update date, writes the configured amounts to all rows of the users table, pushes
 * the new values to each authenticated session and records the current time as the last update.
 */
package ixlevan.game.users.updaters;

import ixlevan.communication.messages.outgoing.handshake.UserObjectMessageComposer;
import ixlevan.game.GameManager;
import ixlevan.game.sessions.Session;
import ixlevan.game.users.User;
import ixlevan.util.StringUtil;

import java.util.Calendar;

public class AutoRespectUpdater extends GameManager.Component implements Runnable {
	public AutoRespectUpdater(GameManager gameMgr) {
		super(gameMgr);
	}
	
	private Calendar getNow() {
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(System.currentTimeMillis());
		return now;
	}
	
	/**
	 * Anchors the daily schedule at the next 00:00:00.000 local time; the period is 86400000 ms.
	 */
	public void scheduleDailyAtMidnight() {
		Calendar firstTime = getNow();
		firstTime.set(Calendar.HOUR_OF_DAY, 0);
		firstTime.set(Calendar.MINUTE, 0);
		firstTime.set(Calendar.SECOND, 0);
		firstTime.set(Calendar.MILLISECOND, 0);
		// Adding to DAY_OF_MONTH rolls over into the next month or year as needed.
		firstTime.add(Calendar.DAY_OF_MONTH, 1);
		getSystem().scheduleTaskWithFirstTime(this, 1000 * 60 * 60 * 24, firstTime.getTimeInMillis());
	}
	
	@Override
	public void run() {
		Calendar now = getNow();
		Calendar lastUpdate = Calendar.getInstance();
		// The last reset time is kept as a date-time string in the configuration, so it persists
		// across restarts.
		lastUpdate.setTimeInMillis(StringUtil.parseDateTime(getConfig().get("game.users.autorespect.lastupdate")));
		
		// Only reset during the first minute after midnight, and at most once per day
		if (now.get(Calendar.HOUR_OF_DAY) == 0 && now.get(Calendar.MINUTE) == 0 && now.get(Calendar.DAY_OF_YEAR) != lastUpdate.get(Calendar.DAY_OF_YEAR)) {
			int userRespectPoints = getConfig().getInt("game.users.autorespect.users.amount");
			int petRespectPoints = getConfig().getInt("game.users.autorespect.pets.amount");
			
			// This statement covers every user, including offline ones. The loop below only
			// refreshes the in-memory users of online sessions so their clients see the new values
			// at once.
			getDb().execute("UPDATE users SET respect_points=" + userRespectPoints + ",petrespect_points=" + petRespectPoints);
			
			for (Session session : getGameMgr().getSessionMgr().getAllSessions()) {
				if (!session.isAuthenticated()) continue;
				User user = session.getUser();
				
				user.respectPoints = userRespectPoints;
				user.petRespectPoints = petRespectPoints;
				
				session.send(UserObjectMessageComposer.compose(user));
			}
			
			// Recorded after the reset, so a second run in the same minute finds today's day of
			// year and takes the else branch.
			getConfig().set("game.users.autorespect.lastupdate", StringUtil.getCurrentDateTime());
			
			getLogger().info(this, String.format("Updated respect points for all users. (users=%d, pets=%d)", userRespectPoints, petRespectPoints));
		}
		else {
			// Also reached whenever run fires outside the 00:00 minute, not only after an earlier
			// reset the same day.
			getLogger().info(this, "Already updated today, will run again at midnight.");
		}
	}
}
