/*
 * Handles buying a catalog product as a gift: reads the product id, extra data, receiver name and
 * gift message, filters the message, then checks the product, resolves the receiver, asks the
 * catalog to create the gift and only then bills the buyer. Each failure returns before billing: a
 * bad product is only logged, an unknown receiver gets a not-found message, and a failed purchase
 * gets a text notice. The buyer is confirmed with the same OK message a normal purchase uses.
 */
package ixlevan.communication.messages.incoming.catalog;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.catalog.GiftReceiverNotFoundMessageComposer;
import ixlevan.communication.messages.outgoing.catalog.PurchaseOKMessageComposer;
import ixlevan.game.GameManager;
import ixlevan.game.catalog.CatalogProduct;
import ixlevan.game.sessions.Session;
import ixlevan.game.util.WordFilter;
import ixlevan.net.protocol.ClientMessage;

/** Purchasing a gift from the catalog, let's see. */
public class PurchaseFromCatalogAsGiftHandler implements RequestHandler
{
	// -- RequestHandler implementation
	@Override
	public void handle(Session session, ClientMessage request)
	{
		// Leading value is not used
		request.readInt();
		final int productId = request.readInt();
		// Fields must be read in the order the client wrote them: a skipped int, product id, data,
		// receiver name, then gift message.
		final String data = request.readStr(true);
		final String receiverName = request.readStr();
		String giftMessage = request.readStr(true);
		
		// Filter message
		giftMessage = WordFilter.getInstance().filter(giftMessage);

		// Lookup stuff
		final GameManager game = Instance.get().getGameMgr();
		final CatalogProduct product = game.getCatalog().getProduct(productId);

		// The null test short-circuits before isGiftable, and a rejected request is logged on the
		// server with no reply to the client.
		if (product == null || !product.isGiftable(session.getUser()))
		{
			Instance.get().getLogger()
				.warning(this, String.format(
					"User #%d cannot buy #%d from the Catalog. (bad permissions etc)", session
						.getUser().id, productId));

			return;
		}
		
		// Get receiver
		final int receiverId = game.getUserMgr().getUserId(receiverName);
		
		// A receiver id of 0 is treated as no such user, and the name is sent back in the
		// not-found message.
		if(receiverId == 0)
		{
			session.send(GiftReceiverNotFoundMessageComposer.compose(receiverName));
			
			return;
		}
		
		// Purchase gift
		final boolean success = game.getCatalog().purchaseAsGift(product, session.getUser(),
				data, receiverId, giftMessage);
		
		// Returning here keeps billUser from running, which is what lets the notice say the user
		// will not be billed.
		if(!success)
		{
			session.sendNotif(String.format(
				"Purchase of catalog product #%d failed, you will not be billed. "
					+ "Please try again in a few minutes. " + "If this keeps happening, "
					+ "please contact Support.", product.id));

			return;
		}

		// Billing runs only after purchaseAsGift reports success and before the OK message is
		// sent.
		game.getCatalog().billUser(session, product);

		// Notify shop of successful purchase
		session.send(PurchaseOKMessageComposer.compose(product));
	}
}
