/*
 * Handles a normal catalog purchase: reads the product id and extra data, checks that the product
 * exists and that the user may buy it, asks the catalog to create the items, puts any new items
 * into the session's inventory, then bills the user and confirms. A null result from the catalog
 * marks failure and ends the request before billing.
 */
package ixlevan.communication.messages.incoming.catalog;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.catalog.PurchaseOKMessageComposer;
import ixlevan.communication.messages.outgoing.notifications.UnseenItemsMessageComposer;
import ixlevan.game.catalog.Catalog;
import ixlevan.game.catalog.CatalogProduct;
import ixlevan.game.items.InventoryItem;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

import java.util.List;

/** Purchasing something from the catalog, let's see. */
public class PurchaseFromCatalogHandler implements RequestHandler
{
	// -- RequestHandler implementation
	@Override
	public void handle(Session session, ClientMessage request)
	{
		// Leading value is not used
		request.readInt();
		final int productId = request.readInt();
		final String data = request.readStr(true);
		
		// Lookup stuff
		final Catalog catalog = Instance.get().getGameMgr().getCatalog();
		final CatalogProduct product = catalog.getProduct(productId);
		
		// A missing product and one the user may not buy both end the request silently, with no
		// reply.
		if(product == null)
		{
			return;
		}
		else if(!product.isPurchasableBy(session.getUser()))
		{
			return;
		}
		
		// Purchase product
		final boolean deferredFurniture = true;
		// The deferred-furniture flag is always true here; what it changes is up to
		// purchaseProduct.
		final List<InventoryItem> newItems = catalog.purchaseProduct(
			product, session.getUser(), data, deferredFurniture);
		
		// Null means the purchase failed and stops before billing; an empty list counts as success
		// with nothing to add, so it skips the inventory steps but is still billed and confirmed.
		if(newItems == null)
		{
			session.sendNotif(String.format(
				"Purchase of catalog product #%d failed, you will not be billed. "
					+ "Please try again in a few minutes. " + "If this keeps happening, "
					+ "please contact Support.", product.id));
			
			return;
		}
		else if (!newItems.isEmpty())
        {			
        	// Add new items to inventory
        	for (final InventoryItem item : newItems)
        		session.getItemInventory().addItem(item, false);
        	
        	// Refresh inventory and notify
            session.getItemInventory().refresh();
            // Items are added one by one, the inventory is refreshed once after all of them, and
            // the unseen-items message lists exactly the items just added.
            session.send(UnseenItemsMessageComposer.compose(newItems));
        }

		// Reached for both a non-empty and an empty item list, never for null.
		catalog.billUser(session, product);
		
		// Notify shop of successful purchase
		session.send(PurchaseOKMessageComposer.compose(product));
	}
}
