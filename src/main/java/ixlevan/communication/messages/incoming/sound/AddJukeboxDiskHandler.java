/*
 * Moves a song disk from the room owner's inventory into the room's jukebox. The item must be in
 * the requester's inventory and convertible to a disk; if the jukebox refuses it the client is
 * told the playlist is full, otherwise the item leaves the inventory and the updated disk list is
 * sent.
 */
package ixlevan.communication.messages.incoming.sound;

import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.sound.JukeboxPlaylistFullMessageComposer;
import ixlevan.communication.messages.outgoing.sound.JukeboxSongDisksMessageComposer;
import ixlevan.game.items.InventoryItem;
import ixlevan.game.music.SongDisk;
import ixlevan.game.rooms.items.floor.JukeboxItem;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class AddJukeboxDiskHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request) {
        JukeboxItem jukebox = session.getRoom().getJukebox();
        if (jukebox == null
            || !session.getRoomUser().hasRoomOwner) {
            return;
        }

        int itemId = request.readInt();

        InventoryItem item = session.getItemInventory().getItem(itemId);
        if (item == null) {
            return;
        }

        SongDisk disk = SongDisk.fromItem(item);
        if (disk == null) {
            return;
        }

        // The inventory is changed only after the jukebox accepts the disk, so a refused disk
        // stays with the user.
        if (!jukebox.loadDisk(disk)) {
            session.send(JukeboxPlaylistFullMessageComposer.compose());
        } else {
            session.getItemInventory().removeItem(disk.item.id);
            session.send(JukeboxSongDisksMessageComposer.compose(jukebox));
        }
    }
}
