/*
 * Serves one catalog page by id: reads the id, looks the page up in the shared catalog and sends
 * it only when it exists, is enabled and is accessible to the session's user.
 */
package ixlevan.communication.messages.incoming.catalog;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.catalog.CatalogPageMessageComposer;
import ixlevan.game.catalog.Catalog;
import ixlevan.game.catalog.CatalogPage;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

/** Catalog browsing */
public class GetCatalogPageHandler implements RequestHandler
{
	// -- RequestHandler implementation

	@Override
	public void handle(Session session, ClientMessage request)
	{
		// The page id is the first and only int read from the request.
		final int pageId = request.readInt();

		// Lookup page
    	final Catalog catalog = Instance.get().getGameMgr().getCatalog();
    	final CatalogPage page = catalog.getPage(pageId);
    	
    	// A missing, disabled or inaccessible page gets no reply at all, not an error message; the
    	// null test comes first so the other two checks never run on a null page.
    	if(page == null || !page.isEnabled || !page.isAccessibleTo(session.getUser()))
    		return;
            	
    	session.send(CatalogPageMessageComposer.compose(page));
	}
}
