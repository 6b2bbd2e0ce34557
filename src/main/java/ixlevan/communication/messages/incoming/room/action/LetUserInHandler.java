/*
 * Answers a user waiting to enter a room, on behalf of someone inside who has rights there. The
 * target is found by username among the online sessions. If entry is allowed, the target's session
 * is marked as authenticated for this room id and told access is granted. Otherwise the target is
 * told access is denied.
 */
package ixlevan.communication.messages.incoming.room.action;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.navigator.FlatAccessDeniedMessageComposer;
import ixlevan.communication.messages.outgoing.room.session.FlatAccessibleMessageComposer;
import ixlevan.game.sessions.Session;
import ixlevan.game.sessions.SessionManager;
import ixlevan.net.protocol.ClientMessage;

public class LetUserInHandler implements RequestHandler {
  @Override
  public void handle(Session session, ClientMessage request) {
    if (!session.inRoom() || !session.getRoomUser().hasRoomRights)
      return;
    String username = request.readStr();
    boolean allowEnter = request.readFixedBool();

    SessionManager sessionMgr = Instance.get().getGameMgr().getSessionMgr();
    Session otherSession = sessionMgr.getSessionByUsername(username);
    // Nothing is sent if the name has no online session or that user is already inside a room.
    if (otherSession == null || otherSession.inRoom())
      return;
    if (allowEnter) {
      otherSession.authenticatedRoomId = session.getRoom().getInfo().id;
      otherSession.send(FlatAccessibleMessageComposer.compose());
    } else {
      otherSession.send(FlatAccessDeniedMessageComposer.compose());
    }
  }
}
