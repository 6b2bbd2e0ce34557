/*
 * Tells the client whether one catalog product can be bought as a gift by the requesting user, by
 * looking the product up in the shared catalog and sending the product with its giftable flag.
 */
package ixlevan.communication.messages.incoming.catalog;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.catalog.IsOfferGiftableMessageComposer;
import ixlevan.game.catalog.Catalog;
import ixlevan.game.catalog.CatalogProduct;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

/** Tells the client whether a catalog product can be bought as a gift. */
public class GetIsOfferGiftableHandler implements RequestHandler
{
	// -- RequestHandler implementation
	@Override
	public void handle(Session session, ClientMessage request)
	{
		final int productId = request.readInt();

		// Get product
		final Catalog catalog = Instance.get()
			.getGameMgr()
			.getCatalog();
		// Unknown product ids produce no reply.
		final CatalogProduct product = catalog.getProduct(productId);

		if (product != null)
		{
			// Giftability is checked against the session's user, so the same product can give
			// different answers to different users.
			final boolean isGiftable = product.isGiftable(session.getUser());
			session.send(IsOfferGiftableMessageComposer.compose(product, isGiftable));
		}
	}
}
