/*
 * Pairs a subscription type with its activation and expiry times and splits the remaining time
 * into 31-day months plus leftover days.
 */
package ixlevan.game.users.subscriptions;

import ixlevan.game.util.GameUtil;

public class UserSubscription {
	public Subscription type;
	public long activatedAt;
	public long expiresAt;
	
	public boolean isValid() {
		return activatedAt < expiresAt;
	}
	
	public int getTotalDaysLeft() {
		return GameUtil.daysBetween(System.currentTimeMillis(), expiresAt);
	}
	
	public int getMonthsLeft() {
		int months = getTotalDaysLeft() / 31;
		// With 70 days left, 70/31 = 2 is reduced to 1, so getDaysInMonthLeft returns 70 - 31 =
		// 39.
		if (months > 0) months--;
		return months;
	}
	
	public int getDaysInMonthLeft() {
		return getTotalDaysLeft() - (getMonthsLeft() * 31);
	}
}
