/*
 * Edits a sticky note on the wall. The request carries an item id and then one string holding a
 * colour code, a space, and the note text. The colour must be one of four fixed codes. A user
 * without room rights may only send text that begins with the note's current text. The text passes
 * through the word filter before it is stored, and the colour becomes the item state.
 */
package ixlevan.communication.messages.incoming.room.engine;

import ixlevan.communication.RequestHandler;
import ixlevan.game.rooms.items.RoomItem;
import ixlevan.game.rooms.items.wall.PostItItem;
import ixlevan.game.sessions.Session;
import ixlevan.game.util.WordFilter;
import ixlevan.net.protocol.ClientMessage;

public class SetItemDataHandler implements RequestHandler {
    private static final String[] ALLOWED_COLORS = {
        "FFFF33", "FF9CFF", "9CCEFF", "9CFF9C"
    };
    
    /**
     * Linear scan with exact, case-sensitive comparison; a null colour never matches and returns
     * false.
     */
    public boolean colorIsValid(String color) {
        for (int x = 0; x < ALLOWED_COLORS.length; x++) {
            if (ALLOWED_COLORS[x].equals(color)) {
                return true;
            }
        }
        return false;
    }

    public String getDefaultColor() {
        return ALLOWED_COLORS[0];
    }
    
    @Override
    public void handle(Session session, ClientMessage request) {
        if (!session.inRoom()) {
            return;
        }
        
        int itemId = request.readInt();
        RoomItem item = session.getRoom().getItem(itemId);
        if (item == null || !(item instanceof PostItItem)) {
            return;
        }
        // The limit of 2 keeps later spaces in the text, so "FFFF33 hi there" gives colour FFFF33
        // and data "hi there"; a string with no space is rejected.
        String[] info = request.readStr(true).split(" ", 2);
        if (info.length != 2) {
            return;
        }
        String color = info[0], data = info[1];
        
        if (!colorIsValid(color)) {
            return;
        }

        if (!session.getRoomUser().hasRoomRights && !data.startsWith(item.data)) {
            return;
        }
                        
        item.data = WordFilter.getInstance().filter(data);
        item.setState(color);
    }
}
