/*
 * Keeps the open and picked moderation tickets in memory, keyed by ticket id, and carries out
 * moderator alerts, kicks and bans against sessions, rooms and the database. Each action first
 * looks up its target session, room or user and validates it; kicks and user bans also require the
 * issuer's role level to be above the target's. A failed check throws ModerationActionError before
 * anything is sent or written, and a successful action is either logged through the access control
 * component or stored as a ban row. Ban lookups read rows back and drop expired ones in Java. New
 * tickets are stored, cached and pushed to every online session with the fuse_mod right.
 */
package ixlevan.game.moderation;

import ixlevan.Instance;
import ixlevan.communication.messages.outgoing.moderation.ModerationTicketMessageComposer;
import ixlevan.communication.messages.outgoing.notifications.BroadcastMessageComposer;
import ixlevan.core.Locale;
import ixlevan.game.GameManager;
import ixlevan.game.rooms.instance.RoomInstance;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.sessions.Session;
import ixlevan.game.sessions.SessionManager;
import ixlevan.game.users.User;
import ixlevan.game.users.UserManager;
import ixlevan.storage.Database;
import ixlevan.storage.DatabaseResult;
import ixlevan.storage.SQLHelper;
import lombok.SneakyThrows;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ModerationCenter extends GameManager.Component
{
	/**
	 * Filled only with open and picked tickets by loadPendingTickets and extended by submitTicket;
	 * the ticket id is the key.
	 */
	private ConcurrentHashMap<Integer, ModerationTicket> tickets;
	private ModerationPresetManager presetMgr;

	public ModerationCenter(GameManager gameMgr)
	{
		super(gameMgr);
		tickets = new ConcurrentHashMap<Integer, ModerationTicket>();
		// The preset manager gets this component so it can reach the database and logger through
		// it.
		presetMgr = new ModerationPresetManager(this);
	}

	public void reload()
	{
		// Tickets and presets load independently, so the order of these two calls does not matter.
		loadPendingTickets();
		presetMgr.reload();
	}

	@SneakyThrows
	public void loadPendingTickets()
	{
		// Clearing first keeps tickets that were closed since the last load from staying cached.
		tickets.clear();

		UserManager userMgr = getGameMgr().getUserMgr();

		// With STATUS_OPEN 0 and STATUS_PICKED 1, the condition reads status=0 OR status=1, so
		// resolved, abusive, invalid and deleted tickets are never cached.
		try (DatabaseResult result = getDb().query("SELECT * FROM moderation_tickets WHERE status=" + ModerationTicket.STATUS_OPEN + " OR status=" + ModerationTicket.STATUS_PICKED))
		{
			while (result.row())
			{
				ModerationTicket ticket = new ModerationTicket();
				ticket.id = result.getInt("id");
				ticket.status = result.getInt("status");
				ticket.priority = result.getInt("priority");
				ticket.type = result.getInt("type");
				ticket.userId = result.getInt("user_id");
				// Names are resolved per row through the user manager; the reported and picker
				// names are only looked up when the id is above 0 and otherwise stay null.
				ticket.userUsername = userMgr.getUsername(ticket.userId);
				ticket.reportedUserId = result.getInt("reported_id");
				if (ticket.reportedUserId > 0) ticket.reportedUsername = userMgr.getUsername(ticket.reportedUserId);
				ticket.pickerId = result.getInt("picker_id");
				if (ticket.pickerId > 0) ticket.pickerUsername = userMgr.getUsername(ticket.pickerId);
				ticket.roomId = result.getInt("room_id");
				ticket.roomName = result.getString("room_name");
				ticket.message = result.getString("message");
				ticket.timestamp = result.getTime("timestamp");
				tickets.put(ticket.id, ticket);
			}
		}

		getLogger().info(this, String.format("Loaded %d pending CFHs from database.", tickets.size()));
	}

	public ModerationTicket getTicket(int ticketId)
	{
		return tickets.get(ticketId);
	}

	/**
	 * Returns the first open ticket filed by the user and skips picked ones; the map's iteration
	 * order is not defined, so with several open tickets any of them may come back.
	 */
	public ModerationTicket getUnpickedTicketForUser(int userId)
	{
		for (ModerationTicket ticket : tickets.values())
		{
			if (ticket.userId == userId && ticket.status == ModerationTicket.STATUS_OPEN)
			{
				return ticket;
			}
		}

		return null;
	}

	/**
	 * Returns the map's live values view rather than a copy, so later submits and reloads show
	 * through to the caller.
	 */
	public Collection<ModerationTicket> getAllTickets()
	{
		return tickets.values();
	}

	/**
	 * Expects a session that has a user and is in a room, since both are dereferenced. Priority is
	 * always 1 and status open. A reportedUserId of 0 or less leaves the reported id at 0 with no
	 * name.
	 */
	public void submitTicket(Session session, int type, int reportedUserId, String message)
	{
		ModerationTicket ticket = new ModerationTicket();
		ticket.priority = 1;
		ticket.type = type;
		ticket.status = ModerationTicket.STATUS_OPEN;
		ticket.userId = session.getUser().id;
		ticket.userUsername = session.getUser().username;

		if (reportedUserId > 0)
		{
			ticket.reportedUserId = reportedUserId;
			ticket.reportedUsername = getGameMgr().getUserMgr().getUsername(reportedUserId);
		}

		ticket.message = message;
		ticket.roomId = session.getRoom().getInfo().id;
		ticket.roomName = session.getRoom().getInfo().name;
		ticket.timestamp = Instance.get().getTime();
		// Text fields go through SQLHelper.escape and numbers are concatenated as is; the
		// generated key becomes the ticket id.
		ticket.id = getDb().executeReturnKey("INSERT INTO moderation_tickets(priority,type,status,user_id,reported_id,room_id,room_name,message,timestamp) VALUES (" +
													 ticket.priority + "," +
													 ticket.type + "," +
													 ticket.status + "," +
													 ticket.userId + "," +
													 ticket.reportedUserId + "," +
													 ticket.roomId + ",'" +
													 SQLHelper.escape(ticket.roomName) + "','" +
													 SQLHelper.escape(ticket.message) + "','" +
													 SQLHelper.formatDate(ticket.timestamp) + "')");

		// The ticket is cached only after its id is known, so the map key matches the database
		// row.
		tickets.put(ticket.id, ticket);
		broadcastTicket(ticket);
	}

	public void broadcastTicket(ModerationTicket ticket)
	{
		SessionManager sessionMgr = getGameMgr().getSessionMgr();

		for (Session session : sessionMgr.getAllSessions())
		{
			// isAuthenticated is tested first, so getUser and hasRight are only reached for
			// authenticated sessions.
			if (session.isAuthenticated() && session.getUser().hasRight("fuse_mod"))
			{
				session.send(ModerationTicketMessageComposer.compose(ticket));
			}
		}
	}

	public UserModerationHistory getUserModerationHistory(int userId)
	{
		UserModerationHistory history = new UserModerationHistory();
		Database db = getDb();

		// Four separate count queries. Each returns 0 for a user with no rows.
		history.bans = db.queryInt("SELECT COUNT(id) FROM moderation_bans WHERE user_id=" + userId);
		// Cautions count caution entries plus kicks that carry a reason; issueUserKick logs a
		// blank reason as null, and in SQL a null message fails message != '', so such kicks are
		// not counted.
		history.cautions = db.queryInt("SELECT COUNT(id) FROM system_actionlog WHERE target_id=" + userId + " AND (action='caution' OR (action='kick' AND message != ''))");
		history.cfhs = db.queryInt("SELECT COUNT(id) FROM moderation_tickets WHERE user_id=" + userId);
		// Abusive tickets are those set to STATUS_ABUSIVE (3).
		history.abusiveCfhs = db.queryInt("SELECT COUNT(id) FROM moderation_tickets WHERE user_id=" + userId + " AND status=" + ModerationTicket.STATUS_ABUSIVE);
		return history;
	}

	public void issueUserAlert(int issuerId, String username, String message, boolean isCaution) throws ModerationActionError
	{
		Session sess = getGameMgr().getSessionMgr().getSessionByUsername(username);

		// Both public overloads only resolve the session, by username here or by id below; an
		// offline user yields null, which the private overload rejects.
		issueUserAlert(issuerId, sess, message, isCaution);
	}

	public void issueUserAlert(int issuerId, int userId, String message, boolean isCaution) throws ModerationActionError
	{
		Session sess = getGameMgr().getSessionMgr().getSessionByUserId(userId);

		issueUserAlert(issuerId, sess, message, isCaution);
	}

	private void issueUserAlert(int issuerId, Session session, String message, boolean isCaution) throws ModerationActionError
	{
		// The online check comes before the blank-message check, so an offline target reports
		// "user not online" even when the message is empty.
		if (session == null)
		{
			throw new ModerationActionError(Locale._I("user not online"));
		}
		else if (message.isEmpty())
		{
			throw new ModerationActionError(Locale._I("message cannot be blank"));
		}

		// isCaution is passed to the notification and also selects whether the log action is
		// "caution" or "alert".
		session.sendNotif(message, isCaution);

		//Log this stuff in the database
		getGameMgr().getAccessCtrl().logUserAction(issuerId, session.getUser().id, (isCaution) ? ("caution") : ("alert"), message);
	}

	public void issueUserKick(int issuerId, String username, String message) throws ModerationActionError
	{
		Session sess = getGameMgr().getSessionMgr().getSessionByUsername(username);

		issueUserKick(issuerId, sess, message);
	}

	public void issueUserKick(int issuerId, int userId, String message) throws ModerationActionError
	{
		Session sess = getGameMgr().getSessionMgr().getSessionByUserId(userId);

		issueUserKick(issuerId, sess, message);
	}

	private void issueUserKick(int issuerId, Session session, String message) throws ModerationActionError
	{
		User issuer = getGameMgr().getUserMgr().getUserById(issuerId);

		// The target must be online and in a room; this check runs before the issuer lookup is
		// tested.
		if (session == null || !session.inRoom())
		{
			throw new ModerationActionError(Locale._I("user not online / not in room"));
		}
		else if (issuer == null || issuer.role.level <= session.getUser().role.level)
		{
			throw new ModerationActionError(Locale._I("insufficient permissions"));
		}

		// A blank reason becomes null, so both kickFromRoom and the action log receive null rather
		// than an empty string.
		if (message != null && message.isEmpty())
		{
			message = null;
		}

		session.kickFromRoom(message, true);

		//Log this stuff in the database
		getGameMgr().getAccessCtrl().logUserAction(issuerId, session.getUser().id, "kick", message);
	}

	public void issueRoomAlert(int issuerId, int roomId, String message, boolean isCaution) throws ModerationActionError
	{
		GameManager gameMgr = getGameMgr();
		RoomInstance room = gameMgr.getRoomMgr().getRoomInstance(roomId, false);

		// The room must already be loaded; the alert goes only to users currently in that room
		// instance.
		if (room == null)
		{
			throw new ModerationActionError(Locale._I("room not loaded"));
		}
		else if (message.isEmpty())
		{
			throw new ModerationActionError(Locale._I("message cannot be blank"));
		}

		// The room id, not a user id, is logged as the target of a room alert.
		room.broadcast(BroadcastMessageComposer.compose(message));

		//Log this stuff in the database
		gameMgr.getAccessCtrl().logUserAction(issuerId, roomId, "roomalert", message);
	}

	public void issueRoomKick(int issuerId, int roomId, String message) throws ModerationActionError
	{
		GameManager gameMgr = getGameMgr();
		User issuer = gameMgr.getUserMgr().getUserById(issuerId);
		RoomInstance room = gameMgr.getRoomMgr().getRoomInstance(roomId, false);

		// A missing issuer and an unloaded room both fail with the same message.
		if (issuer == null || room == null)
		{
			throw new ModerationActionError(Locale._I("room not loaded"));
		}

		if (message != null && message.isEmpty())
		{
			message = null;
		}

		//Get users who will be kicked, and store them in a temporary ArrayList.
		List<RoomUser> toKick = new ArrayList<RoomUser>();

		for (RoomUser user : room.getAllUsers())
		{
			// Only users strictly below the issuer's level are kicked: an issuer at level 4
			// removes levels 0 to 3 and leaves other level-4 users and the issuer in the room.
			if (user.getInfo().role.level < issuer.role.level)
			{
				toKick.add(user);
			}
		}

		//Kick all the iterated users out of the room.
		for (RoomUser user : toKick)
		{
			// Kicks run over the separate list, so no kick happens while room.getAllUsers() is
			// being iterated.
			user.getSession().kickFromRoom(message, true);
		}

		//Log this stuff in the database
		gameMgr.getAccessCtrl().logUserAction(issuerId, roomId, "roomkick", message);
	}

	public void issueUserBan(int issuerId, int userId, String message, int hours) throws ModerationActionError
	{
		UserManager userMgr = getGameMgr().getUserMgr();
		User issuer = userMgr.getUserById(issuerId);
		User user = userMgr.getUserById(userId);

		if (issuer == null || user == null)
		{
			throw new ModerationActionError(Locale._I("user does not exist"));
		}
		else if (user.role.level >= issuer.role.level)
		{
			throw new ModerationActionError(Locale._I("insufficient permissions"));
		}
		else if (message.isEmpty())
		{
			throw new ModerationActionError(Locale._I("message cannot be blank"));
		}
		else if (hours <= 0)
		{
			throw new ModerationActionError(Locale._I("ban duration must be larger than 0 hours"));
		}

		// Calendar.add with HOUR adds elapsed hours: a 24-hour ban sets expiresAt 86,400,000 ms
		// after issuedAt.
		Calendar cal = Calendar.getInstance();
		ModerationBan ban = new ModerationBan();
		ban.userId = userId;
		ban.message = message;
		ban.issuedBy = issuerId;
		ban.issuedAt = cal.getTimeInMillis();
		cal.add(Calendar.HOUR, hours);
		ban.expiresAt = cal.getTimeInMillis();
		// The row gets user_id but no ip, which is why isUserBan is true and isIpBan false when it
		// is read back.
		ban.id = getDb().executeReturnKey("INSERT INTO moderation_bans(user_id,message,expires_at,issued_at,issued_by) VALUES (" +
												  ban.userId + ",'" +
												  SQLHelper.escape(ban.message) + "','" +
												  SQLHelper.formatDate(ban.expiresAt) + "','" +
												  SQLHelper.formatDate(ban.issuedAt) + "'," +
												  ban.issuedBy + ")");

		//Disconnect the banned user if online
		Session session = getGameMgr().getSessionMgr().getSessionByUserId(ban.userId);
		// The ban is stored before the session ends, so a reconnect attempt already finds it.
		if (session != null) session.end("user has been banned");
	}

	/**
	 * Reads every ban row for the user and keeps those whose expiresAt is still in the future; the
	 * list is empty when there are none.
	 */
	@SneakyThrows
	public List<ModerationBan> getActiveBansForUserId(int userId)
	{
		List<ModerationBan> bans = new ArrayList<ModerationBan>(0);

		try (DatabaseResult result = getDb().query("SELECT * FROM moderation_bans WHERE user_id=" + userId))
		{
			while (result.row())
			{
				ModerationBan ban = parseBanFromRow(result);

				if (!ban.hasExpired()) bans.add(ban);
			}
		}

		return bans;
	}

	/**
	 * Unlike issueUserBan, no role comparison is made here; only the issuer's existence, a
	 * non-blank message and a positive duration are checked.
	 */
	public void issueIpBan(int issuerId, String ip, String message, int hours) throws ModerationActionError
	{
		User issuer = getGameMgr().getUserMgr().getUserById(issuerId);

		if (issuer == null)
		{
			throw new ModerationActionError(Locale._I("user does not exist"));
		}
		else if (message.isEmpty())
		{
			throw new ModerationActionError(Locale._I("message cannot be blank"));
		}
		else if (hours <= 0)
		{
			throw new ModerationActionError(Locale._I("ban duration must be larger than 0 hours"));
		}

		Calendar cal = Calendar.getInstance();
		ModerationBan ban = new ModerationBan();
		ban.ip = ip;
		ban.message = message;
		ban.issuedBy = issuerId;
		ban.issuedAt = cal.getTimeInMillis();
		cal.add(Calendar.HOUR, hours);
		ban.expiresAt = cal.getTimeInMillis();
		ban.id = getDb().executeReturnKey("INSERT INTO moderation_bans(ip,message,expires_at,issued_at,issued_by) VALUES ('" +
												  SQLHelper.escape(ban.ip) + "','" +
												  SQLHelper.escape(ban.message) + "','" +
												  SQLHelper.formatDate(ban.expiresAt) + "','" +
												  SQLHelper.formatDate(ban.issuedAt) + "'," +
												  ban.issuedBy + ")");

		//Disconnect all sessions from the banned IP address
		for (Session session : getGameMgr().getSessionMgr().getAllSessions())
		{
			// Sessions are matched by exact string equality with the stored ip, so an address
			// written in a different form does not match.
			if (session.getConnection().getIpAddress().equals(ban.ip)) session.end("IP address has been banned");
		}
	}

	@SneakyThrows
	public List<ModerationBan> getActiveBansForIp(String ip)
	{
		List<ModerationBan> bans = new ArrayList<ModerationBan>(0);

		try (DatabaseResult result = getDb().query("SELECT * FROM moderation_bans WHERE ip='" + SQLHelper.escape(ip) + "'"))
		{
			while (result.row())
			{
				ModerationBan ban = parseBanFromRow(result);

				if (!ban.hasExpired()) bans.add(ban);
			}
		}

		return bans;
	}

	/**
	 * One query covers both kinds of ban; a row matching both the user id and the ip is still
	 * returned once, as a single row.
	 */
	@SneakyThrows
	public List<ModerationBan> getActiveBansForUserOrIp(int userId, String ip)
	{
		List<ModerationBan> bans = new ArrayList<ModerationBan>(0);

		try (DatabaseResult result = getDb().query("SELECT * FROM moderation_bans WHERE user_id=" + userId + " OR ip='" + SQLHelper.escape(ip) + "'"))
		{
			while (result.row())
			{
				ModerationBan ban = parseBanFromRow(result);

				if (!ban.hasExpired()) bans.add(ban);
			}
		}

		return bans;
	}

	/**
	 * Reads the result's current row, so it must be called inside a row() loop; extraInfo is only
	 * ever filled here, since neither issue method writes extra_info.
	 */
	private ModerationBan parseBanFromRow(DatabaseResult row)
	{
		ModerationBan ban = new ModerationBan();
		ban.id = row.getInt("id");
		ban.userId = row.getInt("user_id");
		ban.ip = row.getString("ip");
		ban.message = row.getString("message");
		ban.expiresAt = row.getTime("expires_at");
		ban.issuedAt = row.getTime("issued_at");
		ban.issuedBy = row.getInt("issued_by");
		ban.extraInfo = row.getString("extra_info");

		return ban;
	}

	public ModerationPresetManager getPresetManager()
	{
		return presetMgr;
	}
}
