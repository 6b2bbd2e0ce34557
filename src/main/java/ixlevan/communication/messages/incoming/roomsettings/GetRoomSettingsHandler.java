/*
 * Sends the settings of the requester's current room, together with the users holding rights in
 * it, back to the requester; outside a room nothing is sent.
 */
package ixlevan.communication.messages.incoming.roomsettings;

import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.roomsettings.RoomSettingsDataMessageComposer;
import ixlevan.game.rooms.instance.RoomInstance;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class GetRoomSettingsHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request) {
        if (!session.inRoom()) {
            return;
        }
        RoomInstance room = session.getRoom();

        session.send(RoomSettingsDataMessageComposer.compose(
            room.getInfo(), room.getUsersWithRights()));
    }
}
