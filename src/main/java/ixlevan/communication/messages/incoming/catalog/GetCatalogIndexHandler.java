/*
 * Answers a catalog index request by fetching the shared catalog from the game manager, asking it
 * for the index pages visible to the session's user and sending them back in one index message.
 * The request body is never read, and the same user object is handed to both the page filter and
 * the composer.
 */
package ixlevan.communication.messages.incoming.catalog;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.catalog.CatalogIndexMessageComposer;
import ixlevan.game.catalog.Catalog;
import ixlevan.game.catalog.CatalogPage;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

import java.util.List;

/** Catalog index opened. Let's send what can we offer. */
public class GetCatalogIndexHandler implements RequestHandler	
{
	// -- RequestHandler implementation
	@Override
	public void handle(Session session, ClientMessage request)
	{
		final Catalog catalog = Instance.get()
			.getGameMgr()
			.getCatalog();

		// Send pages
		final List<CatalogPage> pages = catalog.getVisibleIndexPagesForUser(session.getUser());
		session.send(CatalogIndexMessageComposer.compose(pages, session.getUser()));
	}
}
