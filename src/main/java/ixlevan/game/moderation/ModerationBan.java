/*
 * Holds one ban row: a nonzero userId marks a user ban, a non-null ip an IP ban, and expiry is
 * checked against the current clock.
 */
package ixlevan.game.moderation;

public class ModerationBan
{
	public int id;
	public int userId;
	public String ip;
	public String message;
	public long expiresAt;
	public long issuedAt;
	public int issuedBy;
	public String extraInfo;

	public boolean isUserBan() { return (userId != 0); }
	public boolean isIpBan() { return (ip != null); }
	public boolean hasExpired() { return (System.currentTimeMillis() > expiresAt); }
}
