/*
 * Revokes room rights from a list of user ids sent by the room owner: a count, then that many ids.
 * Each successful revocation is reported to the owner. A user still present also loses the rights
 * flag and the flatctrl status and is told so.
 */
package ixlevan.communication.messages.incoming.room.action;

import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.room.permissions.YouAreNotControllerMessageComposer;
import ixlevan.communication.messages.outgoing.roomsettings.FlatControllerRemovedMessageComposer;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class RemoveRightsHandler implements RequestHandler {
  @Override
  public void handle(Session session, ClientMessage request) {
    if (session.getRoomUser() == null || !session.getRoomUser().hasRoomOwner)
      return;
    int amount = request.readInt();
    // A count of zero or less reads no ids and changes nothing.
    for (int x=0; x<amount; x++) {
      int userId = request.readInt();
      // Ids that the room reports as not holding rights are skipped, with no message to anyone.
      if (!session.getRoom().removeUserRights(userId))
        continue;
      session.send(FlatControllerRemovedMessageComposer.compose(session.getRoom(), userId));
      RoomUser user = session.getRoom().getUserByUserId(userId);
      // An absent user gets no message; only the owner is notified.
      if (user == null)
        continue;
      user.hasRoomRights = false;
      user.removeStatus("flatctrl");
      user.getSession().send(YouAreNotControllerMessageComposer.compose());
    }
  }
}
