/*
 * Trading tests built on the login and polling helpers of SocialJobsTest. openTrade logs in two
 * users, gives the second an item, puts both in a room owned by the first, and opens a trade from
 * the first. Each test then drives the offer, accept, confirm and close steps through the socket.
 * partner fetches one side of the server's open trade, which is passed to the trading composers
 * that name the awaited replies. Changes of ownership are checked in the items table with polling.
 */
package ixlevan.game.users;

import static ixlevan.TestClient.guestRoom;
import static ixlevan.TestClient.roomUser;
import static ixlevan.game.users.SocialJobsTest.*;
import static org.junit.jupiter.api.Assertions.*;

import ixlevan.Instance;
import ixlevan.TestClient;
import ixlevan.TestClient.Reply;
import ixlevan.communication.messages.EClientMessage;
import ixlevan.communication.messages.outgoing.inventory.furni.FurniListMessageComposer;
import ixlevan.communication.messages.outgoing.inventory.trading.*;
import ixlevan.game.items.trading.TradePartner;
import ixlevan.net.codec.WireCodec;

import java.util.List;

import org.junit.jupiter.api.Test;

public class SocialTradingTest {
	/**
	 * Setup SQL that gives the user whose id fills the ? one item of definition 1.
	 */
	static final String ITEM = "INSERT INTO items(definition_id,owner_id) VALUES (1,?)";

	static int itemOf(int userId) {
		// The user's lowest item id. In tradeMovesItemsToTheOtherOwner, this is the definition 1
		// item, provided ids rise with each insert.
		return Instance.get().getDb().queryInt("SELECT MIN(id) FROM items WHERE owner_id=?", userId);
	}

	/**
	 * @return A side of the user's open trade, for probes of the trade messages.
	 */
	static TradePartner partner(int userId) {
		// Picks the user's own side of the trade by passing its session. This throws if the user
		// has no open trade.
		return roomUser(userId).getSession().getTrade().get(roomUser(userId).getSession());
	}

	/**
	 * Logs both in, puts them in a new room of the first and opens a trade from the first.
	 */
	static int[] openTrade(TestClient a, TestClient b, String name, String... setupA) throws Exception {
		int aId = login(a, name + "a", setupA);
		int bId = login(b, name + "b", ITEM);
		int roomId = guestRoom(aId, "SocialJobsTest");
		a.enter(roomId);
		b.enter(roomId);
		// Trading is opened with b's room avatar id, not its user id.
		a.send(EClientMessage.OpenTrading, roomUser(bId).avatarId);
		a.sync();
		// The open notice reaches b with the opener's id first and b's id second.
		Reply open = TestClient.find(b.sync(), TradingOpenMessageComposer.compose(partner(aId), partner(bId)));
		assertEquals(aId, open.readInt());
		assertEquals(bId, open.readInt());
		return new int[] { aId, bId };
	}

	@Test
	public void tradeMovesItemsToTheOtherOwner() throws Exception {
		try (TestClient a = new TestClient(); TestClient b = new TestClient()) {
			// a gets a tradeable item plus one of definition 28, which the test expects cannot be
			// offered.
			int[] ids = openTrade(a, b, "t", ITEM, "INSERT INTO items(definition_id,owner_id) VALUES (28,?)");
			int aItem = itemOf(ids[0]), bItem = itemOf(ids[1]);
			int untradeable = Instance.get().getDb().queryInt("SELECT id FROM items WHERE owner_id=? AND definition_id=28", ids[0]);

			// An item that is not tradeable is not offered.
			a.send(EClientMessage.AddItemToTrade, untradeable);
			assertNull(TestClient.find(a.sync(), TradingItemListMessageComposer.compose(partner(ids[0]), partner(ids[1]))));
			a.send(EClientMessage.AddItemToTrade, aItem);
			a.sync();
			b.send(EClientMessage.AddItemToTrade, bItem);
			b.sync();
			Reply list = a.await(TradingItemListMessageComposer.compose(partner(ids[0]), partner(ids[1])));
			assertEquals(ids[0], list.readInt());
			assertEquals(1, list.readInt());
			assertEquals(aItem, list.readInt());

			// Confirming before both accepted completes nothing.
			a.send(EClientMessage.ConfirmAcceptTrading);
			a.send(EClientMessage.AcceptTrading);
			assertNull(TestClient.find(a.sync(), TradingConfirmationMessageComposer.compose()));
			b.send(EClientMessage.AcceptTrading);
			assertNotNull(a.await(TradingConfirmationMessageComposer.compose()));
			b.sync();
			// Completion needs both confirmations. a gave one of its two items and received b's,
			// so a lists 2 items.
			a.send(EClientMessage.ConfirmAcceptTrading);
			assertNull(TestClient.find(a.sync(), TradingCompletedMessageComposer.compose()));
			b.send(EClientMessage.ConfirmAcceptTrading);
			Reply furni = a.await(FurniListMessageComposer.compose(List.of()));
			assertEquals(2, furni.readInt());
			assertTrue(furni.toString().contains(WireCodec.encodeIntToStr(bItem) + "S"), furni.toString());
			assertNotNull(a.await(TradingCompletedMessageComposer.compose()));
			assertNotNull(b.await(TradingCompletedMessageComposer.compose()));

			// Ownership in the database must swap both ways, and a's session no longer holds a
			// trade.
			assertEquals(ids[1], queryInt(ids[1], "SELECT owner_id FROM items WHERE id=?", aItem));
			assertEquals(ids[0], queryInt(ids[0], "SELECT owner_id FROM items WHERE id=?", bItem));
			assertNull(roomUser(ids[0]).getSession().getTrade());
		}
	}

	@Test
	public void changesResetAcceptanceAndCancelEndsTheTrade() throws Exception {
		try (TestClient a = new TestClient(); TestClient b = new TestClient()) {
			int[] ids = openTrade(a, b, "c", ITEM);
			int aItem = itemOf(ids[0]);
			TradePartner probe = partner(ids[0]);
			a.send(EClientMessage.AddItemToTrade, aItem);
			a.sync();
			// Removing the item sends a new list for a with a count of 0.
			a.send(EClientMessage.RemoveItemFromTrade, aItem);
			Reply list = a.await(TradingItemListMessageComposer.compose(probe, probe));
			assertEquals(ids[0], list.readInt());
			assertEquals(0, list.readInt());
			b.sync();

			a.send(EClientMessage.AcceptTrading);
			a.sync();
			Reply accept = b.await(TradingAcceptMessageComposer.compose(probe));
			assertEquals(ids[0], accept.readInt());
			assertTrue(accept.readBool());
			// A change by b clears a's acceptance, so b receives a's id with false.
			b.send(EClientMessage.AddItemToTrade, itemOf(ids[1]));
			accept = b.await(TradingAcceptMessageComposer.compose(probe));
			assertEquals(ids[0], accept.readInt());
			assertFalse(accept.readBool());

			// Closing by b notifies a with b's id. Both sessions lose the trade, and the item
			// stays with a.
			b.send(EClientMessage.CloseTrading);
			assertEquals(ids[1], a.await(TradingCloseMessageComposer.compose(null)).readInt());
			b.sync();
			assertNull(roomUser(ids[0]).getSession().getTrade());
			assertNull(roomUser(ids[1]).getSession().getTrade());
			assertEquals(ids[0], queryInt(ids[0], "SELECT owner_id FROM items WHERE id=?", aItem));

			// An offered item that leaves the inventory (placed in the room) is not handed over.
			a.send(EClientMessage.OpenTrading, roomUser(ids[1]).avatarId);
			a.send(EClientMessage.AddItemToTrade, aItem);
			a.send(EClientMessage.PlaceObject, aItem + " 5 5 0");
			a.send(EClientMessage.AcceptTrading);
			a.sync();
			b.send(EClientMessage.AcceptTrading);
			b.sync();
			a.send(EClientMessage.ConfirmAcceptTrading);
			a.sync();
			b.send(EClientMessage.ConfirmAcceptTrading);
			assertNotNull(b.await(TradingCompletedMessageComposer.compose()));
			int roomId = roomUser(ids[0]).getRoom().getInfo().id;
			assertEquals(roomId, queryInt(roomId, "SELECT room_id FROM items WHERE id=?", aItem));
			assertEquals(ids[0], queryInt(ids[0], "SELECT owner_id FROM items WHERE id=?", aItem));
			assertFalse(roomUser(ids[1]).getSession().getItemInventory().containsItem(aItem));
		}
	}
}
