package ixlevan.game.messenger;

import ixlevan.game.GameManager;
import ixlevan.storage.DatabaseResult;
import ixlevan.storage.SQLHelper;
import ixlevan.util.ScheduledTask;
import ixlevan.util.StringUtil;
import lombok.SneakyThrows;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implements {@link MessengerBuddy} registry and keeps user profiles
 * loaded on cache.
 * Keeps the registry clean from large amount of garbage buddy objects.
 * Provides functions to query buddy list
 * for user id, user requests for user id and search buddies by words.
 */
public class MessengerService extends GameManager.Component implements Runnable {
	private Map<Integer, MessengerBuddy> registry = new ConcurrentHashMap<Integer, MessengerBuddy>();
	private ScheduledTask cleanup;
	private boolean shutdown;
	
	public MessengerService(GameManager gameMgr) {
		super(gameMgr);
	}
	
	@Override
	public void start() {
		long cleanupTime = 30000L; // 30 seconds
		this.cleanup = getSystem().scheduleTask(this, cleanupTime);
	}
	
	@Override
	public void shutdown() {
		this.cleanup.stop();
		this.shutdown = true;
	}
	
	/**
	 * Queries the buddy by given criteria.
	 * Reference counter is increased only if requested.
	 * 
	 * @param userId Buddys user id.
	 * @param attemptDbLoad Must buddy be attempted to load from database.
	 * @param incrementRef Must reference count be incremented.
	 * @return Queried buddy, or null if query return no result from database.
	 */
	@SneakyThrows
	public synchronized MessengerBuddy getBuddy(int userId, boolean attemptDbLoad,
			boolean incrementRef) {
		// Hits in the registry are returned as they are; the database is queried only on a miss
		// and only when attemptDbLoad is set.
		MessengerBuddy buddy = this.registry.get(userId);
		if (buddy == null && attemptDbLoad) {
			try (DatabaseResult result = 
				this.getDb().query("SELECT "
								+ "id,username,figure,motto,lastonline,"
								+ "im_blockrequests FROM users WHERE id=" +
								userId)
			) {
				if (result.row()) {
					buddy = parseBuddyFromRow(result);
					// A freshly loaded buddy enters the registry with refCount 0 unless
					// incrementRef is set, so the next cleanup pass may evict it.
					this.registry.put(buddy.userId, buddy);
				}
			}
		}
		if (incrementRef && buddy != null) {
			buddy.refCount++;
		}
		return buddy;
	}
	
	/**
	 * Queries buddy list for user. This function increases
	 * reference count.
	 * 
	 * @param userId User id.
	 * @return Buddy map, empty if user has no buddies.
	 */
	@SneakyThrows
	public synchronized Map<Integer, MessengerBuddy> getBuddyListForUser(int userId) {
		Map<Integer, MessengerBuddy> buddies = new HashMap<>();
		// The UNION ALL covers both directions of an accepted relation, since the pair may be
		// stored with this user in either column.
		try (DatabaseResult result = getDb().query(
			"SELECT u.id,u.username,u.figure,u.motto,u.lastonline,"
		  + "u.im_blockrequests FROM users u INNER JOIN user_imbuddies rel ON "
		  + "u.id=rel.user_id WHERE rel.user2_id=" + userId + " AND rel.accepted=1 "
		  + "UNION ALL SELECT u.id,u.username,u.figure,u.motto,u.lastonline,"
		  + "u.im_blockrequests FROM users u INNER JOIN user_imbuddies "
		  + "rel ON u.id=rel.user2_id WHERE rel.user_id=" + userId + " AND "
		  + "rel.accepted=1"
		)) {
			while (result.row()) {
				int buddyUserId = result.getInt("id");
				// A registry hit gets its count raised here; a miss is built from the current row
				// instead of a second query, and is counted once below.
				MessengerBuddy buddy = getBuddy(buddyUserId, false, true);
				if (buddy == null) {
					buddy = parseBuddyFromRow(result);
					buddy.refCount++;
					this.registry.put(buddy.userId, buddy);
				}
				buddies.put(buddy.userId, buddy);
			}
		}
		return buddies;
	}
	
	/**
	 * Query user requests buddy list from database.
	 * 
	 * @param userId User id.
	 * @return Map of request buddies, user id as key and username as value.
	 */
	@SneakyThrows
	public Map<Integer, String> getBuddyRequestsForUser(int userId) {
		Map<Integer, String> requests = new HashMap<>();
		try (DatabaseResult result = getDb().query(
			"SELECT u.id,u.username FROM users u JOIN user_imbuddies rel ON"
		  + " u.id=rel.user_id WHERE rel.user2_id=" + userId + " AND"
		  + " rel.accepted=0"
		)) {
			while (result.row()) {
				requests.put(result.getInt("id"), 
							 result.getString("username"));
			}
		}
		return requests;
	}
	
	/**
	 * Query user information by username prefix.
	 * 
	 * @param criteria Beginning of the username to search for.
	 * @return List of messenger buddies matching the search.
	 */
	@SneakyThrows
	public List<MessengerBuddy> getUserSearchResults(String criteria) {
		List<MessengerBuddy> buddies = new ArrayList<>();
		// The escaped criteria plus a trailing % gives a prefix match, capped at 30 rows.
		try (DatabaseResult result = getDb().query(
			"SELECT id,username,figure,motto,lastonline,im_blockrequests"
		  + " FROM users WHERE username LIKE '" 
		  + SQLHelper.escape(criteria) + "%' LIMIT 30"
		)) {
			while (result.row()) {
				// Search results never change reference counts, and buddies built from rows are
				// not registered, so they live only as long as the caller keeps them.
				MessengerBuddy buddy = getBuddy(result.getInt("id"),
												false, false);
				if (buddy == null) {
					buddy = parseBuddyFromRow(result);
				}
				buddies.add(buddy);
			}
		}
		return buddies;
	}
	
	/**
	 * Queries buddy information by username, calling
	 * this method does not increase reference count.
	 * 
	 * @param username Username of the buddy.
	 * @return Buddy info, or null if user by given
	 * username was not found.
	 */
	@SneakyThrows
	public MessengerBuddy getBuddyInfoByUsername(String username) {
		// This always builds a new object from the database, even when the user is already in the
		// registry, and never registers it.
		try (DatabaseResult result = getDb().query(
			"SELECT id,username,figure,motto,lastonline,im_blockrequests"
		  + " FROM users WHERE username='" 
		  + SQLHelper.escape(username) + "'"
		)) {
			if (result.row()) {
				return parseBuddyFromRow(result);
			}
		}
		return null;
	}
	
	/**
	 * Creates friend request.
	 * 
	 * @param fromUserId User id which submited the request.
	 * @param toUserId User id which request is for.
	 */
	public void createBuddyRequest(int fromUserId, int toUserId) {
		if (fromUserId == toUserId) {
			return; // People can't add themselves.
		}
		// Removing any earlier row for the pair, in either direction, keeps at most one relation
		// row per pair of users.
		deleteRelation(fromUserId, toUserId); // Clear existing relationship.
		getDb().execute("INSERT INTO user_imbuddies(user_id,user2_id) "
					  + "VALUES (" + fromUserId + "," + toUserId + ")");
		
		// Try to signal user instantly for request if online.
		MessengerBuddy to;
		// Only a recipient already in the registry and online is notified; the sender may be
		// loaded from the database for this, without raising its count.
		if ((to = getBuddy(toUserId, false, false)) != null && to.isOnline()) {
			MessengerBuddy from;
			if ((from = getBuddy(fromUserId, true, false)) != null) {
				to.messenger.addRequest(from);
			}
		}
	}
	
	/**
	 * Accepts existing buddy request.
	 * 
	 * @param toUserId Request acceptees user id, who accepts the request.
	 * @param fromUserId User id, person which sent the request. 
	 */
	public synchronized void acceptBuddyRequest(int toUserId, int fromUserId) {
		if (fromUserId == toUserId) {
			return; // People can't add themselves.
		}
		// Only the row sent from fromUserId to toUserId is accepted, so the argument order
		// matters.
		getDb().execute("UPDATE user_imbuddies SET accepted=1 WHERE user_id="
						+ fromUserId + " AND user2_id=" + toUserId);
		MessengerBuddy buddy;
		// Each side is told about the other only if it is in the registry and online.
		if ((buddy = getBuddy(toUserId, false, false)) != null 
				&& buddy.isOnline()) {
			buddy.messenger.addBuddy(getBuddy(fromUserId, true, false));
		}
		if ((buddy = getBuddy(fromUserId, false, false)) != null 
				&& buddy.isOnline()) {
			buddy.messenger.addBuddy(getBuddy(toUserId, true, false));
		}
	}
	
	/**
	 * Deletes relation between users.
	 * 
	 * @param userId1 First user id.
	 * @param userId2 Second user id.
	 */
	public void deleteRelation(int userId1, int userId2) {
		getDb().execute("DELETE FROM user_imbuddies WHERE"
				      + " (user_id=" + userId1 + " AND user2_id=" + userId2 + ")"
				      + " OR (user_id=" + userId2 + " AND user2_id=" + userId1 + ")"
				      + " LIMIT 1");
	}
	
	/**
	 * Logs instant message.
	 * 
	 * @param sender Message orginator, who sent it.
	 * @param receiver Message receiver, who received it.
	 * @param message The message.
	 */
	public void logImMessage(MessengerBuddy sender, MessengerBuddy receiver, 
							 String message) {
		getDb().execute("INSERT INTO user_imlog(user_id,receiver_id,"
					  + "timestamp,message) VALUES ("
					  + sender.userId + "," + receiver.userId + ",'" 
					  + SQLHelper.getDateTime() + "','" 
					  + SQLHelper.escape(message) + "')");
	}

	/**
	 * Cleans up inactive buddies which are
	 * not used by anyone anymore.
	 */
	public synchronized void cleanup() {
		int removed = 0;
		// Removing through the iterator is supported by the ConcurrentHashMap values view and does
		// not throw ConcurrentModificationException.
		Iterator<MessengerBuddy> it= this.registry.values().iterator();
		while (it.hasNext()) {
			MessengerBuddy buddy = it.next();
			// Any buddy whose count has dropped to zero or below is dropped here, including ones
			// loaded without a reference.
			if (buddy.refCount <= 0) {
				it.remove();
				++removed;
			}
		}
		if (removed > 0) {
			getLogger().info(this, 
							 String.format("Cleaned %d buddies.", removed));
		}
	}
	
	/**
	 * Parses buddy from result row.
	 * 
	 * @param row Row of result set.
	 * @return Parsed buddy.
	 */
	private MessengerBuddy parseBuddyFromRow(DatabaseResult row) {
		MessengerBuddy buddy = new MessengerBuddy();
		buddy.userId = row.getInt("id");
		buddy.username = row.getString("username");
		buddy.figure = row.getString("figure");
		buddy.motto = row.getString("motto");
		buddy.lastOnline = StringUtil.formatDateTime(row.getTime("lastonline"));
		buddy.blockRequests = row.getBoolean("im_blockrequests");
		return buddy;
	}

	public boolean isShutdown() {
		return this.shutdown;
	}
	
	public int registrySize() {
		return this.registry.size();
	}

	@Override
	public void run() {
		// The scheduled task set up in start() lands here, so eviction happens on that period.
		cleanup();
	}
}
