/*
 * Accepts the request and returns at once. Nothing is read from the message and nothing is sent
 * back.
 */
package ixlevan.communication.messages.incoming.notifications;

import ixlevan.communication.RequestHandler;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class ResetUnseenItemsHandler implements RequestHandler {
  @Override
  public void handle(Session session, ClientMessage request) { }
}
