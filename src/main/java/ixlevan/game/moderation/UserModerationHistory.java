/*
 * Carries the four counts that getUserModerationHistory fills for one user.
 */
package ixlevan.game.moderation;

public class UserModerationHistory
{
	public int userId;
	public int bans;
	public int cautions;
	public int cfhs;
	public int abusiveCfhs;
}
