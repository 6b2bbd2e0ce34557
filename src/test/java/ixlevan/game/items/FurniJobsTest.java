/*
 * Drives catalog, inventory and furniture handling end to end: each test logs in a fresh user with
 * a set purse through TestClient, sends client messages over the socket and checks both the
 * replies and server-side state in sessions, the item manager and the database. Replies are
 * matched by their two-character header, so the static probe messages are built only to supply
 * headers. The helpers chain as a test does: buy collects new item ids from the unseen-items
 * notice, enterOwnRoom makes and enters a guest room, place reports the z of an accepted floor
 * item, and awaitState follows state updates.
 */
package ixlevan.game.items;

import static org.junit.jupiter.api.Assertions.*;

import ixlevan.Instance;
import ixlevan.TestClient;
import ixlevan.TestClient.Reply;
import ixlevan.communication.messages.EClientMessage;
import ixlevan.communication.messages.outgoing.catalog.*;
import ixlevan.communication.messages.outgoing.inventory.furni.FurniListMessageComposer;
import ixlevan.communication.messages.outgoing.inventory.purse.CreditBalanceMessageComposer;
import ixlevan.communication.messages.outgoing.notifications.ActivityPointNotificationMessageComposer;
import ixlevan.communication.messages.outgoing.notifications.UnseenItemsMessageComposer;
import ixlevan.communication.messages.outgoing.room.engine.*;
import ixlevan.communication.messages.outgoing.sound.*;
import ixlevan.game.rooms.items.RoomItem;
import ixlevan.game.rooms.items.floor.GenericFloorItem;
import ixlevan.game.rooms.items.floor.JukeboxItem;
import ixlevan.game.rooms.items.wall.GenericWallItem;
import ixlevan.game.sessions.Session;
import ixlevan.game.users.User;
import ixlevan.net.protocol.ServerMessage;

import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Catalog, inventory and furniture jobs, through the socket as a client uses them.
 */
public class FurniJobsTest {
	// header-only probes for composers that take a room item
	private static final GenericFloorItem FLOOR = probeFloor();
	/**
	 * The probe items carry just a definition and empty text fields; only the headers of the
	 * messages built from them are used, since await and find compare the first two characters.
	 */
	private static final GenericWallItem WALL = probeWall();
	private static final ServerMessage OBJECT_ADD = ObjectAddMessageComposer.compose(FLOOR);
	private static final ServerMessage OBJECT_UPDATE = ObjectUpdateMessageComposer.compose(FLOOR);
	private static final ServerMessage OBJECT_REMOVE = ObjectRemoveMessageComposer.compose(FLOOR);
	private static final ServerMessage OBJECT_DATA = ObjectDataUpdateMessageComposer.compose(FLOOR);
	private static final ServerMessage OBJECTS_DATA = ObjectsDataUpdateMessageComposer.compose(Collections.emptyList());
	private static final ServerMessage ITEM_ADD = ItemAddMessageComposer.compose(WALL);
	private static final ServerMessage ITEM_UPDATE = ItemUpdateMessageComposer.compose(WALL);
	private static final ServerMessage JUKEBOX_DISKS = JukeboxSongDisksMessageComposer.compose(probeJukebox());
	/**
	 * Unlike the probes above, these two headers are package-visible.
	 */
	static final ServerMessage UNSEEN = UnseenItemsMessageComposer.compose(Collections.emptyList());
	static final ServerMessage CREDITS = CreditBalanceMessageComposer.compose(new User());

	private static GenericFloorItem probeFloor() {
		GenericFloorItem item = new GenericFloorItem();
		item.definition = new ItemDefinition();
		// Chained assignment: the state is set to the empty string and the sprite takes the same
		// value.
		item.definition.sprite = item.state = "";
		return item;
	}

	private static JukeboxItem probeJukebox() {
		JukeboxItem item = new JukeboxItem();
		item.definition = new ItemDefinition();
		item.definition.data = "0";
		return item;
	}

	private static GenericWallItem probeWall() {
		GenericWallItem item = new GenericWallItem();
		item.definition = new ItemDefinition();
		item.definition.sprite = item.state = item.position = "";
		return item;
	}

	/** Creates a room of the session's user and enters it. */
	static int enterOwnRoom(TestClient client, Session session) throws Exception {
		// Each call makes a new model_a room named FurniJobsTest, so a second call moves the
		// client to another room.
		int roomId = TestClient.guestRoom(session.getUser().id, "FurniJobsTest");
		client.enter(roomId);
		return roomId;
	}

	/** Buys a product and returns the ids of the new items. */
	static int[] buy(TestClient client, int productId, String data) throws Exception {
		// The first field is 0 in every purchase sent here; data is the extra text a product
		// takes, such as a wallpaper number or a trophy inscription.
		client.send(EClientMessage.PurchaseFromCatalog, 0, productId, data);
		Reply unseen = client.await(UNSEEN);
		// The notice starts with a count followed by that many item ids, e.g. two for the
		// teleporter pair of product 5 and twenty for the post-it product 40.
		int[] ids = new int[unseen.readInt()];
		for (int i = 0; i < ids.length; i++)
			ids[i] = unseen.readInt();
		// Draining the rest of the purchase answer keeps its later messages from being matched by
		// the caller's next await.
		client.sync();
		return ids;
	}

	/** Places a floor item and returns its z, or NaN when the room refused it. */
	static float place(TestClient client, int itemId, int x, int y, int rotation) throws Exception {
		// The place request is one space-separated string, e.g. "57 5 2 0" for item 57 at x 5, y
		// 2, rotation 0.
		client.send(EClientMessage.PlaceObject, itemId + " " + x + " " + y + " " + rotation);
		Reply added = TestClient.find(client.sync(), OBJECT_ADD);
		// A refused placement sends no object-add before the latency answer that ends sync.
		if (added == null)
			return Float.NaN;
		assertEquals(itemId, added.readInt());
		// The string between the id and the coordinates is skipped unread.
		added.readStr();
		assertEquals(x, added.readInt());
		assertEquals(y, added.readInt());
		assertEquals(rotation, added.readInt());
		// The height arrives as text and is parsed to a float.
		return Float.parseFloat(added.readStr());
	}

	@Test
	public void catalogIndexShowsVisiblePagesAndPageListsProducts() throws Exception {
		try (TestClient client = new TestClient()) {
			client.loginWithPurse("FurniJobsTest_index", 0, 0);
			client.send(EClientMessage.GetCatalogIndex);
			// The empty list and null only give the composer something to build; the header is
			// what matters.
			String index = client.await(CatalogIndexMessageComposer.compose(Collections.emptyList(), null)).toString();
			assertTrue(index.contains("Front Page") && index.contains("Basics"), index);
			// The staff page name must stay hidden from this plain user.
			assertFalse(index.contains("Staff"), index);

			client.send(EClientMessage.GetCatalogPage, 3);
			Reply page = client.await(CatalogPageMessageComposer.compose(new ixlevan.game.catalog.CatalogPage()));
			assertEquals(3, page.readInt());
			assertEquals("default_3x3", page.readStr());
			assertTrue(page.toString().contains("chair_plain"));
			// the staff page is refused without an answer
			client.send(EClientMessage.GetCatalogPage, 19);
			// Page 19 is the staff page: no page message arrives before the latency answer.
			assertNull(TestClient.find(client.sync(), CatalogPageMessageComposer.compose(new ixlevan.game.catalog.CatalogPage())));
		}
	}

	@Test
	public void purchaseBillsCreditsOrPixelsAndRefusesWhenShort() throws Exception {
		try (TestClient client = new TestClient()) {
			Session session = client.loginWithPurse("FurniJobsTest_buyer", 12, 60);
			// Product 1 is the plain chair at 3 credits: the purse of 12 drops to 9 in the balance
			// message and in the users row.
			client.send(EClientMessage.PurchaseFromCatalog, 0, 1, "");
			List<Reply> replies = client.sync();
			Reply unseen = TestClient.find(replies, UNSEEN);
			assertEquals(1, unseen.readInt());
			int chairId = unseen.readInt();
			assertNotNull(TestClient.find(replies, PurchaseOKMessageComposer.compose(Instance.get().getGameMgr().getCatalog().getProduct(1))));
			assertEquals(9, TestClient.find(replies, CREDITS).readInt());
			assertEquals(9, Instance.get().getDb().queryInt("SELECT credits FROM users WHERE id=?", session.getUser().id));

			// pixels
			client.send(EClientMessage.PurchaseFromCatalog, 0, 21, "");
			// Product 21 is paid in pixels: 60 minus 50 leaves the 10 that the notification
			// carries first.
			assertEquals(10, TestClient.find(client.sync(), ActivityPointNotificationMessageComposer.compose(0, 0)).readInt());
			assertEquals(10, session.getUser().pixels);

			// a teleporter costs 10: refused, nothing billed
			client.send(EClientMessage.PurchaseFromCatalog, 0, 5, "");
			// An empty list means the server sent nothing at all before the latency answer, not
			// even an error.
			assertTrue(client.sync().isEmpty());
			assertEquals(9, session.getUser().credits);

			// the inventory lists the bought items
			client.send(EClientMessage.RequestFurniInventory);
			Reply list = client.await(FurniListMessageComposer.compose(Collections.emptyList()));
			// Two items: the chair and the pixel bag; the refused teleporter adds nothing.
			assertEquals(2, list.readInt());
			assertTrue(list.toString().contains("chair_plain") && list.toString().contains("pixel_bag"));
			assertNotNull(session.getItemInventory().getItem(chairId));
		}
	}

	@Test
	public void wallpaperIsAppliedToTheRoomAndAPosterIsAPlainWallItem() throws Exception {
		try (TestClient client = new TestClient()) {
			Session session = client.loginWithPurse("FurniJobsTest_decorator", 10, 0);
			int roomId = enterOwnRoom(client, session);
			// The user becomes administrator before the property requests are sent.
			TestClient.promote(session.getUser().id);
			int poster = buy(client, 44, "")[0];
			int wallpaper = buy(client, 46, "101")[0];
			// The poster is sent first, yet the first property message awaited is the wallpaper
			// one, so the poster produces none.
			client.send(EClientMessage.RequestRoomPropertySet, poster);
			client.send(EClientMessage.RequestRoomPropertySet, wallpaper);
			Reply property = client.await(RoomPropertyMessageComposer.compose("", ""));
			assertEquals("wallpaper", property.readStr());
			assertEquals("101", property.readStr());
			assertEquals("101", Instance.get().getDb().queryStr("SELECT wallpaper FROM rooms WHERE id=?", roomId));
			// The wallpaper is used up by being applied, while the poster stays in the inventory.
			assertNull(session.getItemInventory().getItem(wallpaper));
			assertNotNull(session.getItemInventory().getItem(poster));
		}
	}

	@Test
	public void teleportersComeInLinkedPairs() throws Exception {
		try (TestClient client = new TestClient()) {
			client.loginWithPurse("FurniJobsTest_tele", 10, 0);
			int[] ids = buy(client, 5, "");
			assertEquals(2, ids.length);
			ItemManager itemMgr = Instance.get().getGameMgr().getItemMgr();
			// Each half of the pair stores the other's id as text in its data, e.g. ids 70 and 71
			// hold "71" and "70".
			assertEquals(Integer.toString(ids[1]), itemMgr.getItem(ids[0]).data);
			assertEquals(Integer.toString(ids[0]), itemMgr.getItem(ids[1]).data);
		}
	}

	@Test
	public void placeMoveRotateAndPickUpFloorAndWallItems() throws Exception {
		try (TestClient client = new TestClient()) {
			Session session = client.loginWithPurse("FurniJobsTest_placer", 20, 0);
			int roomId = enterOwnRoom(client, session);
			int table = buy(client, 2, "")[0];
			int shelf = buy(client, 45, "")[0];
			// a closed tile is refused and the item stays in the inventory
			assertTrue(Float.isNaN(place(client, table, 0, 0, 0)));
			assertEquals(0f, place(client, table, 5, 2, 0));
			assertNull(session.getItemInventory().getItem(table));
			// A placed item records its room id; after the pickup below it goes back to 0.
			assertEquals(roomId, Instance.get().getGameMgr().getItemMgr().getItemRoomId(table));

			// MoveObject carries id, x, y and rotation as separate integers, and the update echoes
			// them in that order after the skipped string.
			client.send(EClientMessage.MoveObject, table, 7, 3, 2);
			Reply moved = client.await(OBJECT_UPDATE);
			assertEquals(table, moved.readInt());
			moved.readStr();
			assertEquals(7, moved.readInt());
			assertEquals(3, moved.readInt());
			assertEquals(2, moved.readInt());

			// Wall items take a position string in place of coordinates, echoed back unchanged in
			// the add message.
			client.send(EClientMessage.PlaceObject, shelf + " :w=3,2 l=10,20 l");
			Reply added = client.await(ITEM_ADD);
			assertEquals(shelf, added.readInt());
			added.readStr();
			assertEquals(":w=3,2 l=10,20 l", added.readStr());
			client.send(EClientMessage.MoveWallItem, shelf, ":w=4,2 l=1,2 r");
			assertNotNull(client.await(ITEM_UPDATE));

			// The pickup answers in order: the object removal to the room, then the unseen notice
			// returning the table to the inventory.
			client.send(EClientMessage.PickupObject, 2, table);
			assertEquals(table, client.await(OBJECT_REMOVE).readInt());
			Reply unseen = client.await(UNSEEN);
			assertEquals(1, unseen.readInt());
			assertEquals(table, unseen.readInt());
			assertNotNull(session.getItemInventory().getItem(table));
			assertEquals(0, Instance.get().getGameMgr().getItemMgr().getItemRoomId(table));
		}
	}

	@Test
	public void stackingFollowsTheStackableAndSolidFlags() throws Exception {
		try (TestClient client = new TestClient()) {
			Session session = client.loginWithPurse("FurniJobsTest_stacker", 30, 0);
			enterOwnRoom(client, session);
			int crate1 = buy(client, 29, "")[0], crate2 = buy(client, 29, "")[0];
			int chair1 = buy(client, 1, "")[0], chair2 = buy(client, 1, "")[0];
			// Each crate raises the stack by 1: the first sits at 0, the second at 1 and the chair
			// on top at 2.
			assertEquals(0f, place(client, crate1, 5, 5, 0));
			assertEquals(1f, place(client, crate2, 5, 5, 0));
			assertEquals(2f, place(client, chair1, 5, 5, 0));
			// nothing stacks on a chair
			assertTrue(Float.isNaN(place(client, chair2, 5, 5, 0)));
		}
	}

	@Test
	public void onlyUsersWithRightsPlaceAndOnlyTheOwnerPicksUp() throws Exception {
		try (TestClient owner = new TestClient(); TestClient guest = new TestClient()) {
			Session ownerSession = owner.loginWithPurse("FurniJobsTest_rightsowner", 10, 0);
			Session guestSession = guest.loginWithPurse("FurniJobsTest_rightsguest", 10, 0);
			int roomId = enterOwnRoom(owner, ownerSession);
			int chair = buy(owner, 1, "")[0];
			assertEquals(0f, place(owner, chair, 5, 5, 0));
			guest.enter(roomId);
			int guestChair = buy(guest, 1, "")[0];
			// The guest is in the room but holds no rights there, so its chair is refused at 6,6.
			assertTrue(Float.isNaN(place(guest, guestChair, 6, 6, 0)));
			guest.send(EClientMessage.PickupObject, 2, chair);
			// The guest's pickup draws no removal, and the owner's chair keeps its room id.
			assertNull(TestClient.find(guest.sync(), OBJECT_REMOVE));
			assertEquals(roomId, Instance.get().getGameMgr().getItemMgr().getItemRoomId(chair));
		}
	}

	@Test
	public void giftGoesToTheReceiverAndOpensIntoTheProduct() throws Exception {
		try (TestClient sender = new TestClient(); TestClient receiver = new TestClient()) {
			Session senderSession = sender.loginWithPurse("FurniJobsTest_giver", 10, 0);
			Session receiverSession = receiver.loginWithPurse("FurniJobsTest_receiver", 0, 0);
			ixlevan.game.catalog.Catalog catalog = Instance.get().getGameMgr().getCatalog();
			sender.send(EClientMessage.GetIsOfferGiftable, 1);
			sender.send(EClientMessage.GetIsOfferGiftable, 24);
			ServerMessage giftable = IsOfferGiftableMessageComposer.compose(catalog.getProduct(1), true);
			// Both answers share one header and arrive in request order, so the first is for
			// product 1 and the second for product 24.
			Reply chairGiftable = sender.await(giftable), boxGiftable = sender.await(giftable);
			assertEquals(1, chairGiftable.readInt());
			assertTrue(chairGiftable.readBool());
			assertEquals(24, boxGiftable.readInt());
			assertFalse(boxGiftable.readBool());
			sender.send(EClientMessage.PurchaseFromCatalogAsGift, 0, 1, "", "FurniJobsTest_nobody", "hi");
			// Naming a user who does not exist gets a not-found answer and leaves the 10 credits
			// untouched.
			assertNotNull(TestClient.find(sender.sync(), GiftReceiverNotFoundMessageComposer.compose("")));
			assertEquals(10, senderSession.getUser().credits);

			sender.send(EClientMessage.PurchaseFromCatalogAsGift, 0, 1, "", "FurniJobsTest_receiver", "hi");
			// A gift bills like a purchase: the 3-credit chair leaves the sender 7, and the
			// receiver's inventory gets a box rather than the chair.
			assertEquals(7, sender.await(CREDITS).readInt());
			Reply unseen = receiver.await(UNSEEN);
			assertEquals(1, unseen.readInt());
			int box = unseen.readInt();
			assertTrue(receiverSession.getItemInventory().getItem(box).is(ixlevan.game.rooms.items.floor.PresentBoxItem.class));

			enterOwnRoom(receiver, receiverSession);
			assertEquals(0f, place(receiver, box, 5, 5, 0));
			// a box naming no product stays where it is
			RoomItem placed = receiverSession.getRoom().getItem(box);
			String gift = placed.data;
			// The box data is swapped for one naming no product, to check that opening then fails
			// in place; it is restored before the real opening.
			placed.data = "99999/";
			receiver.send(EClientMessage.PresentOpen, box);
			assertNull(TestClient.find(receiver.sync(), OBJECT_REMOVE));
			assertNotNull(Instance.get().getGameMgr().getItemMgr().getItem(box));
			placed.data = gift;
			receiver.send(EClientMessage.PresentOpen, box);
			List<Reply> replies = receiver.sync();
			assertNotNull(TestClient.find(replies, OBJECT_REMOVE));
			// The opened answer carries two strings, the second being the product's sprite; a
			// fresh unseen notice hands the chair to the receiver.
			Reply opened = TestClient.find(replies, ixlevan.communication.messages.outgoing.room.furniture.PresentOpenedMessageComposer.compose(Instance.get().getGameMgr().getCatalog().getProduct(1)));
			assertEquals("S", opened.readStr());
			assertEquals("chair_plain", opened.readStr());
			unseen = TestClient.find(replies, UNSEEN);
			assertEquals(1, unseen.readInt());
			assertEquals("chair_plain", receiverSession.getItemInventory().getItem(unseen.readInt()).definition.sprite);
			// The box itself is gone from the item manager after opening.
			assertNull(Instance.get().getGameMgr().getItemMgr().getItem(box));
		}
	}

	@Test
	public void voucherRedeemsOnceThenGivesAnError() throws Exception {
		try (TestClient client = new TestClient()) {
			Session session = client.loginWithPurse("FurniJobsTest_voucher", 5, 0);
			// The voucher row gives 25 credits, so the purse of 5 becomes 30.
			Instance.get().getDb().execute("INSERT INTO vouchers(code,type,data) VALUES (?,'credits','25')", "FJT-CODE");
			client.send(EClientMessage.RedeemVoucher, "FJT-CODE");
			List<Reply> replies = client.sync();
			assertEquals(30, TestClient.find(replies, CREDITS).readInt());
			assertNotNull(TestClient.find(replies, VoucherRedeemOkMessageComposer.compose()));
			assertEquals(30, Instance.get().getDb().queryInt("SELECT credits FROM users WHERE id=?", session.getUser().id));
			client.send(EClientMessage.RedeemVoucher, "FJT-CODE");
			replies = client.sync();
			// A second redeem of the same code answers with an error whose first int is 1, and
			// sends no balance.
			assertEquals(1, TestClient.find(replies, VoucherRedeemErrorMessageComposer.compose(0)).readInt());
			assertNull(TestClient.find(replies, CREDITS));
		}
	}

	@Test
	public void boughtEffectIsAddedAndActivates() throws Exception {
		try (TestClient client = new TestClient()) {
			// The effect is bought with a purse of 0 credits and 30 pixels, and the added and
			// activated messages both lead with effect 4.
			client.loginWithPurse("FurniJobsTest_effect", 0, 30);
			client.send(EClientMessage.PurchaseFromCatalog, 0, 49, "");
			Reply added = client.await(ixlevan.communication.messages.outgoing.inventory.avatareffect.AvatarEffectAddedMessageComposer.compose(new ixlevan.game.users.effects.AvatarEffect()));
			assertEquals(4, added.readInt());
			client.send(EClientMessage.AvatarEffectActivated, 4);
			Reply activated = client.await(ixlevan.communication.messages.outgoing.inventory.avatareffect.AvatarEffectActivatedMessageComposer.compose(new ixlevan.game.users.effects.AvatarEffect()));
			assertEquals(4, activated.readInt());
		}
	}

	/** Reads state updates of the item, single or bundled, until one carries a state other than the given. */
	static String awaitState(TestClient client, int itemId, String skip) throws Exception {
		// Only the two-character headers of the single and bundled state updates are compared; any
		// other message is skipped.
		String single = OBJECT_DATA.toString().substring(0, 2), bundle = OBJECTS_DATA.toString().substring(0, 2);
		for (;;) {
			// With no matching update, the socket's 5 second read timeout ends the wait with an
			// exception.
			String msg = client.read(1);
			if (!msg.startsWith(single) && !msg.startsWith(bundle))
				continue;
			Reply update = new Reply(msg);
			// A single update holds one id and state; a bundle leads with a count, e.g. 3 pairs to
			// read.
			for (int n = msg.startsWith(single) ? 1 : update.readInt(); n > 0; n--) {
				int id = update.readInt();
				String state = update.readStr();
				// Updates for other items, or ones repeating the skipped state, are read past;
				// passing "?" as skip takes the item's first update.
				if (id == itemId && !state.equals(skip))
					return state;
			}
		}
	}

	@Test
	public void diceSwitchAndRandomStateItemsChangeState() throws Exception {
		try (TestClient client = new TestClient()) {
			Session session = client.loginWithPurse("FurniJobsTest_dice", 20, 0);
			enterOwnRoom(client, session);
			// the avatar stands at the door 3,5: the dice and the lava lamp touch it
			int dice = buy(client, 14, "")[0], lamp = buy(client, 12, "")[0], lava = buy(client, 13, "")[0];
			place(client, dice, 4, 5, 0);
			place(client, lamp, 8, 8, 0);
			place(client, lava, 4, 6, 0);
			client.send(EClientMessage.ThrowDice, dice);
			// The dice first report "-1" while rolling and then a face from 1 to 6; turning them
			// off gives "0".
			assertEquals("-1", awaitState(client, dice, "?"));
			int face = Integer.parseInt(awaitState(client, dice, "-1"));
			assertTrue(face >= 1 && face <= 6, "" + face);
			client.send(EClientMessage.DiceOff, dice);
			assertEquals("0", awaitState(client, dice, "" + face));

			client.send(EClientMessage.UseFurniture, lamp, 0);
			// Each use flips the lamp between "1" and "0".
			assertEquals("1", awaitState(client, lamp, "?"));
			client.send(EClientMessage.UseFurniture, lamp, 0);
			assertEquals("0", awaitState(client, lamp, "?"));

			client.send(EClientMessage.SetRandomState, lava, 0);
			// The random-state item settles on a state from 1 to 4.
			int lavaState = Integer.parseInt(awaitState(client, lava, "?"));
			assertTrue(lavaState >= 1 && lavaState <= 4, "" + lavaState);

			int light = buy(client, 42, "")[0];
			client.send(EClientMessage.PlaceObject, light + " :w=3,2 l=10,20 l");
			client.await(ITEM_ADD);
			client.send(EClientMessage.UseWallItem, light, 0);
			// The wall light's update carries two strings before the state, which reads "1" after
			// one use.
			Reply update = client.await(ITEM_UPDATE);
			assertEquals(light, update.readInt());
			update.readStr();
			update.readStr();
			assertEquals("1", update.readStr());
		}
	}

	@Test
	public void teleporterTakesTheUserToTheLinkedOneInAnotherRoom() throws Exception {
		try (TestClient client = new TestClient()) {
			Session session = client.loginWithPurse("FurniJobsTest_teleporter", 10, 0);
			int[] teles = buy(client, 5, "");
			int farRoom = enterOwnRoom(client, session);
			// The first enterOwnRoom makes the far room that holds teles[1]; the second makes and
			// enters another room for teles[0].
			place(client, teles[1], 8, 8, 2);
			enterOwnRoom(client, session);
			// the door tile 3,5 is in front of a teleporter at 4,5 facing west
			place(client, teles[0], 4, 5, 6);
			client.send(EClientMessage.UseFurniture, teles[0], 0);
			// Arriving through the link shows up as the far room's ready message, and the session
			// then points at that room.
			Reply ready = client.await(ixlevan.communication.messages.outgoing.room.session.RoomReadyMessageComposer.compose(Instance.get().getGameMgr().getRoomMgr().getRoomInstance(farRoom, true)));
			assertNotNull(ready);
			assertEquals(farRoom, session.getRoom().getInfo().id);
		}
	}

	@Test
	public void oneWayDoorLetsTheUserThrough() throws Exception {
		try (TestClient client = new TestClient()) {
			Session session = client.loginWithPurse("FurniJobsTest_oneway", 10, 0);
			enterOwnRoom(client, session);
			int door = buy(client, 7, "")[0];
			place(client, door, 4, 5, 6);
			client.send(EClientMessage.EnterOneWayDoor, door);
			long end = java.lang.System.currentTimeMillis() + 5000;
			// Polls every 100 ms for up to 5 seconds until the avatar, starting at the door 3,5,
			// stands on 5,5 beyond the door at 4,5.
			while (!(session.getRoomUser().getTile().x == 5 && session.getRoomUser().getTile().y == 5) && java.lang.System.currentTimeMillis() < end)
				Thread.sleep(100);
			assertEquals(5, session.getRoomUser().getTile().x);
		}
	}

	@Test
	public void creditFurniRedeemsToCreditsAndLeavesTheRoom() throws Exception {
		try (TestClient client = new TestClient()) {
			Session session = client.loginWithPurse("FurniJobsTest_coin", 10, 0);
			enterOwnRoom(client, session);
			int coin = buy(client, 20, "")[0];
			place(client, coin, 6, 6, 0);
			client.send(EClientMessage.CreditFurniRedeem, coin);
			List<Reply> replies = client.sync();
			// The purse returns to the starting 10, so redeeming pays back exactly what the coin
			// cost, and the coin leaves both the room and the item manager.
			assertEquals(10, TestClient.find(replies, CREDITS).readInt());
			assertEquals(coin, TestClient.find(replies, OBJECT_REMOVE).readInt());
			assertNull(Instance.get().getGameMgr().getItemMgr().getItem(coin));
		}
	}

	@Test
	public void postItIsPlacedAndEdited() throws Exception {
		try (TestClient client = new TestClient()) {
			Session session = client.loginWithPurse("FurniJobsTest_postit", 10, 0);
			enterOwnRoom(client, session);
			int[] notes = buy(client, 40, "");
			// One purchase of product 40 yields 20 notes.
			assertEquals(20, notes.length);
			client.send(EClientMessage.PlacePostIt, notes[0], ":w=3,2 l=10,20 l");
			Reply added = client.await(ITEM_ADD);
			assertEquals(notes[0], added.readInt());
			// The first word and the rest of the data are read back as two separate strings.
			client.send(EClientMessage.SetItemData, notes[0], "9CCEFF hello there");
			client.send(EClientMessage.GetItemData, notes[0]);
			Reply data = client.await(ItemDataUpdateMessageComposer.compose(new ixlevan.game.rooms.items.wall.PostItItem()));
			assertEquals(notes[0], data.readInt());
			assertEquals("9CCEFF", data.readStr());
			assertEquals("hello there", data.readStr());
		}
	}

	@Test
	public void dimmerPresetsAreSavedAndSwitched() throws Exception {
		try (TestClient client = new TestClient()) {
			Session session = client.loginWithPurse("FurniJobsTest_dimmer", 10, 0);
			enterOwnRoom(client, session);
			int dimmer = buy(client, 41, "")[0];
			client.send(EClientMessage.PlaceObject, dimmer + " :w=3,2 l=10,20 l");
			client.await(ITEM_ADD);
			client.send(EClientMessage.RoomDimmerSavePreset, 2, 2, "#0053F7", 200);
			client.send(EClientMessage.RoomDimmerGetPresets);
			Reply presets = client.await(ixlevan.communication.messages.outgoing.room.furniture.RoomDimmerPresetsMessageComposer.compose(
					(ixlevan.game.rooms.items.wall.RoomDimmerItem) session.getRoom().getItem(dimmer)));
			// The first ints read back are 3 and 2, then a true flag, and the saved colour appears
			// in the presets text.
			assertEquals(3, presets.readInt());
			assertEquals(2, presets.readInt());
			assertTrue(presets.readBool());
			assertTrue(presets.toString().contains("#0053F7"), presets.toString());
			client.send(EClientMessage.RoomDimmerChangeState);
			// sync waits until the toggle is handled before the enabled field is read directly.
			client.sync();
			assertFalse(((ixlevan.game.rooms.items.wall.RoomDimmerItem) session.getRoom().getItem(dimmer)).enabled);
		}
	}

	@Test
	public void trophyCarriesItsInscription() throws Exception {
		try (TestClient client = new TestClient()) {
			Session session = client.loginWithPurse("FurniJobsTest_trophy", 10, 0);
			enterOwnRoom(client, session);
			int trophy = buy(client, 26, "Well done")[0];
			client.send(EClientMessage.PlaceObject, trophy + " 6 6 0");
			Reply added = client.await(OBJECT_ADD);
			String state = added.toString();
			// The placed trophy's add message holds the buyer's name followed by a tab, and the
			// inscription from the purchase data.
			assertTrue(state.contains("FurniJobsTest_trophy\t"), state);
			assertTrue(state.contains("Well done"), state);
		}
	}

	@Test
	public void jukeboxTakesDisksPlaysAndGivesThemBack() throws Exception {
		try (TestClient client = new TestClient()) {
			Session session = client.loginWithPurse("FurniJobsTest_jukebox", 30, 0);
			enterOwnRoom(client, session);
			int jukebox = buy(client, 22, "")[0], disk = buy(client, 23, "")[0];
			// a disk's state names its song
			session.getItemInventory().getItem(disk).state = "1";
			place(client, jukebox, 6, 6, 0);
			client.send(EClientMessage.GetUserSongDisks);
			Reply disks = client.await(UserSongDisksInventoryMessageComposer.compose(Collections.emptyList()));
			assertEquals(1, disks.readInt());
			assertEquals(disk, disks.readInt());

			client.send(EClientMessage.AddJukeboxDisk, disk);
			Reply playlist = client.await(JUKEBOX_DISKS);
			// The playlist reads 10 first, then the count 1, the disk id and the state 1 given
			// above; the disk has left the inventory.
			assertEquals(10, playlist.readInt());
			assertEquals(1, playlist.readInt());
			assertEquals(disk, playlist.readInt());
			assertEquals(1, playlist.readInt());
			assertNull(session.getItemInventory().getItem(disk));

			client.send(EClientMessage.UseFurniture, jukebox, 0);
			Reply playing = client.await(NowPlayingMessageComposer.compose(session.getRoom().getJukebox()));
			assertEquals(1, playing.readInt());
			// Now playing reads 1 then 0 here; once the second disk moves up to place 0, it reads
			// 2 then 0.
			assertEquals(0, playing.readInt());

			// with the second disk playing, taking out the first keeps it playing at its new place
			int second = buy(client, 23, "")[0];
			session.getItemInventory().getItem(second).state = "2";
			client.send(EClientMessage.AddJukeboxDisk, second);
			client.await(JUKEBOX_DISKS);
			JukeboxItem box = session.getRoom().getJukebox();
			// The song is advanced on the server object directly, and the now-playing message this
			// causes is awaited before the removal.
			box.nextSong();
			client.await(NowPlayingMessageComposer.compose(box));
			client.send(EClientMessage.RemoveJukeboxDisk, 0);
			client.await(JUKEBOX_DISKS);
			client.send(EClientMessage.GetNowPlaying);
			playing = client.await(NowPlayingMessageComposer.compose(box));
			assertEquals(2, playing.readInt());
			assertEquals(0, playing.readInt());
			// no disk at that place
			assertNull(box.unloadDisk(1));

			client.send(EClientMessage.RemoveJukeboxDisk, 0);
			playlist = client.await(JUKEBOX_DISKS);
			playlist.readInt();
			// Removing place 0 again empties the list, so its count, the second int, is 0; the
			// first disk, returned by the earlier removal, is still in the inventory.
			assertEquals(0, playlist.readInt());
			assertNotNull(session.getItemInventory().getItem(disk));
		}
	}
}
