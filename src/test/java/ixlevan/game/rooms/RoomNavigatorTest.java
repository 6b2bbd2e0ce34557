/*
 * Exercises the room navigator end to end through TestClient logins: each test creates rooms,
 * sometimes edits their rows straight in the database, sends navigator messages and checks the
 * replies or the stored rows. The search helper waits for a guest-room search result and walks
 * every room entry to collect only the ids, so most tests compare id lists in the order the reply
 * gives them. A few setups write rows directly before the searches that read them, and one test
 * waits out the navigator's refresh time before searching.
 */
package ixlevan.game.rooms;

import static org.junit.jupiter.api.Assertions.*;

import ixlevan.Instance;
import ixlevan.TestClient;
import ixlevan.TestClient.Reply;
import ixlevan.communication.messages.EClientMessage;
import ixlevan.communication.messages.outgoing.navigator.*;
import ixlevan.net.codec.WireCodec;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The navigator as a client uses it: own rooms, searches, lists, favourites, history and friends.
 */
public class RoomNavigatorTest {
	/**
	 * Prefix for every username this test logs in with; the owner's full name is also used as
	 * search text to find rooms by their owner.
	 */
	private static final String P = "RoomNavigatorTest_";
	/**
	 * A blank room, used only to compose a thumbnail result that the test waits for or looks for;
	 * none of its fields are checked.
	 */
	private static final Room ROOM = new Room();

	/**
	 * Sends a search and reads the room ids of its result.
	 */
	private static List<Integer> search(TestClient client, int type, Object... parts) throws Exception {
		client.send(type, parts);
		// The zeros, empty string and empty list only build a probe message to wait for; the real
		// values are read from the reply.
		Reply result = client.await(GuestRoomSearchResultMessageComposer.compose(0, 0, "", List.of()));
		// Two ints and a string come before the room count and are skipped unread.
		result.readInt();
		result.readInt();
		result.readStr();
		List<Integer> ids = new ArrayList<>();
		// Every field of an entry must be read in wire order, even unused ones, or the next room's
		// id would be taken from the wrong place.
		for (int i = result.readInt(); i > 0; i--) {
			ids.add(result.readInt());
			result.readStr();
			result.readInt();
			result.readStr();
			// Three ints in a row, all skipped.
			for (int j = 0; j < 3; j++)
				result.readInt();
			result.readStr();
			result.readInt();
			result.readInt();
			// A count-prefixed list of tag strings; a count of zero reads nothing.
			for (int tags = result.readInt(); tags > 0; tags--)
				result.readStr();
			result.readStr();
			result.readBool();
		}
		// Ids keep reply order, so comparing with List.of also checks the order.
		return ids;
	}

	@Test
	public void ownRoomsTextAndTagSearchAndRoomInfo() throws Exception {
		try (TestClient client = new TestClient()) {
			int id = client.loginOk(P + "owner");
			int alpha = client.createFlat("Navi alpha");
			int beta = client.createFlat("Navi beta");
			// Only beta gets the tag, so the tag search below should find beta alone.
			Instance.get().getDb().execute("UPDATE rooms SET tag1=? WHERE id=?", "navitag", beta);

			assertEquals(List.of(alpha, beta), search(client, EClientMessage.MyRoomsSearch));
			// The padded text is expected to match alpha only, since "Navi al" is not part of
			// "Navi beta".
			assertEquals(List.of(alpha), search(client, EClientMessage.RoomTextSearch, " Navi al "));
			// Searching the owner's name finds both rooms, so text search also matches owners.
			assertEquals(2, search(client, EClientMessage.RoomTextSearch, P + "owner").size());
			client.send(EClientMessage.RoomTextSearch, "   ");
			// Blank text must produce no search result at all; find returns null when none of the
			// synced replies matches the probe.
			assertNull(TestClient.find(client.sync(), GuestRoomSearchResultMessageComposer.compose(0, 0, "", List.of())));
			// Of the two words, only "navitag" is on a room, so beta alone comes back.
			assertEquals(List.of(beta), search(client, EClientMessage.RoomTagSearch, "navitag other"));

			client.send(EClientMessage.GetGuestRoom, alpha, true);
			Reply info = client.await(GetGuestRoomResultMessageComposer.compose(Instance.get().getGameMgr().getRoomMgr().getRoomInfo(alpha), false));
			assertTrue(info.readBool());
			assertEquals(alpha, info.readInt());
			assertEquals("Navi alpha", info.readStr());
			// An unknown room id must get no room-info reply.
			client.send(EClientMessage.GetGuestRoom, 999999, true);
			assertNull(TestClient.find(client.sync(), GetGuestRoomResultMessageComposer.compose(Instance.get().getGameMgr().getRoomMgr().getRoomInfo(alpha), false)));

			client.send(EClientMessage.GetOfficialRooms);
			// Only the leading int of each list reply is checked against a fixed count.
			assertEquals(2, client.await(OfficialRoomsMessageComposer.compose(List.of())).readInt());
			client.send(EClientMessage.GetUserFlatCats);
			assertEquals(7, client.await(UserFlatCatsMessageComposer.compose(List.of())).readInt());

			// Before promotion the toggle is refused and the category stays 0.
			client.send(EClientMessage.ToggleStaffPick, alpha, false);
			client.sync();
			assertEquals(0, Instance.get().getGameMgr().getRoomMgr().getRoomInfo(alpha).categoryId);
			TestClient.promote(id);
			client.send(EClientMessage.ToggleStaffPick, alpha, false);
			client.sync();
			// Once promoted, the same toggle moves the room into category 6.
			assertEquals(6, Instance.get().getDb().queryInt("SELECT category_id FROM rooms WHERE id=?", alpha));
			// the second toggle takes the pick back
			client.send(EClientMessage.ToggleStaffPick, alpha, false);
			client.sync();
			assertEquals(0, Instance.get().getDb().queryInt("SELECT category_id FROM rooms WHERE id=?", alpha));

			client.send(EClientMessage.UpdateNavigatorSettings, alpha);
			// The settings reply echoes the room id that was sent.
			assertEquals(alpha, client.await(NavigatorSettingsMessageComposer.compose(0)).readInt());
		}
	}

	@Test
	public void popularCategoryAndTopRatedListsFollowTheRooms() throws Exception {
		try (TestClient client = new TestClient()) {
			client.loginOk(P + "popular");
			int busy = client.createFlat("Busy room");
			int games = client.createFlat("Games room");
			// The games room gets category 4 and a rating far above any other room, so it should
			// top the score list.
			Instance.get().getDb().execute("UPDATE rooms SET category_id=4, rating=100000 WHERE id=?", games);
			// Entering puts a user in the busy room so it counts as popular.
			client.enter(busy, "");

			// The navigator refreshes its lists when they are older than the refresh time (5 s).
			Thread.sleep(5100);
			// "-1" searches the popular rooms of every category.
			assertTrue(search(client, EClientMessage.PopularRoomsSearch, "-1").contains(busy));
			assertTrue(search(client, EClientMessage.PopularRoomsSearch, "4").contains(games));
			assertEquals(games, search(client, EClientMessage.RoomsWithHighestScoreSearch).get(0));
		}
	}

	@Test
	public void popularTagsCountTheTagsOfGuestRoomsMostUsedFirst() throws Exception {
		try (TestClient client = new TestClient()) {
			int owner = client.loginOk(P + "tagger");
			// Rooms made with guestRoom rather than createFlat; one gets "navigames" and two get
			// "navimusic".
			int[] rooms = { TestClient.guestRoom(owner, "Tag one"), TestClient.guestRoom(owner, "Tag two"), TestClient.guestRoom(owner, "Tag three") };
			Instance.get().getDb().execute("UPDATE rooms SET tag1=? WHERE id=?", "navigames", rooms[0]);
			Instance.get().getDb().execute("UPDATE rooms SET tag2=? WHERE id IN (?,?)", "navimusic", rooms[1], rooms[2]);

			client.send(EClientMessage.GetPopularRoomTags);
			Reply reply = client.await(PopularRoomTagsResultMessageComposer.compose(Map.of()));
			Map<String, Integer> tags = new LinkedHashMap<>();
			for (int i = reply.readInt(); i > 0; i--)
				tags.put(reply.readStr(), reply.readInt());
			assertEquals(2, tags.get("navimusic"));
			assertEquals(1, tags.get("navigames"));
			List<String> order = new ArrayList<>(tags.keySet());
			// With counts 2 and 1, navimusic must be listed before navigames.
			assertTrue(order.indexOf("navimusic") < order.indexOf("navigames"));
		}
	}

	@Test
	public void favouritesHistoryAndFriendsRooms() throws Exception {
		try (TestClient a = new TestClient(); TestClient b = new TestClient()) {
			int aId = a.loginOk(P + "fan");
			int bId = b.loginOk(P + "friend");
			int roomId = b.createFlat("Friend room");

			// The unknown id must produce no change reply, or the next awaited reply would carry
			// 999999 instead of the room id.
			a.send(EClientMessage.AddFavouriteRoom, 999999);
			a.send(EClientMessage.AddFavouriteRoom, roomId);
			Reply added = a.await(FavouriteChangedMessageComposer.compose(0, false));
			assertEquals(roomId, added.readInt());
			assertTrue(added.readBool());
			assertEquals(List.of(roomId), search(a, EClientMessage.MyFavouriteRoomsSearch));
			a.send(EClientMessage.DeleteFavouriteRoom, roomId);
			Reply removed = a.await(FavouriteChangedMessageComposer.compose(0, false));
			assertEquals(roomId, removed.readInt());
			assertFalse(removed.readBool());
			assertEquals(List.of(), search(a, EClientMessage.MyFavouriteRoomsSearch));
			// Removing the favourite also deletes the database row.
			assertEquals(0, Instance.get().getDb().queryInt("SELECT COUNT(*) FROM user_favoriterooms WHERE user_id=?", aId));

			a.send(EClientMessage.OpenFlatConnection, roomId, "");
			// Entering and quitting is enough to put the room into the history.
			a.send(EClientMessage.Quit);
			assertEquals(List.of(roomId), search(a, EClientMessage.MyRoomHistorySearch));

			// The buddy row is written directly, so the messenger is reloaded for the session to
			// see the friend.
			Instance.get().getDb().execute("INSERT INTO user_imbuddies(user_id,user2_id,accepted) VALUES (?,?,1)", aId, bId);
			TestClient.session(aId).getMessenger().reload();
			assertEquals(List.of(roomId), search(a, EClientMessage.MyFriendsRoomsSearch));
			// No friend is in a room yet, so this list is empty until b enters.
			assertEquals(List.of(), search(a, EClientMessage.RoomsWhereMyFriendsAreSearch));
			b.enter(roomId, "");
			assertEquals(List.of(roomId), search(a, EClientMessage.RoomsWhereMyFriendsAreSearch));
		}
	}

	@Test
	public void ownerUpdatesTheThumbnail() throws Exception {
		try (TestClient client = new TestClient()) {
			client.loginOk(P + "painter");
			int roomId = client.createFlat("Painted room");
			client.send(EClientMessage.UpdateRoomThumbnail, roomId, 1, 2, 1, 5, 6);
			// Outside the room the update gets no result.
			assertNull(TestClient.find(client.sync(), RoomThumbnailUpdateResultMessageComposer.compose(ROOM, true)));

			client.send(EClientMessage.OpenFlatConnection, roomId, "");
			client.send(EClientMessage.UpdateRoomThumbnail, roomId, 1, 2, 1, 5, 6);
			Reply result = client.await(RoomThumbnailUpdateResultMessageComposer.compose(ROOM, true));
			assertEquals(roomId, result.readInt());
			assertTrue(result.readBool());
			client.sync();
			// The expected icon is the five ints sent, each encoded with encodeIntToStr and joined
			// in the same order.
			String icon = WireCodec.encodeIntToStr(1) + WireCodec.encodeIntToStr(2) + WireCodec.encodeIntToStr(1) + WireCodec.encodeIntToStr(5) + WireCodec.encodeIntToStr(6);
			assertEquals(icon, Instance.get().getDb().queryStr("SELECT icon FROM rooms WHERE id=?", roomId));
		}
	}
}
