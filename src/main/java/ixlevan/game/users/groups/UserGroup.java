/*
 * Plain data holder pairing a numeric group id with a badge string.
 */
package ixlevan.game.users.groups;

public class UserGroup {
	public int id;
	public String badge;
}
