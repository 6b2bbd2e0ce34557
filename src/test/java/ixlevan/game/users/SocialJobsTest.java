/*
 * End-to-end tests of the social features, run through real socket clients against the running
 * server. Each test logs in fresh users through login, sometimes seeding database rows first as
 * setup SQL, then sends client messages and reads the expected replies field by field in wire
 * order. Database effects are checked with queryInt and queryStr, which poll until the expected
 * value appears. The static helpers are also imported by the trading tests. Two tests use
 * reflection to run timed updaters directly and to inspect the scheduler queue.
 */
package ixlevan.game.users;

import static ixlevan.TestClient.guestRoom;
import static ixlevan.TestClient.roomUser;
import static ixlevan.TestClient.session;
import static org.junit.jupiter.api.Assertions.*;

import ixlevan.Instance;
import ixlevan.TestClient;
import ixlevan.TestClient.Reply;
import ixlevan.communication.messages.EClientMessage;
import ixlevan.communication.messages.outgoing.friendlist.*;
import ixlevan.communication.messages.outgoing.handshake.UserObjectMessageComposer;
import ixlevan.communication.messages.outgoing.inventory.achievements.AchievementsMessageComposer;
import ixlevan.communication.messages.outgoing.inventory.avatareffect.*;
import ixlevan.communication.messages.outgoing.inventory.badges.BadgesMessageComposer;
import ixlevan.communication.messages.outgoing.inventory.purse.CreditBalanceMessageComposer;
import ixlevan.communication.messages.outgoing.notifications.ActivityPointNotificationMessageComposer;
import ixlevan.communication.messages.outgoing.room.chat.ChatMessageComposer;
import ixlevan.communication.messages.outgoing.room.engine.UserChangeMessageComposer;
import ixlevan.communication.messages.outgoing.room.pets.PetInfoMessageComposer;
import ixlevan.communication.messages.outgoing.sound.SoundSettingsMessageComposer;
import ixlevan.communication.messages.outgoing.users.*;
import ixlevan.communication.messages.outgoing.room.engine.UsersMessageComposer;
import ixlevan.communication.messages.outgoing.room.session.RoomForwardMessageComposer;
import ixlevan.game.messenger.MessengerBuddy;
import ixlevan.game.pets.RoomPet;
import ixlevan.game.users.badges.BadgeInventory;
import ixlevan.game.users.effects.AvatarEffect;
import ixlevan.game.users.updaters.*;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

public class SocialJobsTest {
	/**
	 * Shared by the tests here and passed to the buddy-related composers whose replies are
	 * awaited.
	 */
	static final MessengerBuddy NOBODY = new MessengerBuddy();

	/**
	 * Logs in as a new user of this class and reads the rest of the login.
	 * @return The user's id.
	 */
	static int login(TestClient client, String name, String... setup) throws Exception {
		// The name prefix keeps these accounts apart from other test classes. Setup statements go
		// to loginOk, and sync collects the remaining login replies, so later awaits and finds see
		// only replies to the test's own messages.
		int id = client.loginOk("SocialJobsTest_" + name, setup);
		client.sync();
		return id;
	}

	/**
	 * Plain SQL writes go through the update queue, which runs once a second: polls until the
	 * query gives the expected value or 3 seconds pass.
	 * @return The last value read.
	 */
	static int queryInt(int expected, String sql, Object... params) throws Exception {
		int value = Instance.get().getDb().queryInt(sql, params);
		// 30 reads 100 ms apart make the 3-second limit, and the loop stops as soon as the value
		// matches. If it never matches, the last read is returned, and the caller's assertEquals
		// then fails showing the actual value.
		for (int i = 0; i < 30 && value != expected; i++) {
			Thread.sleep(100);
			value = Instance.get().getDb().queryInt(sql, params);
		}
		return value;
	}

	/**
	 * Same polling as queryInt, for text columns. expected must not be null because equals is
	 * called on it; a null read just keeps the loop going.
	 */
	static String queryStr(String expected, String sql, Object... params) throws Exception {
		String value = Instance.get().getDb().queryStr(sql, params);
		for (int i = 0; i < 30 && !expected.equals(value); i++) {
			Thread.sleep(100);
			value = Instance.get().getDb().queryStr(sql, params);
		}
		return value;
	}

	/**
	 * a asks b for friendship and b accepts, both through the socket.
	 */
	static void befriend(TestClient a, TestClient b, int aId, String bName) throws Exception {
		// The new-request notice carries the asker's id first. Accepting sends a count of 1 and
		// then that id. Syncing both clients afterwards collects the remaining friendship replies
		// before the caller continues.
		a.send(EClientMessage.RequestBuddy, "SocialJobsTest_" + bName);
		assertEquals(aId, b.await(NewBuddyRequestMessageComposer.compose(NOBODY)).readInt());
		b.send(EClientMessage.AcceptBuddy, 1, aId);
		assertNotNull(a.await(FriendListUpdateMessageComposer.compose(NOBODY)));
		a.sync();
		b.sync();
	}

	@Test
	public void searchRequestAcceptMessageRemove() throws Exception {
		try (TestClient a = new TestClient(); TestClient b = new TestClient()) {
			int aId = login(a, "fa");
			int bId = login(b, "fb");

			// The search reply is read as a first count expected to be 0, then a second count of 1
			// followed by fb's id.
			a.send(EClientMessage.HabboSearch, "SocialJobsTest_fb");
			Reply search = a.await(UserSearchResultMessageComposer.compose(List.of(), List.of()));
			assertEquals(0, search.readInt());
			assertEquals(1, search.readInt());
			assertEquals(bId, search.readInt());

			a.send(EClientMessage.RequestBuddy, "SocialJobsTest_fb");
			assertEquals(aId, b.await(NewBuddyRequestMessageComposer.compose(NOBODY)).readInt());
			b.send(EClientMessage.GetBuddyRequests);
			// The pending list holds a count and then a's id as the requester.
			Reply requests = b.await(BuddyRequestsMessageComposer.compose(Collections.emptySet()));
			assertEquals(1, requests.readInt());
			assertEquals(aId, requests.readInt());

			// AcceptBuddy takes a count and then that many requester ids.
			b.send(EClientMessage.AcceptBuddy, 1, aId);
			Reply update = a.await(FriendListUpdateMessageComposer.compose(NOBODY));
			assertTrue(update.toString().contains("SocialJobsTest_fb"), update.toString());
			// Polled because the accepted friendship row may be written after the update has
			// reached a.
			assertEquals(1, queryInt(1, "SELECT COUNT(*) FROM user_imbuddies WHERE user_id=? AND user2_id=? AND accepted=1", aId, bId));
			// The accepted request is no longer pending.
			b.send(EClientMessage.GetBuddyRequests);
			assertEquals(0, b.await(BuddyRequestsMessageComposer.compose(Collections.emptySet())).readInt());
			a.send(EClientMessage.MessengerInit);
			assertEquals(1, a.await(MessengerInitMessageComposer.compose(List.of())).readInt());

			// The message reaches b with the sender's id and the text. It is also logged, which is
			// checked by polling user_imlog.
			a.send(EClientMessage.SendMsg, bId, "hello fb");
			Reply im = b.await(NewConsoleMessageComposer.compose(NOBODY, ""));
			assertEquals(aId, im.readInt());
			assertEquals("hello fb", im.readStr());
			assertEquals(1, queryInt(1, "SELECT COUNT(*) FROM user_imlog WHERE user_id=? AND receiver_id=?", aId, bId));

			// A message to a user who is not a buddy is refused with code 6.
			a.send(EClientMessage.SendMsg, aId, "to myself");
			assertEquals(6, a.await(InstantMessageErrorComposer.compose(0, 0)).readInt());

			// RemoveBuddy takes a count and then ids. The final query expects no buddy rows owned
			// by either user.
			a.send(EClientMessage.RemoveBuddy, 1, bId);
			assertNotNull(b.await(FriendListUpdateMessageComposer.compose(NOBODY)));
			a.sync();
			assertEquals(0, queryInt(0, "SELECT COUNT(*) FROM user_imbuddies WHERE user_id IN (?,?)", aId, bId));
		}
	}

	@Test
	public void friendsAndRequestsLoadAtLoginAndGoOnline() throws Exception {
		try (TestClient a = new TestClient()) {
			int bId, cId;
			// b and c only need accounts, so their clients close at once and both are offline when
			// a logs in.
			try (TestClient b = new TestClient(); TestClient c = new TestClient()) {
				bId = login(b, "lb");
				cId = login(c, "lc");
			}
			// Waits up to 3 seconds for b's session to be gone, so MessengerInit reports b as
			// offline.
			for (int i = 0; i < 30 && session(bId) != null; i++)
				Thread.sleep(100);
			// These rows make b an accepted friend of a and add a pending request from c to a.
			// Each ? is filled with a's id; b's and c's ids are concatenated into the text.
			int aId = login(a, "la", "INSERT INTO user_imbuddies(user_id,user2_id,accepted) VALUES (?," + bId + ",1)",
					"INSERT INTO user_imbuddies(user_id,user2_id,accepted) VALUES (" + cId + ",?,0)");
			a.send(EClientMessage.MessengerInit);
			Reply buddies = a.await(MessengerInitMessageComposer.compose(List.of()));
			// One buddy: b's id, two strings, then an online flag that must be false.
			assertEquals(1, buddies.readInt());
			assertEquals(bId, buddies.readInt());
			buddies.readStr();
			buddies.readStr();
			assertFalse(buddies.readBool());
			a.send(EClientMessage.GetBuddyRequests);
			Reply requests = a.await(BuddyRequestsMessageComposer.compose(Collections.emptySet()));
			assertEquals(1, requests.readInt());
			assertEquals(cId, requests.readInt());

			try (TestClient b2 = new TestClient()) {
				// Logging b in again with sso pushes an update to a: a count of 1, one more int
				// that is skipped, b's id, two strings, then the online flag, now true.
				b2.sso("SocialJobsTest_lb");
				Reply online = a.await(FriendListUpdateMessageComposer.compose(NOBODY));
				assertEquals(1, online.readInt());
				online.readInt();
				assertEquals(bId, online.readInt());
				online.readStr();
				online.readStr();
				assertTrue(online.readBool());
			}
		}
	}

	@Test
	public void declineAndBlockedRequests() throws Exception {
		try (TestClient a = new TestClient(); TestClient b = new TestClient()) {
			int aId = login(a, "da");
			int bId = login(b, "db");
			a.send(EClientMessage.RequestBuddy, "SocialJobsTest_db");
			b.await(NewBuddyRequestMessageComposer.compose(NOBODY));
			// With a first value of 0, only the listed requests are declined: here a count of 1
			// and a's id.
			b.send(EClientMessage.DeclineBuddy, 0, 1, aId);
			b.sync();
			assertEquals(0, queryInt(0, "SELECT COUNT(*) FROM user_imbuddies WHERE user2_id=?", bId));
			// Declining all.
			a.send(EClientMessage.RequestBuddy, "SocialJobsTest_db");
			b.await(NewBuddyRequestMessageComposer.compose(NOBODY));
			// With a first value of 1, every pending request is declined and no list follows.
			b.send(EClientMessage.DeclineBuddy, 1);
			b.send(EClientMessage.GetBuddyRequests);
			assertEquals(0, b.await(BuddyRequestsMessageComposer.compose(Collections.emptySet())).readInt());
			assertEquals(0, queryInt(0, "SELECT COUNT(*) FROM user_imbuddies WHERE user2_id=?", bId));

			// This write bypasses the update queue. The next request must then be refused with an
			// error reading 39 and then 3, and no row may be added.
			Instance.get().getDb().execute("UPDATE users SET im_blockrequests=1 WHERE id=?", bId);
			a.send(EClientMessage.RequestBuddy, "SocialJobsTest_db");
			Reply error = a.await(MessengerErrorMessageComposer.compose(0, 0));
			assertEquals(39, error.readInt());
			assertEquals(3, error.readInt());
			assertEquals(0, queryInt(0, "SELECT COUNT(*) FROM user_imbuddies WHERE user2_id=?", bId));
		}
	}

	@Test
	public void followFriendInviteAndStatus() throws Exception {
		try (TestClient a = new TestClient(); TestClient b = new TestClient()) {
			int aId = login(a, "ra");
			int bId = login(b, "rb");
			befriend(a, b, aId, "rb");

			// The room is owned by b. Entering it changes the status that a sees for b.
			int roomId = guestRoom(bId, "SocialJobsTest");
			b.enter(roomId);
			// b's status (now in a room) reaches a with the next update.
			a.send(EClientMessage.FriendListUpdate);
			Reply status = a.await(FriendListUpdateMessageComposer.compose(NOBODY));
			assertTrue(status.toString().contains("SocialJobsTest_rb"), status.toString());

			// Following moves a into b's room: a room forward arrives, then the users list, and
			// then a's session reports that room.
			a.send(EClientMessage.FollowFriend, bId);
			assertNotNull(a.await(RoomForwardMessageComposer.compose(Instance.get().getGameMgr().getRoomMgr().getRoomInfo(roomId))));
			assertNotNull(a.await(UsersMessageComposer.compose(Collections.emptyList())));
			a.sync();
			assertEquals(roomId, session(aId).getRoom().getInfo().id);

			// The invite takes a count of 1, the id, and then the text.
			a.send(EClientMessage.SendRoomInvite, 1, bId, "come here");
			Reply invite = b.await(RoomInviteMessageComposer.compose(NOBODY, ""));
			assertEquals(aId, invite.readInt());
			assertEquals("come here", invite.readStr());

			// b goes offline: a is told, and following and messaging fail.
			b.close();
			status = a.await(FriendListUpdateMessageComposer.compose(NOBODY));
			status.readInt();
			status.readInt();
			assertEquals(bId, status.readInt());
			status.readStr();
			status.readStr();
			assertFalse(status.readBool());
			a.send(EClientMessage.FollowFriend, bId);
			assertEquals(1, a.await(FollowFriendFailedMessageComposer.compose(0)).readInt());
			a.send(EClientMessage.SendMsg, bId, "are you there");
			assertEquals(5, a.await(InstantMessageErrorComposer.compose(0, 0)).readInt());
		}
	}

	@Test
	public void userObjectMottoFigureAndSound() throws Exception {
		try (TestClient a = new TestClient(); TestClient b = new TestClient()) {
			// The motto starts as 'old', so queryStr below keeps polling until the new motto is
			// saved.
			int aId = login(a, "ma", "UPDATE users SET motto='old' WHERE id=?");
			login(b, "mb");
			a.send(EClientMessage.InfoRetrieve);
			Reply user = a.await(UserObjectMessageComposer.compose(new User()));
			assertEquals(aId, user.readInt());
			assertEquals("SocialJobsTest_ma", user.readStr());

			int roomId = guestRoom(aId, "SocialJobsTest");
			a.enter(roomId);
			b.enter(roomId);
			a.send(EClientMessage.ChangeMotto, "new motto");
			// b, who is in the same room, receives the change. The motto is the fourth field,
			// after an int and two strings.
			Reply change = b.await(UserChangeMessageComposer.compose(null, false));
			change.readInt();
			change.readStr();
			change.readStr();
			assertEquals("new motto", change.readStr());
			assertEquals("new motto", queryStr("new motto", "SELECT motto FROM users WHERE id=?", aId));
			a.sync();

			// The request sends the gender before the figure, while the reply to a carries the
			// figure before the gender.
			a.send(EClientMessage.UpdateFigureData, "F", "hd-600-1.ch-630-62");
			change = a.await(UserChangeMessageComposer.compose(null, false));
			change.readInt();
			assertEquals("hd-600-1.ch-630-62", change.readStr());
			assertEquals("F", change.readStr());
			assertEquals("hd-600-1.ch-630-62", queryStr("hd-600-1.ch-630-62", "SELECT figure FROM users WHERE id=?", aId));
			assertEquals("F", queryStr("F", "SELECT gender FROM users WHERE id=?", aId));

			a.send(EClientMessage.SetSoundSettings, 35);
			a.send(EClientMessage.GetSoundSettings);
			assertEquals(35, a.await(SoundSettingsMessageComposer.compose(0)).readInt());
			// The database is checked only after the client closes, with polling. This passes
			// whether the volume is written on change or at logout.
			a.close();
			assertEquals(35, queryInt(35, "SELECT sound_volume FROM users WHERE id=?", aId));
		}
	}

	@Test
	public void creditsAndSubscription() throws Exception {
		try (TestClient a = new TestClient()) {
			// Seeds 75 credits, 20 pixels, and a club subscription that expires in 70 days.
			int aId = login(a, "ca", "UPDATE users SET credits=75,pixels=20 WHERE id=?",
					"INSERT INTO user_subscriptions(user_id,subscription_id,activated_at,expires_at) VALUES (?,'club',NOW(),NOW() + INTERVAL 70 DAY)");
			a.send(EClientMessage.GetCreditsInfo);
			// One GetCreditsInfo brings two replies: the credit balance, then the activity point
			// notice carrying the pixels.
			assertEquals(75, a.await(CreditBalanceMessageComposer.compose(new User())).readInt());
			assertEquals(20, a.await(ActivityPointNotificationMessageComposer.compose(0, 0)).readInt());

			a.send(EClientMessage.ScrGetUserInfo, "club");
			Reply club = a.await(ScrSendUserInfoMessageComposer.compose(""));
			// For the seeded club: its name, a positive int, then 1 and true. For vip, which has
			// no row, the reply holds zeros and false.
			assertEquals("club", club.readStr());
			assertTrue(club.readInt() > 0);
			assertEquals(1, club.readInt());
			assertTrue(club.readBool());
			a.send(EClientMessage.ScrGetUserInfo, "vip");
			club = a.await(ScrSendUserInfoMessageComposer.compose(""));
			assertEquals("vip", club.readStr());
			assertEquals(0, club.readInt());
			assertEquals(0, club.readInt());
			assertFalse(club.readBool());
		}
	}

	@Test
	public void ignoreAndUnignore() throws Exception {
		try (TestClient a = new TestClient(); TestClient b = new TestClient(); TestClient mod = new TestClient()) {
			int aId = login(a, "ia");
			int bId = login(b, "ib");
			// Raising imod's role gives the higher level that makes the ignore attempt below fail.
			login(mod, "imod", "UPDATE users SET role_id=3 WHERE id=?");
			int roomId = guestRoom(aId, "SocialJobsTest");
			a.enter(roomId);
			b.enter(roomId);
			a.send(EClientMessage.IgnoreUser, "SocialJobsTest_ib");
			// A successful ignore replies with 1; unignoring below replies with 3.
			assertEquals(1, a.await(IgnoreResultMessageComposer.compose(0)).readInt());
			assertEquals(1, queryInt(1, "SELECT COUNT(*) FROM user_ignores WHERE user_id=? AND ignore_id=?", aId, bId));
			a.send(EClientMessage.GetIgnoredUsers);
			Reply ignored = a.await(IgnoredUsersMessageComposer.compose(Map.of()));
			assertEquals(1, ignored.readInt());
			assertEquals("SocialJobsTest_ib", ignored.readStr());
			// a does not hear b.
			b.send(EClientMessage.Chat, "ignored words");
			// Syncing b first lets the chat be handled before a's replies are collected and
			// searched.
			b.sync();
			assertNull(TestClient.find(a.sync(), ChatMessageComposer.compose(roomUser(bId), "", 0)));

			// Users of a higher level cannot be ignored.
			a.send(EClientMessage.IgnoreUser, "SocialJobsTest_imod");
			// A refused ignore sends no IgnoreResult at all.
			assertNull(TestClient.find(a.sync(), IgnoreResultMessageComposer.compose(0)));

			// Unignoring removes the row and lets b's chat reach a again.
			a.send(EClientMessage.UnignoreUser, "SocialJobsTest_ib");
			assertEquals(3, a.await(IgnoreResultMessageComposer.compose(0)).readInt());
			assertEquals(0, queryInt(0, "SELECT COUNT(*) FROM user_ignores WHERE user_id=?", aId));
			b.send(EClientMessage.Chat, "heard words");
			assertTrue(a.await(ChatMessageComposer.compose(roomUser(bId), "", 0)).toString().contains("heard words"));
		}
	}

	@Test
	public void badgesAndTags() throws Exception {
		try (TestClient a = new TestClient(); TestClient b = new TestClient()) {
			// Two owned badges, both starting in slot 0, and one tag.
			int aId = login(a, "ba", "INSERT INTO user_badges(user_id,badge,slot) VALUES (?,'ACH1',0)",
					"INSERT INTO user_badges(user_id,badge,slot) VALUES (?,'ACH2',0)",
					"INSERT INTO user_tags(user_id,tag) VALUES (?,'games')");
			login(b, "bb");
			a.send(EClientMessage.GetBadges);
			Reply badges = a.await(BadgesMessageComposer.compose(new BadgeInventory(null)));
			// A count of 2, the two badge codes, then an int expected to be 0.
			assertEquals(2, badges.readInt());
			badges.readStr();
			badges.readStr();
			assertEquals(0, badges.readInt());

			int roomId = guestRoom(aId, "SocialJobsTest");
			a.enter(roomId);
			b.enter(roomId);
			// A badge the user does not own is not worn.
			a.send(EClientMessage.SetActivatedBadges, 1, "ACH2", 2, "NOPE");
			Reply worn = b.await(UserBadgesMessageComposer.compose(null));
			assertEquals(aId, worn.readInt());
			assertEquals(1, worn.readInt());
			assertEquals(1, worn.readInt());
			assertEquals("ACH2", worn.readStr());
			// Asking for a's selected badges gives the same single worn badge.
			b.send(EClientMessage.GetSelectedBadges, aId);
			worn = b.await(UserBadgesMessageComposer.compose(null));
			assertEquals(aId, worn.readInt());
			assertEquals(1, worn.readInt());

			b.send(EClientMessage.GetUserTags, aId);
			Reply tags = b.await(UserTagsMessageComposer.compose(roomUser(aId)));
			assertEquals(aId, tags.readInt());
			assertEquals(1, tags.readInt());
			assertEquals("games", tags.readStr());

			// The slot is checked after a closes, with polling.
			a.close();
			assertEquals(1, queryInt(1, "SELECT slot FROM user_badges WHERE user_id=? AND badge='ACH2'", aId));
		}
	}

	@Test
	public void respectUserAndPet() throws Exception {
		try (TestClient a = new TestClient(); TestClient b = new TestClient(); TestClient c = new TestClient()) {
			// a has one user respect and one pet respect to give; c has no user respect.
			int aId = login(a, "pa", "UPDATE users SET respect_points=1,petrespect_points=1 WHERE id=?");
			int bId = login(b, "pb");
			login(c, "pc", "UPDATE users SET respect_points=0 WHERE id=?");
			int roomId = guestRoom(bId, "SocialJobsTest");
			// The pet belongs to b and stands in b's room with 95 experience.
			int petId = Instance.get().getDb().executeReturnKey("INSERT INTO pets(name,type,owner_id,created_at,room_id,x,y,experience) VALUES ('Rex',0,?,NOW(),?,5,5,95)", bId, roomId);
			a.enter(roomId);
			b.enter(roomId);
			c.enter(roomId);

			a.send(EClientMessage.RespectUser, bId);
			// b's notice carries b's id and then b's respect total, 1.
			Reply respect = b.await(RespectNotificationMessageComposer.compose(roomUser(bId)));
			assertEquals(bId, respect.readInt());
			assertEquals(1, respect.readInt());
			// No respect left to give: nothing happens.
			a.send(EClientMessage.RespectUser, bId);
			c.send(EClientMessage.RespectUser, bId);
			a.sync();
			c.sync();
			assertNull(TestClient.find(b.sync(), RespectNotificationMessageComposer.compose(roomUser(bId))));

			// Room pets are keyed by "p" plus the pet id.
			RoomPet pet = (RoomPet) roomUser(bId).getRoom().getAvatarByAvatarKey("p" + petId);
			a.send(EClientMessage.RespectPet, petId);
			Reply petRespect = b.await(PetRespectNotificationMessageComposer.compose(pet));
			petRespect.readInt();
			assertEquals(petId, petRespect.readInt());
			assertEquals(1, petRespect.readInt());
			// 95 + 10 experience passes the goal of level 1
			a.send(EClientMessage.GetPetInfo, petId);
			Reply info = a.await(PetInfoMessageComposer.compose(pet.getInfo()));
			info.readInt();
			info.readStr();
			// The third field is the level, expected to be 2.
			assertEquals(2, info.readInt());
			// a has no pet respect left, so this must bring b no notice.
			a.send(EClientMessage.RespectPet, petId);
			a.sync();
			assertNull(TestClient.find(b.sync(), PetRespectNotificationMessageComposer.compose(pet)));

			a.close();
			b.close();
			// After both log out, a's remaining points must poll to 0 and b's received respect to
			// 1.
			assertEquals(0, queryInt(0, "SELECT respect_points+petrespect_points FROM users WHERE id=?", aId));
			assertEquals(1, queryInt(1, "SELECT respect FROM users WHERE id=?", bId));
		}
	}

	@Test
	public void wardrobeKeepsOneOutfitASlot() throws Exception {
		try (TestClient a = new TestClient()) {
			int aId = login(a, "wardrobe");
			a.send(EClientMessage.SaveWardrobeOutfit, 1, "hd-180-1", "M");
			a.send(EClientMessage.SaveWardrobeOutfit, 2, "hd-600-1", "F");
			// Saving slot 1 again replaces its outfit. The list therefore holds 2 outfits in slot
			// order, each given as slot, figure and gender.
			a.send(EClientMessage.SaveWardrobeOutfit, 1, "hd-190-1", "M");
			assertEquals("hd-190-1", queryStr("hd-190-1", "SELECT figure FROM user_wardrobe WHERE user_id=? AND slot=1", aId));

			a.send(EClientMessage.GetWardrobe);
			Reply outfits = a.await(WardrobeMessageComposer.compose(List.of()));
			assertEquals(2, outfits.readInt());
			assertEquals(1, outfits.readInt());
			assertEquals("hd-190-1", outfits.readStr());
			assertEquals("M", outfits.readStr());
			assertEquals(2, outfits.readInt());
			assertEquals("hd-600-1", outfits.readStr());
			assertEquals("F", outfits.readStr());
		}
	}

	@Test
	public void timedUpdatersSkipSessionsNotLoggedIn() throws Exception {
		try (TestClient anonymous = new TestClient(); TestClient a = new TestClient()) {
			// This client only starts the handshake and never logs in, so the updaters must pass
			// over its session without failing.
			anonymous.send(EClientMessage.InitCrypto);
			User user = session(login(a, "timed")).getUser();
			int credits = user.credits, pixels = user.pixels;
			// the updates themselves, as each run calls them, so that a failure is not only logged
			for (Object updater : List.of(new AutoCreditsUpdater(Instance.get().getGameMgr()), new AutoPixelsUpdater(Instance.get().getGameMgr()))) {
				// getDeclaredMethod finds only methods declared by the updater's own class, and
				// setAccessible allows the call even if update is not public.
				Method update = updater.getClass().getDeclaredMethod("update");
				update.setAccessible(true);
				update.invoke(updater);
			}
			// One run of each adds 10 credits and 5 pixels to the logged-in user's in-memory
			// fields.
			assertEquals(credits + 10, user.credits);
			assertEquals(pixels + 5, user.pixels);
		}
	}

	@Test
	public void respectResetIsFirstScheduledAtTheNextMidnight() throws Exception {
		TestClient.startServer();
		// The field belongs to the server's own System class, not java.lang.System, so it is
		// looked up there by reflection.
		Field field = ixlevan.System.class.getDeclaredField("scheduler");
		field.setAccessible(true);
		ScheduledThreadPoolExecutor scheduler = (ScheduledThreadPoolExecutor) field.get(Instance.get());
		// A snapshot of the queued tasks lets the loop below pick out the newly scheduled one.
		Set<Runnable> before = new HashSet<>(scheduler.getQueue());
		new AutoRespectUpdater(Instance.get().getGameMgr()).scheduleDailyAtMidnight();
		// The expected first run is the start of tomorrow in the system time zone, in epoch
		// milliseconds.
		long midnight = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();

		// the new task is the one with the longest delay: others repeat within seconds
		ScheduledFuture<?> task = null;
		for (Runnable queued : scheduler.getQueue())
			if (!before.contains(queued) && (task == null || ((ScheduledFuture<?>) queued).getDelay(TimeUnit.MILLISECONDS) > task.getDelay(TimeUnit.MILLISECONDS)))
				task = (ScheduledFuture<?>) queued;
		assertNotNull(task);
		// Cancelled so the reset never runs during other tests; getDelay still answers on the
		// cancelled future. Now plus the delay must fall within 1000 ms of midnight: at 23:00, for
		// example, the delay is about 3,600,000 ms.
		task.cancel(false);
		assertEquals(midnight, java.lang.System.currentTimeMillis() + task.getDelay(TimeUnit.MILLISECONDS), 1000);
	}

	@Test
	public void effectsAndAchievements() throws Exception {
		try (TestClient a = new TestClient()) {
			// Seeds effect 4 with a duration of 60, left disabled, and ACH_RoomEntry at level 1
			// with progress 3.
			int aId = login(a, "ea", "INSERT INTO user_effects(user_id,effect_id,total_duration) VALUES (?,4,60)",
					"INSERT INTO user_achievements(user_id,`group`,level,progress) VALUES (?,'ACH_RoomEntry',1,3)");
			// InfoRetrieve also sends the effects list: a count, then the effect id.
			a.send(EClientMessage.InfoRetrieve);
			Reply effects = a.await(AvatarEffectsMessageComposer.compose(List.of()));
			assertEquals(1, effects.readInt());
			assertEquals(4, effects.readInt());

			// A disabled effect cannot be selected; once activated it can.
			a.send(EClientMessage.AvatarEffectSelected, 4);
			assertNull(TestClient.find(a.sync(), AvatarEffectSelectedMessageComposer.compose(0)));
			a.send(EClientMessage.AvatarEffectActivated, 4);
			assertEquals(4, a.await(AvatarEffectActivatedMessageComposer.compose(new AvatarEffect())).readInt());
			// Activation is written to the row as enabled=1, which is checked by polling.
			assertEquals(1, queryInt(1, "SELECT COUNT(*) FROM user_effects WHERE user_id=? AND enabled=1", aId));
			a.send(EClientMessage.AvatarEffectSelected, 4);
			assertEquals(4, a.await(AvatarEffectSelectedMessageComposer.compose(0)).readInt());

			a.send(EClientMessage.GetAchievements);
			Reply achievements = a.await(AchievementsMessageComposer.compose(Map.of()));
			// The reply counts 2 and must name the next level as ACH_RoomEntry2.
			assertEquals(2, achievements.readInt());
			assertTrue(achievements.toString().contains("ACH_RoomEntry2"), achievements.toString());
		}
	}
}
