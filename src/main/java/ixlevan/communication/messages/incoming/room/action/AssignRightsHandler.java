/*
 * Lets a room owner grant rights to another user present in the same room. Rights are recorded in
 * the room first. Only when that call returns true does the target gain the rights flag and the
 * flatctrl status and receive fresh permissions, and only then is the owner sent a
 * controller-added message.
 */
package ixlevan.communication.messages.incoming.room.action;

import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.roomsettings.FlatControllerAddedMessageComposer;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class AssignRightsHandler implements RequestHandler {
  @Override
  public void handle(Session session, ClientMessage request) {
    int userId = request.readInt();
    if (!session.inRoom() || !session.getRoomUser().hasRoomOwner)
      return;
    RoomUser target = session.getRoom().getUserByUserId(userId);
    // A target who already holds owner status is left unchanged.
    if (target == null || target.hasRoomOwner)
      return;
    if (session.getRoom().addUserRights(target.getInfo().id, target.getInfo().username)) {
      target.hasRoomRights = true;
      target.addStatus("flatctrl");
      target.getSession().sendRoomPermissions();
      session.send(FlatControllerAddedMessageComposer.compose(session.getRoom(), target));
    }
  }
}
