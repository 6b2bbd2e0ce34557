/*
 * Loads and stores user data for the game, answering user lookups first from a live session when
 * one exists and otherwise from the users table, whose rows processUserFromRow maps into User
 * objects. It also reads and writes side tables for extra rights, ignore lists, tags, wardrobe
 * slots, credit transactions and room visits, building each statement by string concatenation with
 * text such as usernames, tickets, descriptions and figures passed through SQLHelper.escape. All
 * database access goes through getDb() from the GameManager component base.
 */
package ixlevan.game.users;

import ixlevan.game.GameManager;
import ixlevan.game.sessions.Session;
import ixlevan.storage.DatabaseResult;
import ixlevan.storage.SQLHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

public class UserManager extends GameManager.Component {

	public UserManager(GameManager gameMgr) {
		super(gameMgr);
	}
	
	@Override	
	public void start() {
		// Sets online to 0 on every users row, since the statement has no WHERE clause.
		resetDbUserOnlineStatus();
	}
	
	private void resetDbUserOnlineStatus() {
		getDb().execute("UPDATE users SET online=0");
	}
	
	public User getUserById(int userId) {
		return getUserById(userId, true);
	}
	
	/**
	 * With lookupSessions true, a logged-in user's session User object is returned, so callers see
	 * in-memory state rather than the stored row; pass false to force a database read.
	 */
	@SneakyThrows
	public User getUserById(int userId, boolean lookupSessions) {
		// Attempt first for a current session.
		if (lookupSessions) {
			Session sess = getGameMgr().getSessionMgr().getSessionByUserId(userId);
			if (sess != null)
				return sess.getUser();
		}
		// No session available, proceed to query database.
		try (DatabaseResult result = getDb().query("SELECT * FROM users WHERE id=" + userId)) {
			// Only the first row is mapped; an unknown id gives null.
			if (result.row())
				return processUserFromRow(result);
			return null;
		}
	}
	
	public User getUserByUsername(String username) {
		return getUserByUsername(username, true);
	}
	
	@SneakyThrows
	public User getUserByUsername(String username, boolean lookupSessions) {
		if (lookupSessions) {
			Session sess = getGameMgr().getSessionMgr().getSessionByUsername(username);
			if (sess != null)
				return sess.getUser();
		}
		try (DatabaseResult result = getDb().query("SELECT * FROM users WHERE username='" + SQLHelper.escape(username) +"'")) {
			if (result.row())
				return processUserFromRow(result);
			return null;
		}
	}
	
	@SneakyThrows
	public User getUserByAuthTicket(String ticket) {
		// Development mode, no auth tickets required.
		if (getConfig().getBool("game.login.debug")) {
			// The first three characters are dropped without checking that they are ST-, so
			// ST-guest looks up guest; a ticket shorter than three characters makes substring
			// throw.
			String username = ticket.substring("ST-".length());
			return getUserByUsername(username);
		}
		
		// Outside debug mode the user is matched on the stored auth_ticket column, and an unknown
		// ticket gives null.
		try (DatabaseResult result = getDb().query("SELECT * FROM users WHERE auth_ticket='" + SQLHelper.escape(ticket) + "'")) {
			if (result.row())
				return processUserFromRow(result);
			return null;
		}
	}
	
	public int getUserId(String username) {
		Session sess = getGameMgr().getSessionMgr().getSessionByUsername(username);
		if (sess != null)
			return sess.getUser().id;
		
		return getDb().queryInt("SELECT id FROM users WHERE username='" + SQLHelper.escape(username) + "'");
	}
	
	public String getUsername(int userId) {
		Session sess = getGameMgr().getSessionMgr().getSessionByUserId(userId);
		if (sess != null)
			return sess.getUser().username;
		
		return getDb().queryStr("SELECT username FROM users WHERE id=" + userId);
	}
	
	@SneakyThrows
	public List<String> getExtraRightsForUser(int userId) {
		List<String> rights = new ArrayList<>();
		
		try (DatabaseResult result = getDb().query("SELECT `right` FROM user_rights WHERE user_id=" + userId)) {
			while (result.row())
				rights.add(result.getString("right"));
		}
		
		return rights;
	}
	
	public void logCreditTransaction(int userId, int amount, String description) {
		// The amount is stored as given, so its sign is the caller's choice, and the timestamp
		// comes from SQLHelper.getDateTime at insert time.
		getDb().execute("INSERT INTO user_transactions(user_id,timestamp,description,amount)"
			+ " VALUES (" + userId + ",'" + SQLHelper.getDateTime()
			+ "','" + SQLHelper.escape(description) + "',"
			+ amount + ")");
	}
	
	@SneakyThrows
	public Map<Integer, String> getIgnoredUsersForUser(int userId) {
		Map<Integer, String> userIds = new HashMap<>();
		
		// The inner join keys the map by ignored id with that user's current username, and drops
		// ignore rows whose user has no users row.
		try (DatabaseResult result = getDb().query(
			"SELECT u.id,u.username FROM user_ignores i"
			+ " JOIN users u ON u.id = i.ignore_id WHERE i.user_id=" + userId)) {
			while (result.row())
				userIds.put(result.getInt("id"), result.getString("username"));
		}
		
		return userIds;
	}
	
	public void ignoreUser(int userId, int ignoreId) {
		getDb().execute("INSERT INTO user_ignores(user_id,ignore_id) VALUES"
			+ " (" + userId + "," + ignoreId + ")");
	}
	
	public void unignoreUser(int userId, int ignoreId) {
		getDb().execute("DELETE FROM user_ignores WHERE user_id=" + userId
			+ " AND ignore_id=" + ignoreId);
	}
	
	@SneakyThrows
	public List<String> getTagsForUser(int userId) {
		List<String> tags = new ArrayList<>();
		try (DatabaseResult result = getDb().query("SELECT tag FROM user_tags"
			+ " WHERE user_id=" + userId)) {
			while (result.row())
				tags.add(result.getString("tag"));
		}
		return tags;
	}
	
	@SneakyThrows
	public List<WardrobeOutfit> getWardrobeForUser(int userId) {
		List<WardrobeOutfit> entries = new ArrayList<>();
		
		try (DatabaseResult result = getDb().query("SELECT slot,figure,gender"
			+ " FROM user_wardrobe WHERE user_id=" + userId)) {
			while (result.row()) {
				WardrobeOutfit entry = new WardrobeOutfit();
				entry.slot = result.getInt("slot");
				entry.figure = result.getString("figure");
				// Only the first character of gender is kept; an empty value makes charAt throw.
				entry.gender = result.getString("gender").charAt(0);
				entries.add(entry);
			}
		}
		
		return entries;
	}
	
	public void modifyWardrobeForUser(int userId, int slot, String figure, char gender) {
		// Deleting before inserting means this call leaves exactly one row for the user and slot;
		// the two statements run separately, so a failed insert leaves the slot empty.
		getDb().execute("DELETE FROM user_wardrobe WHERE user_id="
			+ userId + " AND slot=" + slot);
		getDb().execute("INSERT INTO user_wardrobe(user_id,slot,figure,gender)"
			+ " VALUES (" + userId + "," + slot + ",'" + SQLHelper.escape(figure) + "','" + SQLHelper.escape(String.valueOf(gender)) + "')");
	}
	
	public void logRoomEntry(int userId, int roomId) {
		getDb().execute("INSERT INTO user_roomvisits(user_id,room_id,entry)"
			+ " VALUES (" + userId + "," + roomId + ",'" + SQLHelper.getDateTime() + "')");
	}
	
	public void logRoomExit(int userId, int roomId) {
		// Only one open visit (exit IS NULL) for this user and room is closed; with several open,
		// LIMIT 1 leaves the choice to the database.
		getDb().execute("UPDATE user_roomvisits SET `exit` = '" + SQLHelper.getDateTime() + "'"
			+ " WHERE user_id=" + userId + " AND room_id=" + roomId
			+ " AND `exit` IS NULL LIMIT 1");
	}
	
	/**
	 * Reads the row the caller has already moved to with row(), without advancing or closing the
	 * result.
	 */
	public User processUserFromRow(DatabaseResult row) {
		User user = new User();
		user.id = row.getInt("id");
		user.username = row.getString("username");
		user.realName = row.getString("realname");
		user.role = getGameMgr().getAccessCtrl().getUserRole(row.getInt("role_id"));
        user.registeredTime = row.getTime("registered");
        user.lastOnlineTime = row.getTime("lastonline");
        user.onlineNow = row.getBoolean("online");
		user.figure = row.getString("figure");
		// Any gender value other than exactly F, including lowercase f, maps to M.
		user.gender = (row.getString("gender").equals("F")) ? 'F' : 'M';
		user.motto = row.getString("motto");
		user.credits = row.getInt("credits");
		user.pixels = row.getInt("pixels");
		user.pearls = row.getInt("pearls");
		user.respect = row.getInt("respect");
		user.respectPoints = row.getInt("respect_points");
		user.petRespectPoints = row.getInt("petrespect_points");
		user.achievementScore = row.getInt("achievement_score");
		user.homeRoomId = row.getInt("homeroom_id");
		user.soundVolume = row.getInt("sound_volume");
		return user;
	}
}
