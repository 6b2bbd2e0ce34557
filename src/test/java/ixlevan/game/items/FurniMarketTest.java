/*
 * Drives the recycler and the marketplace end to end over the socket. Each test logs in TestClient
 * users with a starting purse, buys furni with the shared buy helper from FurniJobsTest, sends
 * client messages and reads the typed replies field by field. sync drains pending replies so that
 * a missing message can be asserted. Effects are then checked directly on the session inventory,
 * the item manager and the database.
 */
package ixlevan.game.items;

import static ixlevan.game.items.FurniJobsTest.*;
import static org.junit.jupiter.api.Assertions.*;

import ixlevan.Instance;
import ixlevan.TestClient;
import ixlevan.TestClient.Reply;
import ixlevan.communication.messages.EClientMessage;
import ixlevan.communication.messages.outgoing.inventory.furni.FurniListMessageComposer;
import ixlevan.communication.messages.outgoing.marketplace.MarketplaceItemStatsMessageComposer;
import ixlevan.communication.messages.outgoing.marketplace.MarketplaceOffersMessageComposer;
import ixlevan.communication.messages.outgoing.recycler.*;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ServerMessage;

import java.util.Collections;

import org.junit.jupiter.api.Test;

/**
 * Recycler and marketplace jobs, with the helpers of FurniJobsTest.
 */
public class FurniMarketTest {
	/**
	 * Probe for the offer list reply: await and find use it to recognise the message kind, and its
	 * empty content is never read.
	 */
	private static final ServerMessage OFFERS = MarketplaceOffersMessageComposer.compose(Collections.emptyList());
	/**
	 * Probe for the item stats reply, built on an empty stats object for the same reason.
	 */
	private static final ServerMessage STATS = MarketplaceItemStatsMessageComposer.compose(new ixlevan.game.marketplace.MarketplaceItemStats());

	@Test
	public void recyclerTakesItemsAndGivesAPrize() throws Exception {
		try (TestClient client = new TestClient()) {
			Session session = client.loginWithPurse("FurniJobsTest_recycler", 20, 0);
			client.send(EClientMessage.GetRecyclerStatus);
			assertEquals(1, client.await(RecyclerStatusMessageComposer.compose()).readInt());
			client.send(EClientMessage.GetRecyclerPrizes);
			Reply prizes = client.await(RecyclerPrizesMessageComposer.compose(Collections.emptyMap()));
			assertEquals(5, prizes.readInt());
			assertEquals(1, prizes.readInt());
			assertEquals(3, prizes.readInt());

			int[] chairs = { buy(client, 1, "")[0], buy(client, 1, "")[0] };
			// an item that is not in the inventory stops the whole recycling
			client.send(EClientMessage.RecycleItems, 2, chairs[0], chairs[0] + 1000000);
			// No unseen-items notice among the drained replies shows that neither chair was
			// recycled, so chairs[0] can be sent again below.
			assertNull(TestClient.find(client.sync(), UNSEEN));
			client.send(EClientMessage.RecycleItems, 2, chairs[0], chairs[1]);
			Reply unseen = client.await(UNSEEN);
			// Two chairs went in and the notice lists exactly one new item, whose id is the prize.
			assertEquals(1, unseen.readInt());
			int prize = unseen.readInt();
			assertEquals(1, session.getItemInventory().getItems().size());
			assertNotNull(session.getItemInventory().getItem(prize));
			// The item manager no longer knows the first chair, so recycling removes the item
			// itself and not only its place in the inventory.
			assertNull(Instance.get().getGameMgr().getItemMgr().getItem(chairs[0]));
			// The prize's definition appears exactly once in recycler_prizes, so the prize came
			// from that table.
			assertEquals(1, Instance.get().getDb().queryInt("SELECT COUNT(*) FROM recycler_prizes WHERE definition_id=?",
					session.getItemInventory().getItem(prize).definition.id));
		}
	}

	@Test
	public void marketplaceOfferIsListedBoughtAndPaidOut() throws Exception {
		try (TestClient seller = new TestClient(); TestClient buyer = new TestClient()) {
			Session sellerSession = seller.loginWithPurse("FurniJobsTest_seller", 10, 0);
			Session buyerSession = buyer.loginWithPurse("FurniJobsTest_marketbuyer", 150, 0);
			int lamp = buy(seller, 43, "")[0];
			// The empty inventory list that comes back shows the offer now holds the lamp.
			seller.send(EClientMessage.MakeOffer, 120, 2, lamp);
			assertEquals(0, seller.await(FurniListMessageComposer.compose(Collections.emptyList())).readInt());
			seller.send(EClientMessage.GetOwnOffers);
			Reply own = seller.await(OFFERS);
			assertEquals(1, own.readInt());
			int offerId = own.readInt();
			assertEquals(120, own.readInt());

			buyer.send(EClientMessage.GetOffers, 0, 0, "Wheel of Fortune", 0);
			Reply offers = buyer.await(OFFERS);
			assertEquals(1, offers.readInt());
			assertEquals(offerId, offers.readInt());
			// the price and two credits commission
			buyer.send(EClientMessage.BuyOffer, offerId);
			// Worked number: 150 starting credits minus the 120 price minus the 2 commission
			// leaves 28.
			assertEquals(28, buyer.await(CREDITS).readInt());
			Reply unseen = buyer.await(UNSEEN);
			assertEquals(1, unseen.readInt());
			assertEquals(lamp, unseen.readInt());
			assertNotNull(buyerSession.getItemInventory().getItem(lamp));
			// sold offers leave the search and cannot be bought again
			buyer.send(EClientMessage.GetOffers, 0, 0, "Wheel of Fortune", 0);
			assertEquals(0, buyer.await(OFFERS).readInt());

			seller.send(EClientMessage.RedeemOfferCredits);
			// The seller's balance is exactly the 120 price; the buyer's 2 commission is not paid
			// out to the seller.
			assertEquals(120, seller.await(CREDITS).readInt());
			seller.send(EClientMessage.RedeemOfferCredits);
			// A second redeem finds nothing left to pay and sends no credits message.
			assertNull(TestClient.find(seller.sync(), CREDITS));
			assertEquals(120, sellerSession.getUser().credits);
		}
	}

	@Test
	public void itemStatsCountAndAverageTheOffersForSale() throws Exception {
		try (TestClient seller = new TestClient()) {
			seller.loginWithPurse("FurniJobsTest_statseller", 10, 0);
			int[] chairs = { buy(seller, 1, "")[0], buy(seller, 1, "")[0] };
			seller.send(EClientMessage.MakeOffer, 10, 1, chairs[0]);
			seller.send(EClientMessage.MakeOffer, 20, 1, chairs[1]);
			seller.send(EClientMessage.GetMarketplaceItemStats, 1, 1);
			Reply stats = seller.await(STATS);
			// The request names the chair's definition 1; the reply gives the offer count 2 and
			// the average price 15, which is (10 + 20) / 2.
			assertEquals(1, stats.readInt());
			assertEquals("S", stats.readStr());
			assertEquals(2, stats.readInt());
			assertEquals(15, stats.readInt());
			// a table is not on offer
			seller.send(EClientMessage.GetMarketplaceItemStats, 1, 2);
			stats = seller.await(STATS);
			// A definition with no offers still gets a reply, carrying a count of 0.
			assertEquals(2, stats.readInt());
			stats.readStr();
			assertEquals(0, stats.readInt());
		}
	}

	@Test
	public void marketplaceOfferIsTakenBackOnlyBySellerAndNeedsCredits() throws Exception {
		try (TestClient seller = new TestClient(); TestClient other = new TestClient()) {
			Session sellerSession = seller.loginWithPurse("FurniJobsTest_taker", 10, 0);
			other.loginWithPurse("FurniJobsTest_poorbuyer", 50, 0);
			int lamp = buy(seller, 43, "")[0];
			// Worked number: the 60 price plus the 2 commission is 62, more than the 50 credits
			// the other user holds.
			seller.send(EClientMessage.MakeOffer, 60, 2, lamp);
			seller.send(EClientMessage.GetOwnOffers);
			Reply own = seller.await(OFFERS);
			own.readInt();
			int offerId = own.readInt();
			other.send(EClientMessage.BuyOffer, offerId);
			other.send(EClientMessage.CancelOffer, offerId);
			// Neither the unaffordable purchase nor the cancel by someone other than the seller
			// draws any reply.
			assertTrue(other.sync().isEmpty());

			seller.send(EClientMessage.CancelOffer, offerId);
			// Cancelling returns the lamp under its original id, and the own offers list sent
			// after it is empty.
			Reply unseen = seller.await(UNSEEN);
			assertEquals(1, unseen.readInt());
			assertEquals(lamp, unseen.readInt());
			assertEquals(0, seller.await(OFFERS).readInt());
			assertNotNull(sellerSession.getItemInventory().getItem(lamp));
		}
	}
}
