/*
 * Stores a new gender and figure for the user and persists them. The change is then pushed to the
 * client and the messenger, and to the room when the user is in one.
 */
package ixlevan.communication.messages.incoming.register;

import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.room.engine.UserChangeMessageComposer;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class UpdateFigureDataHandler implements RequestHandler {
  @Override
  public void handle(Session session, ClientMessage request) {
    // Only the exact text "F" gives 'F'. Any other value, including lowercase "f", becomes 'M'.
    char newGender = request.readStr().equals("F") ? 'F' : 'M';
    String newFigure = request.readStr();

    session.getUser().figure = newFigure;
    session.getUser().gender = newGender;
    session.getUser().saveAppearance();

    RoomUser user = session.getRoomUser();
    session.send(UserChangeMessageComposer.compose(user, true));
    session.getMessenger().updateStatus(true);
    if (session.inRoom()) {
      session.getRoomUser().refreshAppearance();
    }
  }
}
