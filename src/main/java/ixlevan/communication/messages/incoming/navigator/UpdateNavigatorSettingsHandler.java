/*
 * Sets the user's home room from a room id in the request and echoes the id back to the client in
 * a navigator settings message.
 */
package ixlevan.communication.messages.incoming.navigator;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.navigator.NavigatorSettingsMessageComposer;
import ixlevan.game.rooms.Room;
import ixlevan.game.rooms.RoomManager;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class UpdateNavigatorSettingsHandler implements RequestHandler {
  @Override
  public void handle(Session session, ClientMessage request) {
    int roomId = request.readInt();

    RoomManager mgr = Instance.get().getGameMgr().getRoomMgr();
    Room room = roomId != 0 ? mgr.getRoomInfo(roomId) : null;
    // Zero clears the home room with no lookup. Any other id is accepted only if the room exists
    // and the user owns it; otherwise nothing changes and no reply is sent.
    if (roomId != 0 && (room == null || room.ownerId != session.getUser().id))
      return;
    session.getUser().homeRoomId = roomId;
    session.send(NavigatorSettingsMessageComposer.compose(roomId));
  }
}
