/*
 * Tests the help tool, calls for help, ticket handling, the moderator tools, bans and the word
 * filter by driving TestClient connections over the socket. login writes a role into the users
 * table before logging in, and the role constants and the login and chat helpers are shared with
 * ModerationChatCommandsTest. Each test reads reply payloads field by field in the order the
 * server writes them, skipping fields it does not check. Effects are confirmed through the
 * moderation center, the session manager and the database. Tickets move from open to picked to a
 * closed state, and a second call is refused while one is waiting.
 */
package ixlevan.game.moderation;

import static ixlevan.TestClient.guestRoom;
import static ixlevan.TestClient.roomUser;
import static ixlevan.TestClient.session;
import static org.junit.jupiter.api.Assertions.*;

import ixlevan.Instance;
import ixlevan.TestClient;
import ixlevan.TestClient.Reply;
import ixlevan.communication.messages.EClientMessage;
import ixlevan.communication.messages.outgoing.help.*;
import ixlevan.communication.messages.outgoing.moderation.*;
import ixlevan.communication.messages.outgoing.navigator.RoomInfoUpdatedMessageComposer;
import ixlevan.communication.messages.outgoing.notifications.BroadcastMessageComposer;
import ixlevan.communication.messages.outgoing.room.chat.ChatMessageComposer;
import ixlevan.communication.messages.outgoing.room.session.CloseConnectionMessageComposer;
import ixlevan.game.rooms.Room;
import ixlevan.game.rooms.instance.RoomInstance;
import ixlevan.net.protocol.ServerMessage;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The help tool, calls for help, the moderator tools and the word filter, through the socket.
 */
public class ModerationJobsTest {
	/**
	 * Role ids that login writes into users.role_id.
	 */
	static final int USER = 1, MOD = 2, ADMIN = 3;
	/**
	 * Empty help objects, used only to build probes for the category and topic replies.
	 */
	static final ixlevan.game.help.HelpCategory HELP_CATEGORY = new ixlevan.game.help.HelpCategory();
	static final ixlevan.game.help.HelpTopic HELP_TOPIC = new ixlevan.game.help.HelpTopic();

	/** Makes a user with the given role and logs it in. */
	static int login(TestClient c, String name, int role) throws Exception {
		// The role is written into the SQL text and the user id is bound to the parameter; the
		// returned value is the id of the logged-in user.
		return c.loginOk(name, "UPDATE users SET role_id=" + role + " WHERE id=?");
	}

	/**
	 * The moderation center from the game manager, whose tickets, bans and histories the tests
	 * read directly.
	 */
	static ModerationCenter center() {
		return Instance.get().getGameMgr().getModerationCenter();
	}

	/** Header-only probe of a chat line, built on a user present in a room. */
	static ServerMessage chat(int userId) {
		return ChatMessageComposer.compose(roomUser(userId), "", 0);
	}

	/** Sends a call for help from a user in a room. */
	static void callForHelp(TestClient c, String message) throws Exception {
		// Every call uses the same numeric arguments, so calls differ only in their message.
		c.send(EClientMessage.CallForHelp, message, 0, 2, 0);
	}

	@Test
	public void helpToolSendsCategoriesTopicsAndClientFaqs() throws Exception {
		try (TestClient c = new TestClient()) {
			c.login("ModerationJobsTest_faq");
			c.send(EClientMessage.GetFaqCategories);
			Reply r = c.await(FaqCategoriesMessageComposer.compose(List.of()));
			// Three categories are listed; the first is id 1, and the id read after its name is 2,
			// the next category.
			assertEquals(3, r.readInt());
			assertEquals(1, r.readInt());
			assertEquals("Getting started", r.readStr());
			assertEquals(2, r.readInt());

			c.send(EClientMessage.GetFaqCategory, 2);
			r = c.await(FaqCategoryMessageComposer.compose(HELP_CATEGORY));
			assertEquals(2, r.readInt());
			assertEquals("Safety", r.readStr());
			assertEquals(2, r.readInt());
			assertEquals(3, r.readInt());
			assertEquals("Never share your password", r.readStr());

			c.send(EClientMessage.GetFaqText, 6);
			r = c.await(FaqTextMessageComposer.compose(HELP_TOPIC));
			assertEquals(6, r.readInt());
			assertEquals("Declining a trade request has no effect yet.", r.readStr());

			c.send(EClientMessage.GetClientFaqs);
			r = c.await(FaqClientFaqsMessageComposer.compose(List.of(), List.of()));
			// The client FAQ reply holds the 3 important topics as id and title pairs, which are
			// skipped, then the 2 known issues, the first of them topic 6.
			assertEquals(3, r.readInt());
			r.readInt(); r.readStr(); r.readInt(); r.readStr(); r.readInt(); r.readStr();
			assertEquals(2, r.readInt());
			assertEquals(6, r.readInt());

			// the search matches titles and bodies, ignoring case
			c.send(EClientMessage.SearchFaqs, "PASSWORD");
			r = c.await(FaqSearchResultsMessageComposer.compose(List.of()));
			assertEquals(1, r.readInt());
			assertEquals(3, r.readInt());
			c.send(EClientMessage.SearchFaqs, "no such words");
			assertEquals(0, c.await(FaqSearchResultsMessageComposer.compose(List.of())).readInt());

			// unknown ids get no answer
			c.send(EClientMessage.GetFaqCategory, 999);
			c.send(EClientMessage.GetFaqText, 999);
			c.send(EClientMessage.SearchFaqs, "");
			// sync collects every reply at once, so the three missing answers, the empty search
			// included, are checked together.
			List<Reply> replies = c.sync();
			assertNull(TestClient.find(replies, FaqSearchResultsMessageComposer.compose(List.of())));
			assertNull(TestClient.find(replies, FaqCategoryMessageComposer.compose(HELP_CATEGORY)));
			assertNull(TestClient.find(replies, FaqTextMessageComposer.compose(HELP_TOPIC)));
		}
	}

	@Test
	public void callForHelpIsStoredModeratorsAreToldAndItCanBeDeleted() throws Exception {
		try (TestClient mod = new TestClient(); TestClient user = new TestClient(); TestClient away = new TestClient()) {
			login(mod, "ModerationJobsTest_cfhmod", MOD);
			int userId = login(user, "ModerationJobsTest_cfhuser", USER);
			login(away, "ModerationJobsTest_cfhaway", USER);
			user.enter(guestRoom(userId, "ModerationJobsTest cfh"));

			callForHelp(user, "someone is rude");
			// A result of 0 means the call was accepted; the refusal below carries 1.
			assertEquals(0, user.await(CallForHelpResultMessageComposer.compose(0)).readInt());
			// The moderator already online is sent the new ticket at once.
			Reply t = mod.await(ModerationTicketMessageComposer.compose(new ModerationTicket()));
			int ticketId = t.readInt();
			// After the ticket id, this field reads 1 on arrival, 2 once picked and 0 once
			// deleted, as the later checks show.
			assertEquals(1, t.readInt());
			assertEquals(11, t.readInt());
			assertEquals(2, t.readInt());
			assertEquals("someone is rude", center().getTicket(ticketId).message);
			// The ticket is stored in the database as open, not only held in memory.
			assertEquals(ModerationTicket.STATUS_OPEN, Instance.get().getDb().queryInt("SELECT status FROM moderation_tickets WHERE id=?", ticketId));

			// a second call while the first waits is refused; outside a room nothing happens
			callForHelp(user, "again");
			assertEquals(1, user.await(CallForHelpResultMessageComposer.compose(0)).readInt());
			callForHelp(away, "not in a room");
			// Outside a room the call is dropped without a result reply.
			assertNull(TestClient.find(away.sync(), CallForHelpResultMessageComposer.compose(0)));

			user.send(EClientMessage.DeletePendingCallsForHelp);
			assertNotNull(user.await(CallForHelpPendingCallsDeletedMessageComposer.compose()));
			// Deleting sends the moderator the same ticket again with 0 in its second field, and
			// the center no longer holds a waiting ticket for the user.
			t = mod.await(ModerationTicketMessageComposer.compose(new ModerationTicket()));
			assertEquals(ticketId, t.readInt());
			assertEquals(0, t.readInt());
			assertNull(center().getUnpickedTicketForUser(userId));
		}
	}

	@Test
	public void moderatorGetsInitAndPicksReleasesAndClosesTickets() throws Exception {
		try (TestClient mod = new TestClient(); TestClient mod2 = new TestClient(); TestClient user = new TestClient()) {
			int userId = login(user, "ModerationJobsTest_pickuser", USER);
			user.enter(guestRoom(userId, "ModerationJobsTest pick"));
			// The call is made before any moderator logs in, so the ticket can only reach them
			// through the login reply.
			callForHelp(user, "please pick me");
			user.await(CallForHelpResultMessageComposer.compose(0));
			int ticketId = center().getUnpickedTicketForUser(userId).id;

			int modId = login(mod, "ModerationJobsTest_pickmod", MOD);
			login(mod2, "ModerationJobsTest_pickmod2", MOD);
			mod.send(EClientMessage.InfoRetrieve);
			Reply init = mod.await(ModeratorInitMessageComposer.compose(List.of(), java.util.Map.of(), List.of()));
			assertEquals(-1, init.readInt());
			assertEquals(2, init.readInt());
			assertEquals("Please follow the rules.", init.readStr());
			boolean listed = false;
			// Scans the other pending replies for a ticket message: the first two characters of
			// toString stand for the message kind, and && keeps readInt from running on replies of
			// any other kind.
			for (Reply r : mod.sync())
				listed |= r.toString().startsWith(ModerationTicketMessageComposer.compose(new ModerationTicket()).toString().substring(0, 2)) && r.readInt() == ticketId;
			assertTrue(listed, "open ticket sent on login");

			// an ordinary user cannot pick
			user.send(EClientMessage.PickIssues, 0, ticketId);
			// sync waits out any reply so that the status check below sees the server's final
			// state.
			user.sync();
			assertEquals(ModerationTicket.STATUS_OPEN, center().getTicket(ticketId).status);

			mod.send(EClientMessage.PickIssues, 0, ticketId);
			Reply t = mod.await(ModerationTicketMessageComposer.compose(new ModerationTicket()));
			assertEquals(ticketId, t.readInt());
			assertEquals(2, t.readInt());
			assertEquals(modId, center().getTicket(ticketId).pickerId);
			// picked tickets are not taken by another moderator, nor closed or released by him
			mod2.send(EClientMessage.PickIssues, 0, ticketId);
			mod2.send(EClientMessage.ReleaseIssues, 1, ticketId);
			mod2.send(EClientMessage.CloseIssues, 1, 0, ticketId);
			mod2.sync();
			assertEquals(modId, center().getTicket(ticketId).pickerId);
			assertEquals(ModerationTicket.STATUS_PICKED, center().getTicket(ticketId).status);

			mod.send(EClientMessage.ReleaseIssues, 1, ticketId);
			// sync lets the release finish before the status is read from the center.
			mod.sync();
			assertEquals(ModerationTicket.STATUS_OPEN, center().getTicket(ticketId).status);
			mod.send(EClientMessage.PickIssues, 0, ticketId);
			// Closing with result 2 marks the ticket abusive and tells the reporter 2.
			mod.send(EClientMessage.CloseIssues, 2, 0, ticketId);
			assertEquals(2, user.await(IssueCloseNotificationMessageComposer.compose(0)).readInt());
			assertEquals(ModerationTicket.STATUS_ABUSIVE, center().getTicket(ticketId).status);
			// closed as useless (1) or resolved (any other) the reporter is told 1 or 0
			for (int result : new int[] {1, 5}) {
				// Each round needs a new call; it is accepted because the previous ticket was
				// closed, so no call is waiting.
				callForHelp(user, "again " + result);
				user.await(CallForHelpResultMessageComposer.compose(0));
				int id = center().getUnpickedTicketForUser(userId).id;
				mod.send(EClientMessage.PickIssues, 0, id);
				mod.send(EClientMessage.CloseIssues, result, 0, id);
				assertEquals(result == 1 ? 1 : 0, user.await(IssueCloseNotificationMessageComposer.compose(0)).readInt());
				assertEquals(result == 1 ? ModerationTicket.STATUS_INVALID : ModerationTicket.STATUS_RESOLVED, center().getTicket(id).status);
			}
		}
	}

	@Test
	public void moderatorSeesUserInfoRoomInfoChatlogsAndVisits() throws Exception {
		try (TestClient mod = new TestClient(); TestClient user = new TestClient()) {
			login(mod, "ModerationJobsTest_infomod", MOD);
			int userId = login(user, "ModerationJobsTest_infouser", USER);
			int roomId = guestRoom(userId, "ModerationJobsTest info");
			user.enter(roomId);
			user.send(EClientMessage.Chat, "hello mods");
			user.sync();
			callForHelp(user, "look at the chat");
			user.await(CallForHelpResultMessageComposer.compose(0));
			int ticketId = mod.await(ModerationTicketMessageComposer.compose(new ModerationTicket())).readInt();
			Room info = Instance.get().getGameMgr().getRoomMgr().getRoomInfo(roomId);

			// an ordinary user gets none of the tools
			user.send(EClientMessage.GetModeratorUserInfo, userId);
			user.send(EClientMessage.GetRoomChatlog, 0, roomId);
			List<Reply> replies = user.sync();
			// find returning null for both probes shows that the server sent neither reply to a
			// plain user.
			assertNull(TestClient.find(replies, ModeratorUserInfoMessageComposer.compose(Instance.get().getGameMgr().getUserMgr().getUserById(userId), new UserModerationHistory())));
			assertNull(TestClient.find(replies, RoomChatlogMessageComposer.compose(info, List.of())));

			mod.send(EClientMessage.GetModeratorUserInfo, userId);
			Reply r = mod.await(ModeratorUserInfoMessageComposer.compose(Instance.get().getGameMgr().getUserMgr().getUserById(userId), new UserModerationHistory()));
			assertEquals(userId, r.readInt());
			assertEquals("ModerationJobsTest_infouser", r.readStr());
			r.readInt(); r.readInt();
			assertTrue(r.readBool());
			assertEquals(1, r.readInt());

			mod.send(EClientMessage.GetModeratorRoomInfo, roomId);
			// Room info is probed with a null second argument; only the room id, a count, a flag
			// and the owner id are checked.
			r = mod.await(ModeratorRoomInfoMessageComposer.compose(info, null));
			assertEquals(roomId, r.readInt());
			assertEquals(1, r.readInt());
			assertTrue(r.readBool());
			assertEquals(userId, r.readInt());

			mod.send(EClientMessage.GetRoomChatlog, 0, roomId);
			r = mod.await(RoomChatlogMessageComposer.compose(info, List.of()));
			// The room chatlog holds one line, the user's chat from before the call, with two
			// leading ints skipped.
			assertFalse(r.readBool());
			assertEquals(roomId, r.readInt());
			assertEquals("ModerationJobsTest info", r.readStr());
			assertEquals(1, r.readInt());
			r.readInt(); r.readInt();
			assertEquals(userId, r.readInt());
			assertEquals("ModerationJobsTest_infouser", r.readStr());
			assertEquals("hello mods", r.readStr());

			mod.send(EClientMessage.GetUserChatlog, userId);
			// The user chatlog reply is matched by a bare message built from its header number.
			r = mod.await(ServerMessage.create(536));
			assertEquals(userId, r.readInt());
			r.readStr();
			assertEquals(1, r.readInt());
			r.readBool();
			assertEquals(roomId, r.readInt());
			r.readStr();
			assertEquals(1, r.readInt());
			r.readInt(); r.readInt(); r.readInt(); r.readStr();
			// The chat text comes after one room entry and one line, with the ints and text before
			// it skipped.
			assertEquals("hello mods", r.readStr());

			mod.send(EClientMessage.GetCfhChatlog, ticketId);
			// The call's chatlog names the ticket and the caller, then the room with its one line.
			r = mod.await(CfhChatlogMessageComposer.compose(new ModerationTicket(), info, List.of()));
			assertEquals(ticketId, r.readInt());
			assertEquals(userId, r.readInt());
			r.readInt(); r.readInt(); r.readBool();
			assertEquals(roomId, r.readInt());
			r.readStr();
			assertEquals(1, r.readInt());

			mod.send(EClientMessage.GetRoomVisits, userId);
			// Room visits list the one guest room the user entered.
			r = mod.await(RoomVisitsMessageComposer.compose(Instance.get().getGameMgr().getUserMgr().getUserById(userId), List.of()));
			assertEquals(userId, r.readInt());
			r.readStr();
			assertEquals(1, r.readInt());
			r.readBool();
			assertEquals(roomId, r.readInt());
		}
	}

	@Test
	public void moderatorAlertsCautionsAndKicks() throws Exception {
		try (TestClient mod = new TestClient(); TestClient user = new TestClient()) {
			int modId = login(mod, "ModerationJobsTest_alertmod", MOD);
			int userId = login(user, "ModerationJobsTest_alertuser", USER);
			user.enter(guestRoom(userId, "ModerationJobsTest alert"));

			mod.send(EClientMessage.ModMessage, userId, "a message");
			assertEquals("a message", user.await(BroadcastMessageComposer.compose("")).readStr());
			mod.send(EClientMessage.ModAlert, userId, "a caution");
			assertEquals("a caution", user.await(BroadcastMessageComposer.compose("")).readStr());
			// An id with no online user fails with a notice sent back to the moderator.
			mod.send(EClientMessage.ModAlert, 999999, "nobody");
			assertEquals("Moderation action failed, reason: user not online.", mod.await(BroadcastMessageComposer.compose("")).readStr());
			// an ordinary user cannot alert or kick
			user.send(EClientMessage.ModMessage, modId, "ha");
			user.send(EClientMessage.ModKick, modId, "ha");
			user.sync();
			// Nothing from the plain user's attempts reaches the moderator.
			assertNull(TestClient.find(mod.sync(), BroadcastMessageComposer.compose("")));

			mod.send(EClientMessage.ModKick, userId, "out you go");
			assertNotNull(user.await(CloseConnectionMessageComposer.compose()));
			assertEquals("out you go", user.await(BroadcastMessageComposer.compose("")).readStr());
			// Besides closing the room view, the kick leaves the user's session with no room.
			assertNull(session(userId).getRoom());
			// The history counts 2 cautions after the message, the alert and the kick sent above.
			assertEquals(2, center().getUserModerationHistory(userId).cautions);
		}
	}

	@Test
	public void bannedUserIsDisconnectedAndCannotLogIn() throws Exception {
		int userId;
		try (TestClient mod = new TestClient(); TestClient user = new TestClient()) {
			login(mod, "ModerationJobsTest_banmod", MOD);
			userId = login(user, "ModerationJobsTest_banuser", USER);

			mod.send(EClientMessage.ModBan, userId, "", 2);
			// A blank message is refused with its own notice, and a duration of 0 with another.
			assertEquals("Moderation action failed, reason: message cannot be blank.", mod.await(BroadcastMessageComposer.compose("")).readStr());
			mod.send(EClientMessage.ModBan, userId, "banned", 0);
			assertEquals("Moderation action failed, reason: ban duration must be larger than 0 hours.", mod.await(BroadcastMessageComposer.compose("")).readStr());

			mod.send(EClientMessage.ModBan, userId, "banned", 2);
			// read returning null shows that the server closed the banned user's socket.
			assertNull(user.read(1 << 20), "the banned user is disconnected");
		}
		try (TestClient again = new TestClient()) {
			// Logging in again as the banned user is answered with the ban message.
			again.sso("ModerationJobsTest_banuser");
			Reply r = again.await(UserBannedMessageComposer.compose(new ModerationBan()));
			assertEquals("banned", r.readStr());
			// The 2 hours given come back as 120, the duration in minutes.
			assertEquals(120, r.readInt());
			ixlevan.game.sessions.Session session = session(userId);
			// Either no session exists for the user or its connection is closed, so the login did
			// not go through.
			assertTrue(session == null || !session.getConnection().isOpen(), "not logged in");
		}
	}

	@Test
	public void ipBanDisconnectsTheAddressAndBlocksLogin() throws Exception {
		// The moderator is inserted straight into users with a nanoTime suffix so that the name is
		// new on every run.
		int modId = Instance.get().getDb().executeReturnKey("INSERT INTO users(username,role_id) VALUES (?,?)", "ModerationJobsTest_ipmod" + java.lang.System.nanoTime(), MOD);
		try (TestClient user = new TestClient()) {
			login(user, "ModerationJobsTest_ipuser", USER);
			try {
				// The test clients connect from the loopback address, so banning it ends the
				// user's session.
				center().issueIpBan(modId, "127.0.0.1", "ip banned", 1);
				assertNull(user.read(1 << 20), "sessions of the address are ended");
				try (TestClient again = new TestClient()) {
					again.sso("ModerationJobsTest_ipuser");
					assertEquals("ip banned", again.await(UserBannedMessageComposer.compose(new ModerationBan())).readStr());
				}
			} finally {
				// The ban row is removed even when an assertion fails, since a lasting loopback
				// ban would turn away every later test client.
				Instance.get().getDb().execute("DELETE FROM moderation_bans WHERE ip=?", "127.0.0.1");
			}
		}
	}

	@Test
	public void roomAlertAndRoomModeration() throws Exception {
		try (TestClient mod = new TestClient(); TestClient user = new TestClient()) {
			login(mod, "ModerationJobsTest_roommod", MOD);
			int userId = login(user, "ModerationJobsTest_roomuser", USER);
			int roomId = guestRoom(userId, "ModerationJobsTest room");
			RoomInstance room = user.enter(roomId);
			mod.enter(roomId);

			// A room-wide caution reaches the user in the moderator's room.
			mod.send(EClientMessage.ModeratorAction, 0, 3, "room caution");
			assertEquals("room caution", user.await(BroadcastMessageComposer.compose("")).readStr());

			// With the first two flags set and the last one off, the room goes to state 1, is
			// renamed and loses its tags, and users inside are told the room info changed.
			mod.send(EClientMessage.ModerateRoom, roomId, true, true, false);
			assertEquals(roomId, user.await(RoomInfoUpdatedMessageComposer.compose(room.getInfo())).readInt());
			assertEquals(1, room.getInfo().state);
			assertEquals("Unacceptable to Hotel Management", Instance.get().getDb().queryStr("SELECT name FROM rooms WHERE id=?", roomId));
			mod.send(EClientMessage.GetModeratorRoomInfo, roomId);
			Reply r = mod.await(ModeratorRoomInfoMessageComposer.compose(room.getInfo(), null));
			// Skips the room info fields up to the last two, which are checked.
			r.readInt(); r.readInt(); r.readBool(); r.readInt(); r.readStr(); r.readInt(); r.readStr(); r.readStr();
			assertEquals(2, r.readInt());
			assertEquals("", r.readStr(), "the tags are emptied");

			// With only the last flag set, the users are kicked, while the moderator who sent it
			// stays in the room.
			mod.send(EClientMessage.ModerateRoom, roomId, false, false, true);
			assertNotNull(user.await(CloseConnectionMessageComposer.compose()));
			mod.sync();
			assertNotNull(Instance.get().getGameMgr().getSessionMgr().getSessionByUsername("ModerationJobsTest_roommod").getRoom());
		}
	}

	@Test
	public void filteredWordArrivesCensored() throws Exception {
		try (TestClient a = new TestClient(); TestClient b = new TestClient()) {
			int aId = login(a, "ModerationJobsTest_filtera", USER);
			login(b, "ModerationJobsTest_filterb", USER);
			int roomId = guestRoom(aId, "ModerationJobsTest filter");
			a.enter(roomId);
			b.enter(roomId);
			// BadWord is a filtered word in the test data, so the other user sees it as four
			// asterisks.
			a.send(EClientMessage.Chat, "a BadWord here");
			Reply r = b.await(chat(aId));
			r.readInt();
			assertEquals("a **** here", r.readStr());
		}
	}
}
