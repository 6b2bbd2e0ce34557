package ixlevan.game.chatlog;

import ixlevan.game.GameManager;
import ixlevan.storage.DatabaseResult;
import lombok.SneakyThrows;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Writes every chat line to the chatlog table and reads a room's lines back for the moderators.
 */
public class ChatlogService extends GameManager.Component {
	public ChatlogService(GameManager gameMgr) {
		super(gameMgr);
	}
	
	/**
	 * Stores one chat line, stamped with the current time.
	 * @param receiverId The user a whisper went to, 0 for chat and shouts.
	 */
	public void log(int userId, int roomId, String message, int receiverId) {
		getDb().execute("INSERT INTO chatlog(user_id,room_id,receiver_id,message,`timestamp`) VALUES (?,?,?,?,?)",
				userId, roomId, receiverId, message, new Timestamp(System.currentTimeMillis()));
	}
	
	/**
	 * Returns the last lines said in the room, oldest first.
	 * @param limit The most lines returned.
	 */
	@SneakyThrows
	public List<ChatlogEntry> getChatlogsForRoom(int roomId, int limit) {
		List<ChatlogEntry> entries = new ArrayList<>();
		try (DatabaseResult result = getDb().query("SELECT c.*,u.username FROM chatlog c JOIN users u ON u.id=c.user_id WHERE c.room_id=? ORDER BY c.id DESC LIMIT ?", roomId, limit)) {
			while (result.row()) {
				entries.add(parseEntry(result));
			}
		}
		// Read newest first to take the last ones; the caller wants them in the order they were said.
		Collections.reverse(entries);
		return entries;
	}
	
	/**
	 * Returns the lines said in the room from one time to another, both in epoch milliseconds
	 * and included, oldest first.
	 */
	@SneakyThrows
	public List<ChatlogEntry> getChatlogsForRoom(int roomId, long fromMs, long toMs) {
		List<ChatlogEntry> entries = new ArrayList<>();
		// The column holds whole seconds, so the start is cut to its second: a line said in the
		// same second as the start is included.
		try (DatabaseResult result = getDb().query("SELECT c.*,u.username FROM chatlog c JOIN users u ON u.id=c.user_id WHERE c.room_id=? AND c.`timestamp` BETWEEN ? AND ? ORDER BY c.id ASC",
				roomId, new Timestamp(fromMs - (fromMs % 1000)), new Timestamp(toMs))) {
			while (result.row()) {
				entries.add(parseEntry(result));
			}
		}
		return entries;
	}
	
	private ChatlogEntry parseEntry(DatabaseResult result) {
		ChatlogEntry entry = new ChatlogEntry();
		entry.timestamp = result.getTimestamp("timestamp");
		entry.userId = result.getInt("user_id");
		entry.username = result.getString("username");
		entry.message = result.getString("message");
		return entry;
	}
}
