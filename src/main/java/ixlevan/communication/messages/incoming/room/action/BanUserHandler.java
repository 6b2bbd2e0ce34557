/*
 * Lets a room owner ban a user who is present in the room for a fixed time, then kicks that user
 * out at once.
 */
package ixlevan.communication.messages.incoming.room.action;

import ixlevan.communication.RequestHandler;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class BanUserHandler implements RequestHandler {
  /**
   * Two minutes, passed to the room as 120 seconds.
   */
  private static final int BAN_DURATION_SECONDS = 2 * 60;
  
  @Override
  public void handle(Session session, ClientMessage request) {
    int userId = request.readInt();
    if (!session.inRoom() || !session.getRoomUser().hasRoomOwner)
      return;
    RoomUser target = session.getRoom().getUserByUserId(userId);
    // Read as null or (owner and level not above). A target with owner status can be banned only
    // by a sender whose role level is strictly higher; other targets need no level check.
    if (target == null || target.hasRoomOwner && session.getUser().role.level <= target.getInfo().role.level)
      return;
    session.getRoom().addUserBan(userId, BAN_DURATION_SECONDS);
    target.getSession().kickFromRoom();
  }
}
