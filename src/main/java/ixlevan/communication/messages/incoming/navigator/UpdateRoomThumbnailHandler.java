/*
 * Rebuilds a room's icon string from thumbnail data sent by an owner inside the room, saves it,
 * and reports the change. The sender gets a result and a settings-saved message, and everyone in
 * the room gets the updated room info. Each integer is appended through the wire codec in the
 * order it is read, so the stored string follows the request layout.
 */
package ixlevan.communication.messages.incoming.navigator;

import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.navigator.RoomInfoUpdatedMessageComposer;
import ixlevan.communication.messages.outgoing.navigator.RoomThumbnailUpdateResultMessageComposer;
import ixlevan.communication.messages.outgoing.roomsettings.RoomSettingsSavedMessageComposer;
import ixlevan.game.rooms.Room;
import ixlevan.game.sessions.Session;
import ixlevan.net.codec.WireCodec;
import ixlevan.net.protocol.ClientMessage;

public class UpdateRoomThumbnailHandler implements RequestHandler {
  @Override
  public void handle(Session session, ClientMessage request) {
    if (!session.inRoom() || !session.getRoomUser().hasRoomOwner)
      return;
    Room room = session.getRoom().getInfo();
    // The first integer is read only to move past it.
    request.readInt();
    int background = request.readInt();
    int foreground = request.readInt();
    int itemAmount = request.readInt();
    // A negative count ends the request before anything is built or saved.
    if (itemAmount < 0)
      return;
    StringBuilder sb = new StringBuilder(10);
    sb.append(WireCodec.encodeIntToStr(background));
    sb.append(WireCodec.encodeIntToStr(foreground));
    sb.append(WireCodec.encodeIntToStr(itemAmount));
    // Reads one key and value pair per counted item. For example, a count of 2 consumes four more
    // integers and appends four encoded values.
    for (int x=0; x<itemAmount; x++) {
      int itemKey = request.readInt();
      int itemValue = request.readInt();
      sb.append(WireCodec.encodeIntToStr(itemKey));
      sb.append(WireCodec.encodeIntToStr(itemValue));
    }
    room.icon = sb.toString();
    // The icon is set and saved before the three replies, which all read from the updated room.
    room.saveSettings();
    session.send(RoomThumbnailUpdateResultMessageComposer.compose(room, true));
    session.send(RoomSettingsSavedMessageComposer.compose(room));
    session.getRoom().broadcast(RoomInfoUpdatedMessageComposer.compose(room));
  }
}
