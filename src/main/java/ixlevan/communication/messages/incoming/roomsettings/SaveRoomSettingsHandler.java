/*
 * Applies the owner's room settings form to the room they are in. Fields are read in message
 * order, text passes through the word filter, and bad values either fall back to a default or
 * abort before the room changes. After saving, the owner gets a confirmation and the whole room
 * gets the new visualization settings and room info.
 */
package ixlevan.communication.messages.incoming.roomsettings;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.navigator.RoomInfoUpdatedMessageComposer;
import ixlevan.communication.messages.outgoing.room.engine.RoomVisualizationSettingsMessageComposer;
import ixlevan.communication.messages.outgoing.roomsettings.RoomSettingsSavedMessageComposer;
import ixlevan.game.rooms.Room;
import ixlevan.game.rooms.navigator.RoomCategory;
import ixlevan.game.rooms.navigator.RoomNavigator;
import ixlevan.game.sessions.Session;
import ixlevan.game.util.WordFilter;
import ixlevan.net.protocol.ClientMessage;

public class SaveRoomSettingsHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request) {
        int roomId = request.readInt();

        // The id must match the room the requester is currently in, so settings cannot be saved
        // for another room.
        if (!session.inRoom()
            ||!(roomId == session.getRoom().getInfo().id)) {
            return;
        }

        if (!session.getRoomUser().hasRoomOwner) {
            return;
        }

        Room room = session.getRoom().getInfo();

        String name = 
            WordFilter.getInstance().filter(request.readStr());

        // The length is checked on the filtered name, so a name that filters down to nothing
        // aborts the save.
        if (name.length() == 0) {
            return;
        }

        String description =
            WordFilter.getInstance().filter(request.readStr());

        byte state = (byte)request.readInt();
        // The int is narrowed to a byte first, so 258 becomes 2 and passes; other out-of-range
        // values such as 5 or -1 reset to 0 instead of aborting.
        if (state < 0 || state > 2) {
            state = 0;
        }

        String password    = 
            WordFilter.getInstance().filter(request.readStr());
        int    maxUsers    = request.readInt();

        // Tentang avem numai valorile astea
        if (!(maxUsers == 10||maxUsers == 15||
              maxUsers == 20||maxUsers == 25)) {

            return;
        }

        int categoryId = request.readInt();

        RoomNavigator navi = Instance.get().getGameMgr().getNavigator();
        RoomCategory category = navi.getCategory(categoryId);

        // A missing or inaccessible category keeps the room's current category instead of aborting
        // the save.
        if (category == null
            ||!category.isAccessibleTo(session.getUser())) {
            categoryId = room.categoryId;
        }
            

        String[] tags = WordFilter.getInstance().filter(request.readStrArray());
        // Prea multe taguri.
        if (tags.length > 2) {
            return;
        }
        // Mai putin de 2 taguri. Punem 2 chiar daca sa fie null.
        if (tags.length < 2) {
            // For example ["a"] becomes ["a", null] and an empty array becomes [null, null].
            String[] tmp = new String[2];
            for (int i = 0; i < tags.length; i++) {
                tmp[i] = tags[i];
            }

            tags = tmp;
        }

        // All checks that abort are above, so a rejected form leaves the room unchanged.
        room.name = name;
        room.description = description;
        room.state = state;
        room.password = password;
        room.usersMax = maxUsers;
        room.categoryId = categoryId;
        room.tags = tags;

        room.allowPets           = request.readFixedBool();
        room.allowPetsEat        = request.readFixedBool();
        room.allowWalkthrough    = request.readFixedBool();
        room.hideWalls           = request.readFixedBool();
        room.wallThickness       = request.readInt();
        room.floorThickness      = request.readInt();

        room.saveSettings();

        session.send(RoomSettingsSavedMessageComposer.compose(room));
        session.getRoom().broadcast(RoomVisualizationSettingsMessageComposer.compose(room));
        session.getRoom().broadcast(RoomInfoUpdatedMessageComposer.compose(room));
    }
}
