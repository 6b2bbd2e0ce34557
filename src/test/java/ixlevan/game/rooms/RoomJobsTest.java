/*
 * Integration tests that log real TestClient connections into the running Instance, drive room
 * features with client messages, and check both the replies each client gets and the server state
 * read from the RoomManager, the loaded RoomInstance and the database. Each test opens its own
 * clients in try-with-resources, so the connections close when the test ends. Replies are picked
 * out by passing a composed message to await or find. The argument values given to that composer
 * are not what gets checked: the test reads the real fields from the returned Reply in wire order,
 * with skip passing over a leading int. Where a test checks that something did not happen, it
 * first calls sync on the sending client, so the check runs after the server has handled the
 * earlier message.
 */
package ixlevan.game.rooms;

import static ixlevan.TestClient.promote;
import static org.junit.jupiter.api.Assertions.*;

import ixlevan.Instance;
import ixlevan.TestClient;
import ixlevan.TestClient.Reply;
import ixlevan.communication.messages.EClientMessage;
import ixlevan.communication.messages.outgoing.handshake.GenericErrorMessageComposer;
import ixlevan.communication.messages.outgoing.navigator.*;
import ixlevan.communication.messages.outgoing.room.action.DanceMessageComposer;
import ixlevan.communication.messages.outgoing.room.action.WaveMessageComposer;
import ixlevan.communication.messages.outgoing.room.chat.*;
import ixlevan.communication.messages.outgoing.room.engine.*;
import ixlevan.communication.messages.outgoing.room.permissions.*;
import ixlevan.communication.messages.outgoing.room.session.*;
import ixlevan.communication.messages.outgoing.roomsettings.*;
import ixlevan.game.rooms.instance.RoomInstance;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.net.codec.WireCodec;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The room jobs as a client drives them: create, enter, walk, chat, settings, rights, access,
 * kicks and bans, rating, events and the room chat commands.
 */
public class RoomJobsTest {
	/**
	 * Prefix for every user name made in this class. The whisper, doorbell and let-in checks send
	 * the full prefixed name, so it must match the name used at login.
	 */
	private static final String P = "RoomJobsTest_";

	/**
	 * Looks the room manager up through the global Instance on every call, so each check reads the
	 * current server state.
	 */
	private static RoomManager rooms() {
		return Instance.get().getGameMgr().getRoomMgr();
	}

	/**
	 * Tests treat a null result as the room no longer being loaded, as after DeleteRoom or
	 * :unload.
	 */
	private static RoomInstance live(int roomId) {
		return rooms().getRoomInstance(roomId, false);
	}

	/**
	 * Goes through live, so it throws NullPointerException if the room is not loaded. A null
	 * result means the user is not in the room, which the tests use to confirm quits, kicks and
	 * refused entries.
	 */
	private static RoomUser user(int roomId, int userId) {
		return live(roomId).getUserByUserId(userId);
	}

	/**
	 * Sends a message whose body is given raw after the header (for fields read with
	 * readFixedBool).
	 */
	private static void sendRaw(TestClient client, int type, String body) throws Exception {
		// The header is the message type encoded by encodeB64 into two characters, followed by the
		// body exactly as given. The whole thing is turned into UTF-8 bytes so the length counts
		// bytes, not chars.
		byte[] bytes = (WireCodec.encodeB64(type, 2) + body).getBytes(StandardCharsets.UTF_8);
		// Frames the message as a three-character encodeB64 length followed by the content. For
		// example, a two-character header and a 10-byte ASCII body give a length of 12.
		client.sendRaw(WireCodec.encodeB64(bytes.length, 3) + new String(bytes, StandardCharsets.UTF_8));
	}

	/**
	 * Reads and throws away one int, usually the id at the front of a reply, and returns the same
	 * Reply so calls can chain, as the event edit check does three times.
	 */
	private static Reply skip(Reply reply) {
		reply.readInt();
		return reply;
	}

	/**
	 * Builds a string field for a raw body: the UTF-8 byte length in two encodeB64 characters,
	 * then the text.
	 */
	private static String str(String s) {
		return WireCodec.encodeB64(s.getBytes(StandardCharsets.UTF_8).length, 2) + s;
	}

	/**
	 * Builds an int field for a raw body with the codec's own int encoding.
	 */
	private static String num(int i) {
		return WireCodec.encodeIntToStr(i);
	}

	@Test
	public void createRoomChecksTheLimitAndTheModel() throws Exception {
		try (TestClient client = new TestClient()) {
			int id = client.loginOk(P + "creator");
			client.send(EClientMessage.CanCreateRoom);
			Reply can = client.await(CanCreateRoomMessageComposer.compose(true, 0));
			assertTrue(can.readBool());
			assertEquals(25, can.readInt());

			// An unknown model is expected to produce no FlatCreated reply, and sync collects the
			// replies so find can show it is absent.
			client.send(EClientMessage.CreateFlat, "nowhere", "model_none");
			assertNull(TestClient.find(client.sync(), FlatCreatedMessageComposer.compose(new Room())));

			int roomId = client.createFlat("Creator room");
			Room room = rooms().getRoomInfo(roomId);
			assertEquals(id, room.ownerId);
			assertEquals("model_a", room.model);

			// Filler rows go straight into the database rather than through CreateFlat. Together
			// with the room made above, they bring the owner to 25 rooms, the limit read earlier,
			// after which CanCreateRoom answers false.
			for (int i = 0; i < 24; i++)
				Instance.get().getDb().execute("INSERT INTO rooms(owner_id,name,model) VALUES (?,?,?)", id, "filler", "model_a");
			client.send(EClientMessage.CanCreateRoom);
			assertFalse(client.await(CanCreateRoomMessageComposer.compose(true, 0)).readBool());
		}
	}

	@Test
	public void enterWalkAndLeave() throws Exception {
		try (TestClient owner = new TestClient(); TestClient guest = new TestClient()) {
			int ownerId = owner.loginOk(P + "walker");
			int guestId = guest.loginOk(P + "walkguest");
			int roomId = owner.createFlat("Walk room");

			List<Reply> entry = owner.enter(roomId, "");
			assertNotNull(TestClient.find(entry, OpenConnectionMessageComposer.compose()));
			assertEquals(roomId, TestClient.find(entry, RoomReadyMessageComposer.compose(live(roomId))).readInt());
			// Splits the height map text on carriage returns and checks its sixth row as sent.
			assertEquals("xxx000000000", TestClient.find(entry, HeightMapMessageComposer.compose(live(roomId))).readStr().split("\r")[5]);
			assertNotNull(TestClient.find(entry, YouAreOwnerMessageComposer.compose()));
			owner.send(EClientMessage.GetRoomEntryData);
			Reply info = owner.await(RoomEntryInfoMessageComposer.compose(live(roomId), true));
			assertEquals(roomId, info.readInt());
			assertTrue(info.readBool());

			RoomUser walker = user(roomId, ownerId);
			// The owner starts on tile 3,5. Walking back onto that same tile at the end makes them
			// leave the room.
			assertEquals(3, walker.x);
			assertEquals(5, walker.y);
			owner.send(EClientMessage.MoveAvatar, 6, 8);
			Reply status;
			// Status updates can arrive before the walk starts, so the loop keeps waiting until an
			// update's text contains "mv ".
			do
				status = owner.await(UserUpdateMessageComposer.compose(walker));
			while (!status.toString().contains("mv "));
			assertEquals(walker.avatarId, skip(status).readInt());
			// Movement runs over time on the server, so the test polls the RoomUser fields up to
			// 50 times at 100 ms, about 5 s, before asserting the target tile.
			for (int i = 0; i < 50 && !(walker.x == 6 && walker.y == 8); i++)
				Thread.sleep(100);
			assertEquals(6, walker.x);
			assertEquals(8, walker.y);

			List<Reply> guestEntry = guest.enter(roomId, "");
			assertEquals(2, TestClient.find(guestEntry, UsersMessageComposer.compose(walker)).readInt() + 1);
			assertNull(TestClient.find(guestEntry, YouAreOwnerMessageComposer.compose()));
			// usersNow counts both avatars while the guest is inside, then drops to one after the
			// guest quits.
			assertEquals(2, live(roomId).getInfo().usersNow);

			guest.send(EClientMessage.Quit);
			assertNotNull(guest.await(CloseConnectionMessageComposer.compose()));
			assertNotNull(owner.await(UserRemoveMessageComposer.compose(walker)));
			assertNull(user(roomId, guestId));
			assertEquals(1, live(roomId).getInfo().usersNow);

			// Walking onto the door leaves the room.
			owner.send(EClientMessage.MoveAvatar, 3, 5);
			assertNotNull(owner.await(CloseConnectionMessageComposer.compose()));
			assertNull(user(roomId, ownerId));
		}
	}

	@Test
	public void chatShoutWhisperAndTypingReachTheRightUsersAndTheLog() throws Exception {
		try (TestClient a = new TestClient(); TestClient b = new TestClient(); TestClient c = new TestClient()) {
			int aId = a.loginOk(P + "talker");
			int bId = b.loginOk(P + "listener");
			c.loginOk(P + "bystander");
			int roomId = a.createFlat("Chat room");
			a.enter(roomId, "");
			b.enter(roomId, "");
			c.enter(roomId, "");
			int avatarId = user(roomId, aId).avatarId;

			// The listener gets the filtered text while the chat log keeps the original, as the
			// database checks below confirm.
			a.send(EClientMessage.Chat, "hello badword");
			Reply chat = b.await(ChatMessageComposer.compose(user(roomId, aId), "", 0));
			assertEquals(avatarId, chat.readInt());
			assertEquals("hello ****", chat.readStr());
			a.send(EClientMessage.Shout, "HEY");
			assertEquals("HEY", skip(c.await(ShoutMessageComposer.compose(user(roomId, aId), "", 0))).readStr());

			// The whisper body starts with the receiver's full name, then the text. Only the
			// receiver and the sender get a Whisper message; the bystander gets none.
			a.send(EClientMessage.Whisper, P + "listener psst");
			assertEquals("psst", skip(b.await(WhisperMessageComposer.compose(user(roomId, aId), ""))).readStr());
			assertNotNull(TestClient.find(a.sync(), WhisperMessageComposer.compose(user(roomId, aId), "")));
			assertNull(TestClient.find(c.sync(), WhisperMessageComposer.compose(user(roomId, aId), "")));

			a.send(EClientMessage.StartTyping);
			Reply typing = b.await(UserTypingMessageComposer.compose(user(roomId, aId), true));
			assertEquals(avatarId, typing.readInt());
			assertTrue(typing.readBool());
			a.send(EClientMessage.CancelTyping);
			assertFalse(skip(b.await(UserTypingMessageComposer.compose(user(roomId, aId), true))).readBool());

			a.sync();
			// Public chat is logged with receiver_id 0, and the whisper with the receiver's id.
			// The count of three covers chat, shout and whisper, since the typing messages add no
			// rows.
			assertEquals("hello badword", Instance.get().getDb().queryStr("SELECT message FROM chatlog WHERE user_id=? AND room_id=? AND receiver_id=0 ORDER BY id LIMIT 1", aId, roomId));
			assertEquals("psst", Instance.get().getDb().queryStr("SELECT message FROM chatlog WHERE user_id=? AND receiver_id=?", aId, bId));
			assertEquals(3, Instance.get().getDb().queryInt("SELECT COUNT(*) FROM chatlog WHERE user_id=?", aId));

			// A fourth message within 1.5 s of each other starts a 30 s flood timeout.
			for (int i = 0; i < 4; i++)
				a.send(EClientMessage.Chat, "spam");
			// Checking for at least 29 rather than exactly 30 leaves room for a second to pass
			// before the reply is read.
			assertTrue(a.await(FloodControlMessageComposer.compose(0)).readInt() >= 29);
		}
	}

	@Test
	public void danceAndWaveAreBroadcast() throws Exception {
		try (TestClient a = new TestClient(); TestClient b = new TestClient()) {
			int aId = a.loginOk(P + "dancer");
			b.loginOk(P + "watcher");
			int roomId = a.createFlat("Dance room");
			a.enter(roomId, "");
			b.enter(roomId, "");
			RoomUser dancer = user(roomId, aId);

			a.send(EClientMessage.Dance, 3);
			Reply dance = b.await(DanceMessageComposer.compose(dancer));
			assertEquals(dancer.avatarId, dance.readInt());
			assertEquals(3, dance.readInt());
			// Style 9 is expected to come out to the watcher as dance 0.
			a.send(EClientMessage.Dance, 9);
			assertEquals(0, skip(b.await(DanceMessageComposer.compose(dancer))).readInt());
			a.send(EClientMessage.Wave);
			assertEquals(dancer.avatarId, b.await(WaveMessageComposer.compose(dancer)).readInt());

			// From the entry tile 3,5, looking to 3,8 faces along increasing y, which the test
			// expects as body direction 4.
			a.send(EClientMessage.LookTo, 3, 8);
			a.sync();
			assertEquals(4, dancer.bodyDirection.num());
		}
	}

	@Test
	public void roomSettingsAreReadAndSavedByTheOwnerOnly() throws Exception {
		try (TestClient owner = new TestClient(); TestClient guest = new TestClient()) {
			owner.loginOk(P + "settler");
			guest.loginOk(P + "settleguest");
			int roomId = owner.createFlat("Settings room");
			owner.enter(roomId, "");
			guest.enter(roomId, "");

			owner.send(EClientMessage.GetRoomSettings);
			// The empty map only serves to name the reply being awaited.
			Reply data = owner.await(RoomSettingsDataMessageComposer.compose(rooms().getRoomInfo(roomId), java.util.Collections.emptyMap()));
			assertEquals(roomId, data.readInt());
			assertEquals("Settings room", data.readStr());

			// Fields go in the order the server reads them: room id, name, description, state,
			// password, max users, then the category and tag fields. The four raw characters are
			// read with readFixedBool, which is why the message goes through sendRaw.
			String body = num(roomId) + str("New name") + str("Desc") + num(2) + str("secret") + num(10) + num(2)
				+ num(2) + str("fun") + str("games") + "@A@@" + num(1) + num(0);
			sendRaw(guest, EClientMessage.SaveRoomSettings, body);
			// A save from a non-owner produces no Saved reply and leaves the cached name
			// unchanged.
			assertNull(TestClient.find(guest.sync(), RoomSettingsSavedMessageComposer.compose(new Room())));
			assertEquals("Settings room", rooms().getRoomInfo(roomId).name);

			sendRaw(owner, EClientMessage.SaveRoomSettings, body);
			assertEquals(roomId, owner.await(RoomSettingsSavedMessageComposer.compose(new Room())).readInt());
			// Other users in the room are told the room info changed.
			assertEquals(roomId, guest.await(RoomInfoUpdatedMessageComposer.compose(new Room())).readInt());
			Room room = rooms().getRoomInfo(roomId);
			// The name is read from the database to show the save was written, not only applied in
			// memory.
			assertEquals("New name", Instance.get().getDb().queryStr("SELECT name FROM rooms WHERE id=?", roomId));
			assertEquals(2, room.state);
			assertEquals("secret", room.password);
			assertEquals(10, room.usersMax);
			assertEquals(2, room.categoryId);
			assertEquals("games", room.tags[1]);
			assertFalse(room.allowPets);
			assertTrue(room.allowPetsEat);
			assertEquals(1, room.wallThickness);
		}
	}

	@Test
	public void rightsAreGivenAndTakenByTheOwner() throws Exception {
		try (TestClient owner = new TestClient(); TestClient guest = new TestClient()) {
			int ownerId = owner.loginOk(P + "righter");
			int guestId = guest.loginOk(P + "rightguest");
			int roomId = owner.createFlat("Rights room");
			owner.enter(roomId, "");
			guest.enter(roomId, "");

			// A guest without rights may give rights neither to the owner nor to themself.
			guest.send(EClientMessage.AssignRights, ownerId);
			guest.send(EClientMessage.AssignRights, guestId);
			assertNull(TestClient.find(guest.sync(), YouAreControllerMessageComposer.compose()));

			owner.send(EClientMessage.AssignRights, guestId);
			Reply added = owner.await(FlatControllerAddedMessageComposer.compose(live(roomId), user(roomId, guestId)));
			assertEquals(roomId, added.readInt());
			assertEquals(guestId, added.readInt());
			assertNotNull(guest.await(YouAreControllerMessageComposer.compose()));
			assertTrue(user(roomId, guestId).hasRoomRights);
			assertEquals(1, Instance.get().getDb().queryInt("SELECT COUNT(*) FROM room_rights WHERE room_id=? AND user_id=?", roomId, guestId));

			// The 1 comes before the user id and is expected to remove exactly that one user's
			// rights.
			owner.send(EClientMessage.RemoveRights, 1, guestId);
			// The reply's first int is passed over with skip, and the removed user's id follows
			// it.
			assertEquals(guestId, skip(owner.await(FlatControllerRemovedMessageComposer.compose(live(roomId), 0))).readInt());
			assertNotNull(guest.await(YouAreNotControllerMessageComposer.compose()));
			assertFalse(user(roomId, guestId).hasRoomRights);

			// Rights are given again so RemoveAllRights has something to clear, and the count of
			// room_rights rows for the room must fall to zero.
			owner.send(EClientMessage.AssignRights, guestId);
			guest.await(YouAreControllerMessageComposer.compose());
			owner.send(EClientMessage.RemoveAllRights, roomId);
			assertNotNull(guest.await(YouAreNotControllerMessageComposer.compose()));
			assertFalse(user(roomId, guestId).hasRoomRights);
			assertEquals(0, Instance.get().getDb().queryInt("SELECT COUNT(*) FROM room_rights WHERE room_id=?", roomId));
		}
	}

	@Test
	public void passwordAndDoorbellRoomsGuardTheDoor() throws Exception {
		try (TestClient owner = new TestClient(); TestClient guest = new TestClient()) {
			int ownerId = owner.loginOk(P + "doorman");
			int guestId = guest.loginOk(P + "knocker");
			int roomId = owner.createFlat("Door room");
			Room room = rooms().getRoomInfo(roomId);

			// The cached Room object is changed directly, with no save, and the entry checks that
			// follow are expected to see the new state and password.
			room.state = 2;
			room.password = "open sesame";
			List<Reply> wrong = guest.enter(roomId, "wrong");
			// A wrong password is expected to give error -100002 followed by CloseConnection, and
			// the guest never joins.
			assertEquals(-100002, TestClient.find(wrong, GenericErrorMessageComposer.compose(0)).readInt());
			assertNotNull(TestClient.find(wrong, CloseConnectionMessageComposer.compose()));
			assertNull(user(roomId, guestId));
			guest.enter(roomId, "open sesame");
			assertNotNull(user(roomId, guestId));
			// The guest leaves so the next entry attempt starts from outside the room.
			guest.send(EClientMessage.Quit);

			// With state 1 and nobody inside, the guest is denied outright. Once the owner is
			// inside, the same entry rings the doorbell instead.
			room.state = 1;
			List<Reply> nobody = guest.enter(roomId, "");
			assertNotNull(TestClient.find(nobody, FlatAccessDeniedMessageComposer.compose()));

			owner.enter(roomId, "");
			List<Reply> ring = guest.enter(roomId, "");
			// The knocker's own doorbell reply carries an empty name, while the owner's carries
			// the knocker's full name.
			assertEquals("", TestClient.find(ring, DoorbellMessageComposer.compose(null)).readStr());
			assertEquals(P + "knocker", owner.await(DoorbellMessageComposer.compose(null)).readStr());
			assertNull(user(roomId, guestId));
			// The raw body is the knocker's name followed by one fixed character read as a
			// boolean.
			sendRaw(owner, EClientMessage.LetUserIn, str(P + "knocker") + "A");
			assertNotNull(guest.await(FlatAccessibleMessageComposer.compose()));
			// Being let in only makes the flat accessible. The guest still has to send GoToFlat
			// before the RoomUser appears.
			guest.send(EClientMessage.GoToFlat, roomId);
			guest.sync();
			assertNotNull(user(roomId, guestId));
			assertNotNull(user(roomId, ownerId));
		}
	}

	@Test
	public void kickAndBanNeedRightsAndBanKeepsTheUserOut() throws Exception {
		try (TestClient owner = new TestClient(); TestClient guest = new TestClient()) {
			int ownerId = owner.loginOk(P + "bouncer");
			int guestId = guest.loginOk(P + "rowdy");
			int roomId = owner.createFlat("Kick room");
			owner.enter(roomId, "");
			guest.enter(roomId, "");

			// Kick and ban from a user without rights have no effect. Both clients sync so the
			// check runs after the server has handled them.
			guest.send(EClientMessage.KickUser, ownerId);
			guest.send(EClientMessage.BanUser, ownerId);
			owner.sync();
			guest.sync();
			assertNotNull(user(roomId, ownerId));

			owner.send(EClientMessage.KickUser, guestId);
			assertNotNull(guest.await(CloseConnectionMessageComposer.compose()));
			assertNull(user(roomId, guestId));
			// A kick alone does not stop the user from coming straight back in.
			guest.enter(roomId, "");
			assertNotNull(user(roomId, guestId));

			owner.send(EClientMessage.BanUser, guestId);
			assertNotNull(guest.await(CloseConnectionMessageComposer.compose()));
			// After a ban, entering gives CantConnect with 4, and the user stays out.
			assertEquals(4, TestClient.find(guest.enter(roomId, ""), CantConnectMessageComposer.compose(0)).readInt());
			assertNull(user(roomId, guestId));
		}
	}

	@Test
	public void onlyTheOwnerDeletesARoomAndItsUsersAreKicked() throws Exception {
		try (TestClient owner = new TestClient(); TestClient guest = new TestClient()) {
			owner.loginOk(P + "deleter");
			guest.loginOk(P + "deleteguest");
			int roomId = owner.createFlat("Doomed room");
			guest.enter(roomId, "");

			// A delete from a non-owner leaves the room info in place.
			guest.send(EClientMessage.DeleteRoom, roomId);
			guest.sync();
			assertNotNull(rooms().getRoomInfo(roomId));

			owner.send(EClientMessage.DeleteRoom, roomId);
			assertNotNull(guest.await(CloseConnectionMessageComposer.compose()));
			owner.sync();
			// After the owner deletes the room, both the stored info and the loaded instance are
			// gone.
			assertNull(rooms().getRoomInfo(roomId));
			assertNull(live(roomId));
		}
	}

	@Test
	public void ratingCountsOnceAndNotForTheOwner() throws Exception {
		try (TestClient owner = new TestClient(); TestClient guest = new TestClient()) {
			owner.loginOk(P + "rated");
			guest.loginOk(P + "rater");
			int roomId = owner.createFlat("Rated room");
			owner.enter(roomId, "");
			// The guest's entry replies carry a rating reply whose first int is -1 before anyone
			// has voted.
			assertEquals(-1, TestClient.find(guest.enter(roomId, ""), RoomRatingMessageComposer.compose(0)).readInt());

			// The owner's own vote sends no rating update.
			owner.send(EClientMessage.RateFlat, 1);
			assertNull(TestClient.find(owner.sync(), RoomRatingMessageComposer.compose(0)));
			guest.send(EClientMessage.RateFlat, 1);
			assertEquals(1, owner.await(RoomRatingMessageComposer.compose(0)).readInt());
			// A second vote from the same guest sends nothing, and the stored rating stays at 1.
			guest.send(EClientMessage.RateFlat, 1);
			assertNull(TestClient.find(owner.sync(), RoomRatingMessageComposer.compose(0)));
			assertEquals(1, Instance.get().getDb().queryInt("SELECT rating FROM rooms WHERE id=?", roomId));
		}
	}

	@Test
	public void roomEventsAreCreatedListedAndCancelledByTheOwner() throws Exception {
		try (TestClient owner = new TestClient(); TestClient guest = new TestClient()) {
			owner.loginOk(P + "host");
			guest.loginOk(P + "partygoer");
			int roomId = owner.createFlat("Party room");
			owner.enter(roomId, "");
			guest.enter(roomId, "");

			guest.send(EClientMessage.CanCreateEvent);
			Reply refused = guest.await(CanCreateRoomEventMessageComposer.compose(0));
			assertFalse(refused.readBool());
			// A non-owner is refused with code 2.
			assertEquals(2, refused.readInt());
			owner.send(EClientMessage.CanCreateEvent);
			assertTrue(owner.await(CanCreateRoomEventMessageComposer.compose(0)).readBool());

			owner.send(EClientMessage.CreateEvent, 2, "Big party", "Come", 1, "dance");
			Reply event = guest.await(RoomEventMessageComposer.compose(null));
			assertTrue(event.readBool());
			assertEquals(roomId, event.readInt());
			// With the event running in the first room, the owner in a second room is refused with
			// code 6.
			int second = owner.createFlat("Second party room");
			owner.enter(second, "");
			owner.send(EClientMessage.CanCreateEvent);
			assertEquals(6, skip(owner.await(CanCreateRoomEventMessageComposer.compose(0))).readInt());
			owner.enter(roomId, "");
			// The category is sent as the string "2". The reply carries 2, then an int and a
			// string that are read past, then 1 and the event room's id.
			owner.send(EClientMessage.LatestEventsSearch, "2");
			Reply list = owner.await(GuestRoomSearchResultMessageComposer.compose(0, 0, "", List.of()));
			assertEquals(2, list.readInt());
			list.readInt();
			list.readStr();
			assertEquals(1, list.readInt());
			assertEquals(roomId, list.readInt());

			owner.send(EClientMessage.EditEvent, 3, "Bigger party", "Come", 0);
			// Three ints and a string are passed over to reach the event name.
			Reply edited = skip(skip(skip(guest.await(RoomEventMessageComposer.compose(null)))));
			edited.readStr();
			assertEquals("Bigger party", edited.readStr());
			assertEquals(3, live(roomId).getEvent().categoryId);

			// A cancel from the guest sends no event update. Only the owner's cancel clears the
			// event and broadcasts false.
			guest.send(EClientMessage.CancelEvent);
			assertNull(TestClient.find(guest.sync(), RoomEventMessageComposer.compose(null)));
			owner.send(EClientMessage.CancelEvent);
			assertFalse(guest.await(RoomEventMessageComposer.compose(null)).readBool());
			assertNull(live(roomId).getEvent());
		}
	}

	@Test
	public void roomChatCommands() throws Exception {
		try (TestClient owner = new TestClient(); TestClient guest = new TestClient()) {
			int ownerId = owner.loginOk(P + "commander");
			int guestId = guest.loginOk(P + "follower");
			int roomId = owner.createFlat("Command room");
			// The item row is inserted before anyone enters, so it is loaded along with the room.
			int itemId = Instance.get().getDb().executeReturnKey("INSERT INTO items(definition_id,owner_id,room_id,x,y) VALUES (1,?,?,6,6)", ownerId, roomId);
			owner.enter(roomId, "");
			guest.enter(roomId, "");
			assertNotNull(live(roomId).getItem(itemId));

			owner.send(EClientMessage.Chat, ":sit");
			owner.sync();
			assertTrue(user(roomId, ownerId).statuses.containsKey("sit"));

			// :pickall from the guest leaves the item in place.
			guest.send(EClientMessage.Chat, ":pickall");
			guest.sync();
			assertNotNull(live(roomId).getItem(itemId));
			owner.send(EClientMessage.Chat, ":pickall");
			assertEquals(itemId, owner.await(ObjectRemoveMessageComposer.compose(live(roomId).getFloorItem(itemId))).readInt());
			owner.sync();
			assertNull(live(roomId).getItem(itemId));
			// After pickup the item row stays in the database, with room_id set to 0.
			assertEquals(0, Instance.get().getDb().queryInt("SELECT room_id FROM items WHERE id=?", itemId));

			// :followme has no effect until the owner is promoted. promote takes effect on the
			// session that is already logged in, as the second attempt shows.
			owner.send(EClientMessage.Chat, ":followme " + P + "follower");
			owner.sync();
			assertNull(user(roomId, guestId).follow);
			promote(ownerId);
			owner.send(EClientMessage.Chat, ":followme " + P + "follower");
			owner.sync();
			assertSame(user(roomId, ownerId), user(roomId, guestId).follow);

			// :teleport from the guest leaves teleportEnabled false.
			guest.send(EClientMessage.Chat, ":teleport");
			guest.sync();
			assertFalse(user(roomId, guestId).teleportEnabled);
			owner.send(EClientMessage.Chat, ":teleport");
			owner.sync();
			assertTrue(user(roomId, ownerId).teleportEnabled);
			// With teleport on, the owner reaches 8,10, and the follower is then expected to walk
			// to 7,10, the tile beside them. Both are polled for the same reason as the walk test.
			owner.send(EClientMessage.MoveAvatar, 8, 10);
			RoomUser jumper = user(roomId, ownerId);
			for (int i = 0; i < 30 && !(jumper.x == 8 && jumper.y == 10); i++)
				Thread.sleep(100);
			assertEquals(8, jumper.x);
			RoomUser follower = user(roomId, guestId);
			for (int i = 0; i < 50 && !(follower.x == 7 && follower.y == 10); i++)
				Thread.sleep(100);
			assertEquals(7, follower.x);
			assertEquals(10, follower.y);

			// :unload from the guest does nothing. From the owner it closes the guest's connection
			// and unloads the room, and entering again loads it afresh.
			guest.send(EClientMessage.Chat, ":unload");
			guest.sync();
			assertNotNull(live(roomId));
			owner.send(EClientMessage.Chat, ":unload");
			assertNotNull(guest.await(CloseConnectionMessageComposer.compose()));
			assertNull(live(roomId));
			owner.enter(roomId, "");
			assertNotNull(user(roomId, ownerId));
		}
	}

	@Test
	public void ownerCommandsChangeWhoMayEnterAndWhoHasRights() throws Exception {
		try (TestClient admin = new TestClient(); TestClient guest = new TestClient(); TestClient late = new TestClient()) {
			int adminId = admin.loginOk(P + "keeper");
			int guestId = guest.loginOk(P + "early");
			late.loginOk(P + "late");
			int roomId = admin.createFlat("Keeper room");
			admin.enter(roomId, "");
			// The chat commands below need the promoted rank.
			promote(adminId);

			// With allRights set, a user entering is made a controller on entry.
			admin.send(EClientMessage.Chat, ":allrights");
			admin.sync();
			assertTrue(rooms().getRoomInfo(roomId).allRights);
			assertNotNull(TestClient.find(guest.enter(roomId, ""), YouAreControllerMessageComposer.compose()));
			assertTrue(user(roomId, guestId).hasRoomRights);

			// :maxusers 2 is saved to the database. With the admin and the guest inside, the third
			// user is refused with CantConnect code 1.
			admin.send(EClientMessage.Chat, ":maxusers 2");
			admin.sync();
			assertEquals(2, Instance.get().getDb().queryInt("SELECT users_max FROM rooms WHERE id=?", roomId));
			assertEquals(1, TestClient.find(late.enter(roomId, ""), CantConnectMessageComposer.compose(0)).readInt());
		}
	}

	@Test
	public void publicRoomIsEnteredThroughOpenConnection() throws Exception {
		try (TestClient client = new TestClient()) {
			int id = client.loginOk(P + "lobbyist");
			// The public room is inserted straight into the database with is_public set, because
			// no client message creates one.
			int roomId = Instance.get().getDb().executeReturnKey("INSERT INTO rooms(name,model,is_public) VALUES (?,?,1)", "Lobby", "pub_lobby");
			// Entering a public room gives no OpenConnection reply but does send the public room
			// objects. The user is placed at 3,6.
			client.send(EClientMessage.OpenConnection, 0, roomId);
			List<Reply> entry = client.sync();
			assertNull(TestClient.find(entry, OpenConnectionMessageComposer.compose()));
			assertNotNull(TestClient.find(entry, PublicRoomObjectsMessageComposer.compose(List.of())));
			assertEquals(3, user(roomId, id).x);
			assertEquals(6, user(roomId, id).y);
		}
	}
}
