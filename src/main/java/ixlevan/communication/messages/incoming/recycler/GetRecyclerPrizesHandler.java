/*
 * Replies with the catalog's recycler prize table, fetched from the shared game manager each time.
 * The request body is not read, and the session's room state is not checked.
 */
package ixlevan.communication.messages.incoming.recycler;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.recycler.RecyclerPrizesMessageComposer;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class GetRecyclerPrizesHandler implements RequestHandler {
  @Override
  public void handle(Session session, ClientMessage request) {
    session.send(RecyclerPrizesMessageComposer.compose(Instance.get().getGameMgr().getCatalog().getRecyclerPrizes()));
  }
}
