/*
 * Lets a room owner revoke rights from every user who holds them in the room. Each revocation is
 * reported to the owner. Users still present also lose the rights flag and the flatctrl status,
 * and are told they no longer control the room.
 */
package ixlevan.communication.messages.incoming.room.action;

import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.room.permissions.YouAreNotControllerMessageComposer;
import ixlevan.communication.messages.outgoing.roomsettings.FlatControllerRemovedMessageComposer;
import ixlevan.game.rooms.instance.RoomInstance;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

import java.util.ArrayList;

public class RemoveAllRightsHandler implements RequestHandler {
  @Override
  public void handle(Session session, ClientMessage request) {
    if (session.getRoomUser() == null || !session.getRoomUser().hasRoomOwner)
      return;
    RoomInstance room = session.getRoom();
    // The keys are copied into a list first, so the loop does not walk the live map while
    // removeUserRights runs.
    for (int userId : new ArrayList<>(room.getUsersWithRights().keySet())) {
      room.removeUserRights(userId);
      session.send(FlatControllerRemovedMessageComposer.compose(room, userId));
      RoomUser user = room.getUserByUserId(userId);
      // A rights holder who is not in the room loses only the stored entry.
      if (user == null)
        continue;
      user.hasRoomRights = false;
      user.removeStatus("flatctrl");
      user.getSession().send(YouAreNotControllerMessageComposer.compose());
    }
  }
}
