/*
 * Floor box that a user pushes by toggling it from a tile beside it on the same row or column. The
 * box moves to the tile on the opposite side, and only when it really changes tiles is the slide
 * broadcast to the room, starting from its old tile and height.
 */
package ixlevan.game.rooms.items.wired.addons;

import ixlevan.communication.messages.outgoing.room.engine.SlideObjectBundleMessageComposer;
import ixlevan.game.rooms.instance.RoomMap;
import ixlevan.game.rooms.instance.RoomTile;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.RoomFloorItem;

public class PuzzleBoxItem extends RoomFloorItem {

    @Override
    public boolean onToggle(RoomUser user, int nextInteractionActionId) {
        // Non-user triggers and users whose next is set are rejected.
        if (user == null || user.next != null) {
            return false;
        }

        RoomTile currentTile = this.getTile();
        RoomMap map = this.getRoom().getMap();
        RoomTile to;

        RoomTile side1 = map.getTile(currentTile.x + 1, currentTile.y);
        RoomTile side2 = map.getTile(currentTile.x - 1, currentTile.y);

        RoomTile side3 = map.getTile(currentTile.x, currentTile.y + 1);
        RoomTile side4 = map.getTile(currentTile.x, currentTile.y - 1);

        // Tiles are compared by identity; a user at x+1 pushes the box to x-1, and a user standing
        // diagonally falls through to false.
        if (user.getTile() == side1) {
            to = side2;
        } else if (user.getTile() == side2) {
            to = side1;
        } else if (user.getTile() == side3) {
            to = side4;
        } else if (user.getTile() == side4) {
            to = side3;
        } else {
            return false;
        }

        // The height is read before moveItem so that the slide message starts from where the box
        // was.
        float fromZ = this.z;

        // Nothing is broadcast when the target is off the map, the move fails or the box stays on
        // its tile, yet the toggle still returns true.
        if (to != null && this.getRoom().moveItem(this.id, to.x, to.y, this.rotation, false) && this.getTile() != currentTile) {
            this.getRoom().broadcast(SlideObjectBundleMessageComposer.compose(this, currentTile, fromZ, null));
        }

        return true;
    }
}
