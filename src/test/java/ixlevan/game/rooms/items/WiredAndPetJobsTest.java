/*
 * Drives pets, wired furniture, room bots and local sessions through TestClient logins and checks
 * both the replies and the live room objects. Items and pets are inserted straight into the
 * database before the room is entered, so they load with it. The package-visible helpers item,
 * awaitState and walk are also imported by RoomGameJobsTest. Asynchronous effects such as walking,
 * item states and local sessions are polled for with short sleeps, and a fixed 550 ms pause is
 * used wherever a wired trigger's 500 ms limit must pass before it can fire again.
 */
package ixlevan.game.rooms.items;

import static ixlevan.TestClient.guestRoom;
import static org.junit.jupiter.api.Assertions.*;

import ixlevan.Instance;
import ixlevan.TestClient;
import ixlevan.TestClient.Reply;
import ixlevan.communication.messages.EClientMessage;
import ixlevan.communication.messages.outgoing.catalog.SellablePetBreedsMessageComposer;
import ixlevan.communication.messages.outgoing.inventory.pets.PetAddedToInventoryMessageComposer;
import ixlevan.communication.messages.outgoing.inventory.pets.PetInventoryMessageComposer;
import ixlevan.communication.messages.outgoing.inventory.pets.PetRemovedFromInventoryMessageComposer;
import ixlevan.communication.messages.outgoing.room.pets.PetCommandsMessageComposer;
import ixlevan.communication.messages.outgoing.room.pets.PetInfoMessageComposer;
import ixlevan.communication.messages.outgoing.users.ApproveNameMessageComposer;
import ixlevan.communication.messages.outgoing.users.PetRespectNotificationMessageComposer;
import ixlevan.game.items.InventoryItem;
import ixlevan.game.pets.Pet;
import ixlevan.game.pets.PetType;
import ixlevan.game.pets.RoomPet;
import ixlevan.game.rooms.instance.RoomInstance;
import ixlevan.communication.messages.outgoing.room.engine.UsersMessageComposer;
import ixlevan.core.Configuration;
import ixlevan.game.rooms.instance.RoomAvatar;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.communication.messages.outgoing.userdefinedroomevents.WiredFurniActionMessageComposer;
import ixlevan.game.rooms.items.wired.WiredAction;
import ixlevan.game.rooms.items.wired.WiredItem;
import ixlevan.game.sessions.local.LocalSession;
import ixlevan.game.sessions.Session;

import java.util.List;

import org.junit.jupiter.api.Test;

public class WiredAndPetJobsTest {
	/**
	 * Prefix of the usernames and room names here and in RoomGameJobsTest; the wired test also
	 * uses its guest's full name as condition text.
	 */
	static final String PREFIX = "WiredAndPetJobsTest_";
	/** A pet for header-only probes of the pet composers. */
	private static final Pet PROBE = new Pet();
	static {
		// Gives the probe empty name fields and a blank PetType before any composer is called with
		// it.
		PROBE.name = PROBE.color = PROBE.ownerName = "";
		PROBE.type = new PetType();
	}

	/** Puts an item of the definition into the room (before it loads). */
	static int item(int roomId, int definitionId, int x, int y, double z) {
		// Returns the new row's id; owner 0 and state '0' for every item, and z lets several wired
		// items stack on one tile at 0, 0.5, 1.0 and so on.
		return Instance.get().getDb().executeReturnKey("INSERT INTO items(definition_id,owner_id,room_id,x,y,z,state) VALUES (?,0,?,?,?,?,'0')",
				definitionId, roomId, x, y, z);
	}

	private static Pet pet(RoomInstance room, int petId) {
		// Room pets are keyed "p" plus the pet id; null once the pet has left the room.
		RoomPet pet = (RoomPet) room.getAvatarByAvatarKey("p" + petId);
		return pet == null ? null : pet.getInfo();
	}

	@Test
	public void petIsNamedBoughtPlacedRespectedCommandedAndPickedUp() throws Exception {
		try (TestClient client = new TestClient()) {
			// The user starts with 25 credits.
			Session session = client.loginWithPurse(PREFIX + "petowner", 25, 0);
			client.send(EClientMessage.ApproveName, "bad name!");
			// An invalid name gets code 2 and a valid one code 0.
			assertEquals(2, client.await(ApproveNameMessageComposer.compose(0)).readInt());
			client.send(EClientMessage.ApproveName, "Rex");
			assertEquals(0, client.await(ApproveNameMessageComposer.compose(0)).readInt());

			client.send(EClientMessage.GetSellablePetBreeds, "a0 pet3");
			Reply breeds = client.await(SellablePetBreedsMessageComposer.compose("", 0, 0));
			// The reply echoes the requested product string, followed by the int 4.
			assertEquals("a0 pet3", breeds.readStr());
			assertEquals(4, breeds.readInt());
			// Buy a dog: the pet goes into the pet inventory and 20 credits are billed.
			client.send(EClientMessage.PurchaseFromCatalog, 9, 51, "Rex\n1\nffffff");
			Reply added = client.await(PetAddedToInventoryMessageComposer.compose(PROBE));
			int petId = added.readInt();
			assertEquals("Rex", added.readStr());
			// The figure string combines the pet's type, breed and colour fields as shown.
			assertEquals("0 001 ffffff", added.readStr());
			client.sync();
			// 25 credits minus the 20 billed for the dog leaves 5.
			assertEquals(5, session.getUser().credits);
			client.send(EClientMessage.GetPetInventory);
			assertEquals(1, client.await(PetInventoryMessageComposer.compose(session.getPetInventory())).readInt());
			// Not enough credits for a second one.
			client.send(EClientMessage.PurchaseFromCatalog, 9, 51, "Bo\n1\nffffff");
			// 5 credits are below the price of 20, so no second pet is added.
			assertNull(TestClient.find(client.sync(), PetAddedToInventoryMessageComposer.compose(PROBE)));

			int roomId = guestRoom(session.getUser().id, PREFIX + "room");
			// A second pet, whose name holds the keyword "ga".
			int gaby = Instance.get().getDb().executeReturnKey("INSERT INTO pets(name,type,breed,color,owner_id,room_id,x,y,created_at) VALUES ('Gaby',0,1,'ffffff',?,?,2,2,NOW())", session.getUser().id, roomId);
			RoomInstance room = client.enter(roomId);
			client.send(EClientMessage.PlacePet, petId, 6, 6);
			assertNotNull(client.await(PetRemovedFromInventoryMessageComposer.compose(PROBE)));
			client.sync();
			assertNotNull(pet(room, petId));
			// Placing the pet also stores its room id in the database.
			assertEquals(room.getInfo().id, Instance.get().getDb().queryInt("SELECT room_id FROM pets WHERE id=?", petId));

			client.send(EClientMessage.GetPetInfo, petId);
			Reply info = client.await(PetInfoMessageComposer.compose(PROBE));
			assertEquals(petId, info.readInt());
			assertEquals("Rex", info.readStr());
			assertEquals(1, info.readInt());
			client.send(EClientMessage.GetPetCommands, petId);
			assertEquals(petId, client.await(PetCommandsMessageComposer.compose(PROBE, 0)).readInt());

			client.send(EClientMessage.RespectPet, petId);
			Reply respect = client.await(PetRespectNotificationMessageComposer.compose(new RoomPet(PROBE)));
			respect.readInt();
			assertEquals(petId, respect.readInt());
			// After the pet id the notification carries 1 for the first respect; the pet's
			// experience rises to 10.
			assertEquals(1, respect.readInt());
			assertEquals(10, pet(room, petId).experience);

			// The owner's chat that starts with the pet's name is a command.
			client.send(EClientMessage.Chat, "rex zit");
			client.sync();
			assertTrue(((RoomPet) room.getAvatarByAvatarKey("p" + petId)).statuses.containsKey("sit"));
			// The keywords are looked for after the name only.
			client.send(EClientMessage.Chat, "gaby zit");
			client.sync();
			assertTrue(((RoomPet) room.getAvatarByAvatarKey("p" + gaby)).statuses.containsKey("sit"));

			client.send(EClientMessage.RemovePetFromFlat, petId);
			assertEquals(petId, client.await(PetAddedToInventoryMessageComposer.compose(PROBE)).readInt());
			assertNull(pet(room, petId));
			// Taking the pet back resets room_id to 0 but keeps the respect count of 1 in the
			// database.
			assertEquals(0, Instance.get().getDb().queryInt("SELECT room_id FROM pets WHERE id=?", petId));
			assertEquals(1, Instance.get().getDb().queryInt("SELECT respect FROM pets WHERE id=?", petId));
		}
	}

	@Test
	public void wiredTriggersFireTheirActionsWhenConditionsHold() throws Exception {
		try (TestClient owner = new TestClient(); TestClient guest = new TestClient()) {
			Session ownerSession = owner.loginWithPurse(PREFIX + "wiredowner", 0, 0);
			Session guestSession = guest.loginWithPurse(PREFIX + "wiredguest", 0, 0);
			int roomId = guestRoom(ownerSession.getUser().id, PREFIX + "room");
			int lamp = item(roomId, 12, 10, 2, 0);
			// Says "toggle" -> toggle the lamp, if the text condition (the guest's name) holds.
			int says = item(roomId, 101, 8, 2, 0);
			// Stacked on the trigger's tile at z 0.5, the text condition at 1.0 above it.
			int toggle = item(roomId, 128, 8, 2, 0.5);
			int text = item(roomId, 132, 8, 2, 1.0);
			// Says "bye" -> kick.
			int saysBye = item(roomId, 101, 8, 4, 0);
			item(roomId, 117, 8, 4, 0.5);
			// Steps on the tile -> give 7 credits.
			int tile = item(roomId, 18, 5, 5, 0);
			int stepOn = item(roomId, 102, 8, 8, 0);
			int credits = item(roomId, 111, 8, 8, 0.5);
			RoomInstance room = owner.enter(roomId);
			guest.enter(roomId);

			owner.send(EClientMessage.UpdateTrigger, says, 0, "toggle", 0, 0);
			// The count 1 followed by the lamp id selects the lamp as the toggle's target.
			owner.send(EClientMessage.UpdateAction, toggle, 0, "", 1, lamp, 0, 0);
			owner.send(EClientMessage.UpdateAction, text, 0, PREFIX + "wiredguest", 0, 0, 0);
			owner.send(EClientMessage.UpdateTrigger, saysBye, 0, "bye", 0, 0);
			// The step-on trigger selects the tile the same way.
			owner.send(EClientMessage.UpdateTrigger, stepOn, 0, "", 1, tile, 0);
			owner.send(EClientMessage.UpdateAction, credits, 0, "7", 0, 0, 0);
			owner.sync();
			// Only the owner configures wired.
			guest.send(EClientMessage.UpdateTrigger, saysBye, 0, "hello", 0, 0);
			guest.sync();
			// The guest's update is ignored, so the text stays "bye".
			assertEquals("bye", ((WiredItem) room.getItem(saysBye)).getText());
			// The owner opens the settings dialog by using the item; the guest gets none.
			guest.send(EClientMessage.UseFurniture, toggle, 0);
			assertNull(TestClient.find(guest.sync(), WiredFurniActionMessageComposer.compose((WiredAction) room.getItem(toggle))));
			owner.send(EClientMessage.UseFurniture, toggle, 0);
			Reply dialog = owner.await(WiredFurniActionMessageComposer.compose((WiredAction) room.getItem(toggle)));
			// The dialog holds 5, then the selection count 1, the lamp id, the definition id 128
			// and the action's own id.
			assertEquals(5, dialog.readInt());
			assertEquals(1, dialog.readInt());
			assertEquals(lamp, dialog.readInt());
			assertEquals(128, dialog.readInt());
			assertEquals(toggle, dialog.readInt());

			owner.send(EClientMessage.Chat, "toggle");
			owner.sync();
			// The text condition names the guest, so the owner's chat leaves the lamp at "0".
			assertEquals("0", room.getItem(lamp).state);
			Thread.sleep(550); // a trigger fires at most once in 500 ms
			guest.send(EClientMessage.Chat, "Toggle");
			guest.sync();
			// The guest's "Toggle" passes the condition and fires despite the different case.
			assertEquals("1", room.getItem(lamp).state);

			owner.send(EClientMessage.MoveAvatar, 5, 5);
			// Polls up to 20 × 200 ms until the step-on action pays out.
			for (int i = 0; i < 20 && ownerSession.getUser().credits == 0; i++)
				Thread.sleep(200);
			assertEquals(7, ownerSession.getUser().credits);

			// The owner is never kicked; the guest is.
			owner.send(EClientMessage.Chat, "bye");
			owner.sync();
			// The kick action leaves the owner in the room.
			assertNotNull(ownerSession.getRoom());
			Thread.sleep(550);
			guest.send(EClientMessage.Chat, "bye");
			guest.sync();
			assertNull(guestSession.getRoom());
		}
	}

	/** Waits up to 10 s until the item has the state. */
	static void awaitState(RoomInstance room, int itemId, String state) throws Exception {
		for (int i = 0; i < 50 && !state.equals(room.getItem(itemId).state); i++)
			Thread.sleep(200);
		assertEquals(state, room.getItem(itemId).state);
	}

	/** Walks the client's user to the tile and waits until it stands there. */
	static void walk(TestClient client, Session session, int x, int y) throws Exception {
		client.send(EClientMessage.MoveAvatar, x, y);
		for (int i = 0; i < 30 && (session.getRoomUser().x != x || session.getRoomUser().y != y); i++)
			Thread.sleep(200);
		assertEquals(x + "," + y, session.getRoomUser().x + "," + session.getRoomUser().y);
	}

	@Test
	public void roomBotsAppearOnEntryAndConfigStartsLocalSessions() throws Exception {
		try (TestClient client = new TestClient()) {
			Session session = client.loginWithPurse(PREFIX + "botowner", 0, 0);
			int roomId = guestRoom(session.getUser().id, PREFIX + "room");
			// The bot row exists before the room loads, so it appears in the users list on entry.
			Instance.get().getDb().execute("INSERT INTO bots(room_id,name,motto,x,y) VALUES (?,?,?,6,6)", roomId, "Botty", "beep");
			client.send(EClientMessage.OpenFlatConnection, roomId, "");
			assertTrue(client.await(UsersMessageComposer.compose(List.of())).toString().contains("Botty"));
			// Bots are keyed "b" plus their database id.
			RoomAvatar bot = Instance.get().getGameMgr().getRoomMgr().getRoomInstance(roomId, false).getAvatarByAvatarKey("b" + Instance.get().getDb().queryInt("SELECT id FROM bots WHERE room_id=?", roomId));
			assertEquals("6,6", bot.x + "," + bot.y);
		}

		// A user that allows local sessions and owns a room.
		Instance.get().getDb().execute("DELETE FROM users WHERE username=?", PREFIX + "local");
		int localId = Instance.get().getDb().executeReturnKey("INSERT INTO users(username,allow_local) VALUES (?,1)", PREFIX + "local");
		int roomId = guestRoom(localId, PREFIX + "localroom");
		Configuration config = Instance.get().getConfig();
		config.set("game.misc.localsessions.ownroomchance", "1");
		config.set("game.misc.localsessions.base", 1);
		// Local sessions are switched on only after the other two settings are in place.
		config.set("game.misc.localsessions.enabled", 1);
		Session local = null;
		try {
			// Polls up to 50 × 200 ms until the local session exists and has entered a room.
			for (int i = 0; i < 50 && (local == null || !local.inRoom()); i++) {
				Thread.sleep(200);
				local = TestClient.session(localId);
			}
			assertTrue(local instanceof LocalSession);
			assertEquals(roomId, local.getRoom().getInfo().id);
		} finally {
			// Runs even when an assertion fails, so local sessions are off and this one is ended
			// for later tests.
			config.set("game.misc.localsessions.enabled", 0);
			if (local != null)
				local.end("test over");
		}
	}

	@Test
	public void onlyOwnersHandleTheirPetsAndAHorseCanBeMounted() throws Exception {
		try (TestClient a = new TestClient(); TestClient b = new TestClient()) {
			Session sa = a.loginWithPurse(PREFIX + "horseowner", 0, 0);
			// 20 credits buy exactly one dog.
			Session sb = b.loginWithPurse(PREFIX + "petguest", 20, 0);
			b.send(EClientMessage.PurchaseFromCatalog, 9, 51, "Bo\n1\nffffff");
			int dog = b.await(PetAddedToInventoryMessageComposer.compose(PROBE)).readInt();
			int roomId = guestRoom(sa.getUser().id, PREFIX + "room");
			int horse = Instance.get().getDb().executeReturnKey("INSERT INTO pets(name,type,breed,color,owner_id,room_id,x,y,created_at) VALUES ('Horsy',3,1,'ffffff',?,?,8,8,NOW())", sa.getUser().id, roomId);
			RoomInstance room = a.enter(roomId);
			// Pets are forbidden on the live room info after the owner's entry, so only the
			// guest's actions meet the rule.
			room.getInfo().allowPets = false;
			b.enter(roomId);
			RoomPet pet = (RoomPet) room.getAvatarByAvatarKey("p" + horse);
			assertNotNull(pet);

			// Pets are not allowed here: a guest cannot place one, take the owner's or command it.
			b.send(EClientMessage.PlacePet, dog, 6, 6);
			b.send(EClientMessage.RemovePetFromFlat, horse);
			b.send(EClientMessage.Chat, "horsy zit");
			// With no respect points left, the guest's respect must change nothing.
			sb.getUser().petRespectPoints = 0;
			b.send(EClientMessage.RespectPet, horse);
			b.sync();
			assertTrue(sb.getPetInventory().containsPet(dog));
			assertNull(room.getAvatarByAvatarKey("p" + dog));
			assertSame(pet, room.getAvatarByAvatarKey("p" + horse));
			assertFalse(pet.statuses.containsKey("sit"));
			// Every guest action failed: the dog stays in the inventory, the horse stays put,
			// unsitting and unrespected.
			assertEquals(0, pet.getInfo().respect);

			// The owner calls the horse to follow, then turns to it and rides it.
			walk(a, sa, 6, 8);
			a.send(EClientMessage.Chat, "Horsy volg");
			RoomUser ua = sa.getRoomUser();
			// Waits until the following horse stands on the tile behind its owner with no path
			// left.
			for (int i = 0; i < 30 && !(pet.getTile() == ua.getTileBehind() && pet.path.isEmpty()); i++)
				Thread.sleep(200);
			// Looking at the horse's tile mounts it, giving effect 103.
			a.send(EClientMessage.LookTo, pet.x, pet.y);
			a.sync();
			assertSame(pet, ua.getMount());
			assertEquals(103, ua.getEffect());
			// The mount command gets off, and on again by the pet's name.
			a.send(EClientMessage.Chat, ":mount");
			a.sync();
			assertFalse(ua.isMounted());
			a.send(EClientMessage.Chat, ":mount horsy");
			a.sync();
			assertSame(pet, ua.getMount());
		}
	}

	@Test
	public void snapshotsInvertAddonToggleAndEntryTriggers() throws Exception {
		try (TestClient client = new TestClient()) {
			Session session = client.loginWithPurse(PREFIX + "snapshots", 0, 0);
			int roomId = guestRoom(session.getUser().id, PREFIX + "room");
			int lamp = item(roomId, 12, 10, 2, 0);
			int lamp2 = item(roomId, 12, 10, 4, 0);
			// Enter -> 3 credits (settings stored as the item's data); lamp toggled -> 5 credits.
			item(roomId, 100, 6, 10, 0);
			// The credits action's text is stored as the item's data before loading, so entry pays
			// 3.
			Instance.get().getDb().execute("UPDATE items SET data='{\"txt\":\"3\"}' WHERE id=?", item(roomId, 111, 6, 10, 0.5));
			int toggled = item(roomId, 104, 8, 10, 0);
			int credits = item(roomId, 111, 8, 10, 0.5);
			// Says "reset" -> restore the lamp's state snapshot.
			int reset = item(roomId, 101, 8, 2, 0);
			int restore = item(roomId, 122, 8, 2, 0.5);
			// Says "flip" -> toggle lamp 2, only while the lamp no longer matches its snapshot.
			int flip = item(roomId, 101, 8, 6, 0);
			item(roomId, 137, 8, 6, 0.5);
			int match = item(roomId, 131, 8, 6, 1.0);
			int toggle = item(roomId, 128, 8, 6, 1.5);
			// Two pulses after loading, the timer trigger toggles lamp 3.
			int lamp3 = item(roomId, 12, 10, 12, 0);
			// Timer setting 2 on the trigger and the lamp3 id on the toggle action, both stored as
			// data before loading.
			Instance.get().getDb().execute("UPDATE items SET data='{\"prm\":[2]}' WHERE id=?", item(roomId, 106, 6, 12, 0));
			Instance.get().getDb().execute("UPDATE items SET data=? WHERE id=?", "{\"ids\":[" + lamp3 + "]}", item(roomId, 128, 6, 12, 0.5));
			RoomInstance room = client.enter(roomId);
			assertEquals(3, session.getUser().credits);
			awaitState(room, lamp3, "1");

			client.send(EClientMessage.UpdateTrigger, toggled, 0, "", 1, lamp, 0);
			client.send(EClientMessage.UpdateAction, credits, 0, "5", 0, 0, 0);
			client.send(EClientMessage.UpdateTrigger, reset, 0, "reset", 0, 0);
			// The restore action's leading ints are sent before the text and the lamp selection.
			client.send(EClientMessage.UpdateAction, restore, 3, 1, 0, 0, "", 1, lamp, 0, 0);
			client.send(EClientMessage.UpdateTrigger, flip, 0, "flip", 0, 0);
			client.send(EClientMessage.UpdateCondition, match, 3, 1, 0, 0, "", 1, lamp, 0);
			client.send(EClientMessage.UpdateAction, toggle, 0, "", 1, lamp2, 0, 0);
			// Both snapshots record the lamp as it is now, state "0".
			client.send(EClientMessage.ApplySnapshot, restore);
			client.send(EClientMessage.ApplySnapshot, match);
			client.send(EClientMessage.Chat, "flip");
			client.sync();
			// The lamp still matches its snapshot, so the inverted condition blocks the flip.
			assertEquals("0", room.getItem(lamp2).state);

			client.send(EClientMessage.UseFurniture, lamp, 0);
			client.sync();
			assertEquals("1", room.getItem(lamp).state);
			// Toggling the lamp fires the toggled trigger: 3 + 5 = 8 credits.
			assertEquals(8, session.getUser().credits);
			Thread.sleep(550);
			client.send(EClientMessage.Chat, "flip");
			// "flip" is sent before "reset", so the condition sees the lamp at "1", differing from
			// its snapshot, and lamp 2 toggles; reset then restores the lamp to "0".
			client.send(EClientMessage.Chat, "reset");
			client.sync();
			assertEquals("1", room.getItem(lamp2).state);
			assertEquals("0", room.getItem(lamp).state);
		}
	}

	@Test
	public void wiredActionsGiveMoveAndTeleportAndAddonsPickOne() throws Exception {
		try (TestClient client = new TestClient()) {
			Session session = client.loginWithPurse(PREFIX + "gifts", 0, 0);
			int roomId = guestRoom(session.getUser().id, PREFIX + "room");
			int says = item(roomId, 101, 8, 2, 0);
			int product = item(roomId, 116, 8, 2, 0.5);
			int badge = item(roomId, 110, 8, 2, 1.0);
			int teleport = item(roomId, 125, 8, 2, 1.5);
			int target = item(roomId, 18, 10, 10, 0);
			// Says "dice" -> one of two credit actions at random; says "push" -> move a chair right.
			int dice = item(roomId, 101, 6, 12, 0);
			// One of the two credit actions below runs at random: 1 or 10 credits.
			item(roomId, 135, 6, 12, 0.5);
			Instance.get().getDb().execute("UPDATE items SET data='{\"txt\":\"1\"}' WHERE id=?", item(roomId, 111, 6, 12, 1.0));
			Instance.get().getDb().execute("UPDATE items SET data='{\"txt\":\"10\"}' WHERE id=?", item(roomId, 111, 6, 12, 1.5));
			int push = item(roomId, 101, 8, 12, 0);
			int move = item(roomId, 118, 8, 12, 0.5);
			int chair = item(roomId, 1, 4, 12, 0);
			RoomInstance room = client.enter(roomId);
			client.send(EClientMessage.UpdateTrigger, dice, 0, "dice", 0, 0);
			client.send(EClientMessage.UpdateTrigger, push, 0, "push", 0, 0);
			// The move action selects the chair; it moves from x 4 to 5.
			client.send(EClientMessage.UpdateAction, move, 2, 5, 0, "", 1, chair, 0, 0);
			client.send(EClientMessage.Chat, "dice");
			client.send(EClientMessage.Chat, "push");
			client.sync();
			// The message shows the actual credits if neither value came out.
			assertTrue(session.getUser().credits == 1 || session.getUser().credits == 10, "" + session.getUser().credits);
			assertEquals(5, ((RoomFloorItem) room.getItem(chair)).x);
			client.send(EClientMessage.UpdateTrigger, says, 0, "gift", 0, 0);
			client.send(EClientMessage.UpdateAction, product, 0, "1", 0, 0, 0);
			client.send(EClientMessage.UpdateAction, badge, 0, "WIR", 0, 0, 0);
			// The teleport action selects the target tile at 10,10 and is also sent 4.
			client.send(EClientMessage.UpdateAction, teleport, 0, "", 1, target, 4, 0);
			client.send(EClientMessage.Chat, "gift");
			client.sync();

			assertTrue(session.getBadgeInventory().hasBadge("WIR", true));
			// The gift box carries the note with the room's name.
			InventoryItem gift = session.getItemInventory().getItems().iterator().next();
			assertTrue(gift.state.startsWith("!") && gift.state.endsWith(room.getInfo().name), gift.state);
			// The teleport waits for its delay.
			assertFalse(session.getRoomUser().isWarping());
			for (int i = 0; i < 20 && session.getRoomUser().x != 10; i++)
				Thread.sleep(200);
			assertEquals("10,10", session.getRoomUser().x + "," + session.getRoomUser().y);
		}
	}
}
