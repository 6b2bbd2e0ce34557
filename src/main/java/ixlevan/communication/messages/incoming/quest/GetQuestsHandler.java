/*
 * Does nothing with this request. No fields are read, no state changes and no reply is sent.
 */
package ixlevan.communication.messages.incoming.quest;

import ixlevan.communication.RequestHandler;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class GetQuestsHandler implements RequestHandler {
  @Override
  public void handle(Session session, ClientMessage request) { }
}
