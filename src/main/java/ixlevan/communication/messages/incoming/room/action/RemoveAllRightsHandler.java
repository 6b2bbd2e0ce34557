package ixlevan.communication.messages.incoming.room.action;

import ixlevan.communication.RequestHandler;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class RemoveAllRightsHandler implements RequestHandler {
  @Override
  public void handle(Session session, ClientMessage request) { }
}
