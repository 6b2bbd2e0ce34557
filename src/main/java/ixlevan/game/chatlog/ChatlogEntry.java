package ixlevan.game.chatlog;

import java.util.Date;

/**
 * One logged chat line with the name of the user who said it.
 */
public class ChatlogEntry {
	public Date timestamp;
	public int userId;
	public String username;
	public String message;
}
