/*
 * Answers every request with a recycler status message built from no arguments. Nothing is read
 * from the request and no session state is checked.
 */
package ixlevan.communication.messages.incoming.recycler;

import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.recycler.RecyclerStatusMessageComposer;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class GetRecyclerStatusHandler implements RequestHandler {
  @Override
  public void handle(Session session, ClientMessage request) {
    session.send(RecyclerStatusMessageComposer.compose());
  }
}
