/*
 * Removes a user from the sender's room. The sender needs room rights unless the room allows
 * kicking by anyone. A target with owner status can be kicked only by someone whose role level is
 * strictly higher.
 */
package ixlevan.communication.messages.incoming.room.action;

import ixlevan.communication.RequestHandler;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class KickUserHandler implements RequestHandler {
  @Override
  public void handle(Session session, ClientMessage request) {
    if (!session.inRoom() || (!session.getRoomUser().hasRoomRights && !session.getRoom().getInfo().allKicking))
      return;
    // The target id is read only after the sender's permission check has passed.
    int userId = request.readInt();
    RoomUser target = session.getRoom().getUserByUserId(userId);
    if (target == null || target.hasRoomOwner && session.getUser().role.level <= target.getInfo().role.level)
      return;
    target.getSession().kickFromRoom();
  }
}
