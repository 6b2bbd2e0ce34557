package ixlevan.communication.messages.incoming.recycler;

import ixlevan.communication.RequestHandler;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class RecycleItemsHandler implements RequestHandler {
  @Override
  public void handle(Session session, ClientMessage request) { }
}
