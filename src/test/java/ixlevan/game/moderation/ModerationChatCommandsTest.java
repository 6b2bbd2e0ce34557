/*
 * Exercises chat commands typed as room chat. Each test logs in a plain user and a moderator or
 * admin with the role helper from ModerationJobsTest, puts both in a guest room, and checks the
 * notice, message of the day, whisper or chat line that each command produces. A command the
 * sender lacks the right for goes out as ordinary chat, while a recognised command is not chatted
 * to others. skipId drops the avatar id that leads chat and whisper payloads so the text can be
 * compared.
 */
package ixlevan.game.moderation;

import static ixlevan.TestClient.guestRoom;
import static ixlevan.TestClient.roomUser;
import static ixlevan.game.moderation.ModerationJobsTest.*;
import static org.junit.jupiter.api.Assertions.*;

import ixlevan.Instance;
import ixlevan.TestClient;
import ixlevan.communication.messages.EClientMessage;
import ixlevan.communication.messages.outgoing.inventory.purse.CreditBalanceMessageComposer;
import ixlevan.communication.messages.outgoing.notifications.BroadcastMessageComposer;
import ixlevan.communication.messages.outgoing.notifications.MOTDNotificationMessageComposer;
import ixlevan.communication.messages.outgoing.room.chat.WhisperMessageComposer;
import ixlevan.communication.messages.outgoing.room.session.CloseConnectionMessageComposer;
import ixlevan.net.protocol.ServerMessage;

import org.junit.jupiter.api.Test;

/**
 * The core, moderation and admin chat commands, typed in room chat.
 */
public class ModerationChatCommandsTest {
	/**
	 * Probes for the broadcast notice and the message of the day; only their kind matters, and the
	 * empty text is never read.
	 */
	static final ServerMessage NOTIF = BroadcastMessageComposer.compose("");
	static final ServerMessage MOTD = MOTDNotificationMessageComposer.compose("");

	/**
	 * Whisper probe built on the user's room avatar, so it can only be made once that user is in a
	 * room.
	 */
	static ServerMessage whisper(int userId) {
		return WhisperMessageComposer.compose(roomUser(userId), "");
	}

	@Test
	public void coreCommandsAnswerAndRightsHideOthers() throws Exception {
		try (TestClient mod = new TestClient(); TestClient user = new TestClient()) {
			int modId = login(mod, "ModerationChatCommandsTest_coremod", MOD);
			int userId = login(user, "ModerationChatCommandsTest_coreuser", USER);
			int roomId = guestRoom(userId, "ModerationChatCommandsTest core");
			user.enter(roomId);
			mod.enter(roomId);

			user.send(EClientMessage.Chat, ":about");
			// :about answers with text that begins with the server version.
			assertTrue(user.await(MOTD).readStr().startsWith(Instance.get().getVersion()));
			user.send(EClientMessage.Chat, ":help");
			String help = user.await(MOTD).readStr();
			// The help text lists only the commands the sender may use, so a plain user sees
			// :about but not :stats.
			assertTrue(help.contains(":about") && !help.contains(":stats"), help);
			// without the right a command is ordinary chat
			user.send(EClientMessage.Chat, ":stats");
			// The moderator in the same room receives the plain user's :stats as a chat line from
			// that user.
			assertEquals(":stats", skipId(mod.await(chat(userId))));
			// Drains what the chat sent back to the user so it cannot be mistaken for a later
			// reply.
			user.sync();

			mod.send(EClientMessage.Chat, ":stats");
			assertTrue(mod.await(MOTD).readStr().contains("user(s) online"));
			mod.send(EClientMessage.Chat, ":help alert");
			// :help followed by a command name answers with that command's syntax line.
			assertTrue(mod.await(NOTIF).readStr().startsWith(":alert [username] [message]"));
			mod.send(EClientMessage.Chat, ":alert");
			// A known command with missing arguments yields the invalid syntax notice instead of
			// running.
			assertTrue(mod.await(NOTIF).readStr().startsWith("Command recognized, but your syntax was invalid."));
			assertNull(TestClient.find(user.sync(), chat(modId)), "commands are not chatted");
		}
	}

	@Test
	public void moderationCommandsAlertAndKick() throws Exception {
		try (TestClient mod = new TestClient(); TestClient user = new TestClient()) {
			login(mod, "ModerationChatCommandsTest_kickmod", MOD);
			int userId = login(user, "ModerationChatCommandsTest_kickuser", USER);
			int roomId = guestRoom(userId, "ModerationChatCommandsTest kick");
			user.enter(roomId);
			mod.enter(roomId);

			// The target is named by username and the rest of the line is the message, which
			// arrives with nothing added.
			mod.send(EClientMessage.Chat, ":alert ModerationChatCommandsTest_kickuser mind your words");
			assertEquals("mind your words", user.await(NOTIF).readStr());
			mod.send(EClientMessage.Chat, ":roomalert hello room");
			assertEquals("hello room", user.await(NOTIF).readStr());
			// A room alert reaches everyone in the room, the sender included.
			assertEquals("hello room", mod.await(NOTIF).readStr());
			mod.send(EClientMessage.Chat, ":kick nobody_here");
			// An unknown target gets the recognised-but-not-processed notice followed by the
			// failure reason.
			assertEquals("Command recognized, but action was not processed.\r\rModeration action failed, reason: user not online / not in room.", mod.await(NOTIF).readStr());

			mod.send(EClientMessage.Chat, ":kick ModerationChatCommandsTest_kickuser go away");
			// The kick arrives as a close connection message and then the reason as a notice; the
			// socket stays open, which is why the same client can enter again below.
			assertNotNull(user.await(CloseConnectionMessageComposer.compose()));
			assertEquals("go away", user.await(NOTIF).readStr());

			user.enter(roomId);
			mod.send(EClientMessage.Chat, ":roomkick");
			assertNotNull(user.await(CloseConnectionMessageComposer.compose()));
			mod.sync();
			// The moderator who issued the room kick is still in the room afterwards.
			assertNotNull(Instance.get().getGameMgr().getSessionMgr().getSessionByUsername("ModerationChatCommandsTest_kickmod").getRoom());
		}
	}

	@Test
	public void adminCommandsWork() throws Exception {
		try (TestClient admin = new TestClient(); TestClient user = new TestClient()) {
			int adminId = login(admin, "ModerationChatCommandsTest_admin", ADMIN);
			int userId = login(user, "ModerationChatCommandsTest_adminuser", USER);
			int roomId = guestRoom(adminId, "ModerationChatCommandsTest admin");
			// the roller interval needs a roller in the room
			Instance.get().getDb().execute("INSERT INTO items(definition_id,owner_id,room_id,x,y) VALUES (11,?,?,6,6)", adminId, roomId);
			admin.enter(roomId);
			user.enter(roomId);

			// :servcast reaches every online user, the sender included.
			admin.send(EClientMessage.Chat, ":servcast to everybody");
			assertEquals("to everybody", user.await(NOTIF).readStr());
			assertEquals("to everybody", admin.await(NOTIF).readStr());

			// A credit value of 0 is refused before any voucher is made.
			admin.send(EClientMessage.Chat, ":voucher 0");
			assertTrue(admin.await(NOTIF).readStr().contains("invalid credit value specified"));
			admin.send(EClientMessage.Chat, ":voucher 25 MODCMDCODE");
			assertEquals("A voucher with code 'MODCMDCODE' has been created. Its value is 25 credits.", admin.await(NOTIF).readStr());
			user.send(EClientMessage.RedeemVoucher, "MODCMDCODE");
			// The balance sent back after redeeming is the voucher's 25 credits.
			assertEquals(25, user.await(CreditBalanceMessageComposer.compose(Instance.get().getGameMgr().getUserMgr().getUserById(userId))).readInt());

			admin.send(EClientMessage.Chat, ":reload helptool");
			// The counts follow the help test data: 3 categories, plus the 3 important topics and
			// 2 known issues that ModerationJobsTest reads from the client FAQ reply.
			assertEquals("Reloaded 3 categories, 7 topics (of which 3 important) and 2 known issues.", skipId(admin.await(whisper(adminId))));
			admin.send(EClientMessage.Chat, ":reload nothing");
			// An unknown component name answers with the list of reloadable components instead.
			assertTrue(admin.await(NOTIF).readStr().startsWith("The following system components are reloadable"));
			admin.send(EClientMessage.Chat, ":localsessions count");
			assertTrue(skipId(admin.await(whisper(adminId))).startsWith("[LocalSessionMgr]: there are "));
			admin.send(EClientMessage.Chat, ":rollerinterval 500");
			assertEquals("RollerEngine interval is now 500 ms.", skipId(admin.await(whisper(adminId))));

			admin.send(EClientMessage.Chat, ":dc ModerationChatCommandsTest_adminuser");
			assertEquals("Disconnected ModerationChatCommandsTest_adminuser.", skipId(admin.await(whisper(adminId))));
			// read returns null once the server has closed the socket, so :dc ended the user's
			// connection rather than only the room visit.
			assertNull(user.read(1 << 20), "the user is disconnected");
		}
	}

	@Test
	public void filterCommandChangesWhatOthersSee() throws Exception {
		try (TestClient admin = new TestClient(); TestClient user = new TestClient()) {
			int adminId = login(admin, "ModerationChatCommandsTest_filteradmin", ADMIN);
			int userId = login(user, "ModerationChatCommandsTest_filteruser", USER);
			int roomId = guestRoom(userId, "ModerationChatCommandsTest filter");
			user.enter(roomId);
			admin.enter(roomId);

			admin.send(EClientMessage.Chat, ":filter add zonkword");
			assertEquals("'zonkword' was added successfully.", skipId(admin.await(whisper(adminId))));
			user.send(EClientMessage.Chat, "zonkword!");
			// The word becomes four asterisks whatever its length: the eight letters of zonkword
			// turn into **** and the trailing ! is kept.
			assertEquals("****!", skipId(admin.await(chat(userId))));
			admin.send(EClientMessage.Chat, ":filter remove zonkword");
			assertEquals("'zonkword' was removed successfully.", skipId(admin.await(whisper(adminId))));
			user.send(EClientMessage.Chat, "zonkword!");
			// After removal the same line arrives unchanged, so the change takes effect at once.
			assertEquals("zonkword!", skipId(admin.await(chat(userId))));
			// A word with a regex sign is filtered as it is written.
			admin.send(EClientMessage.Chat, ":filter add zonk?");
			assertEquals("'zonk?' was added successfully.", skipId(admin.await(whisper(adminId))));
			user.send(EClientMessage.Chat, "zonk?!");
			// Worked example: all five characters of zonk? are replaced by ****, leaving only the
			// !.
			assertEquals("****!", skipId(admin.await(chat(userId))));
		}
	}

	@Test
	public void takeoverMakesTheTargetSpeak() throws Exception {
		try (TestClient admin = new TestClient(); TestClient user = new TestClient()) {
			int adminId = login(admin, "ModerationChatCommandsTest_mcadmin", ADMIN);
			int userId = login(user, "ModerationChatCommandsTest_mcuser", USER);
			int roomId = guestRoom(userId, "ModerationChatCommandsTest mc");
			user.enter(roomId);
			admin.enter(roomId);

			admin.send(EClientMessage.Chat, ":mc ModerationChatCommandsTest_mcuser");
			// From here on, the admin's chat lines are spoken by the named user.
			assertEquals("Now mindcontrolling ModerationChatCommandsTest_mcuser, type ':mc' to stop", skipId(admin.await(whisper(adminId))));
			admin.send(EClientMessage.Chat, "puppet words");
			TestClient.Reply r = user.await(chat(userId));
			// The chat line carries the target's avatar id, not the admin's.
			assertEquals(roomUser(userId).avatarId, r.readInt());
			assertEquals("puppet words", r.readStr());

			// :mc with no name ends the takeover.
			admin.send(EClientMessage.Chat, ":mc");
			assertEquals("Stopped mindcontrolling ModerationChatCommandsTest_mcuser", skipId(admin.await(whisper(adminId))));
			admin.send(EClientMessage.Chat, "own words");
			r = user.await(chat(adminId));
			// The admin's chat comes from the admin's own avatar again.
			assertEquals(roomUser(adminId).avatarId, r.readInt());
		}
	}

	/** The text of a chat or whisper line. */
	static String skipId(TestClient.Reply r) {
		// The leading int is the speaker's avatar id, as the takeover test shows; it is read and
		// dropped so the text comes next.
		r.readInt();
		return r.readStr();
	}
}
