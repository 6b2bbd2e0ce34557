/*
 * Lets a user holding the toggle_staffpick right move a guest room into or out of the navigator's
 * staff-picks category. The change is saved to the room's settings, and the navigator is then
 * reloaded.
 */
package ixlevan.communication.messages.incoming.navigator;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.game.GameManager;
import ixlevan.game.rooms.Room;
import ixlevan.game.rooms.navigator.RoomCategory;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class ToggleStaffPickHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request) {
        // The rights check comes before any request data is read, so unauthorised requests are
        // left unread.
        if (!session.getUser().hasRight("toggle_staffpick")) {
            return;
        }

        // Get staff picks category
        GameManager gameMgr = Instance.get().getGameMgr();
        RoomCategory staffPicks = gameMgr.getNavigator().getStaffPicksCategory();

        if (staffPicks == null) {
            return;
        }

        // Get room
        int roomId = request.readInt();
        // The boolean is read only to consume it, so the request is read in wire order.
        request.readFixedBool();
        Room room = gameMgr.getRoomMgr().getRoomInfo(roomId);

        if (room == null || !room.isGuestRoom()) {
            return;
        }

        // Toggle based on current membership; the flag sent by the client is ignored
        if (staffPicks.rooms.contains(room)) {
            // Category 0 is assigned when taking a room out of staff picks; otherwise the room
            // takes the staff-picks category id.
            room.categoryId = 0;
        } else {
            room.categoryId = staffPicks.id;
        }

        // Save settings
        room.saveSettings();
        // The membership test reads staffPicks.rooms, which this handler never changes itself, so
        // the navigator reload is what lets a later toggle see the new state.
        gameMgr.getNavigator().reload();
    }
}
