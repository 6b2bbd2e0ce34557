/*
 * Takes the disk at a given position out of the room's jukebox and gives the item back to the room
 * owner's inventory.
 */
package ixlevan.communication.messages.incoming.sound;

import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.sound.JukeboxSongDisksMessageComposer;
import ixlevan.communication.messages.outgoing.sound.UserSongDisksInventoryMessageComposer;
import ixlevan.game.items.ItemInventory;
import ixlevan.game.music.SongDisk;
import ixlevan.game.rooms.items.floor.JukeboxItem;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class RemoveJukeboxDiskHandler implements RequestHandler {

    @Override
    public void handle(Session session, ClientMessage request) {
        // Outside a room the jukebox is treated as absent, which ends the request just as for
        // non-owners.
        JukeboxItem jukebox = session.inRoom() ? session.getRoom().getJukebox() : null;

        if (jukebox == null
            || !session.getRoomUser().hasRoomOwner) {
            return;
        }

        int position = request.readInt();
        SongDisk disk = jukebox.unloadDisk(position);

        // A position with no disk unloads nothing and sends no reply.
        if (disk != null) {
            ItemInventory inventory = session.getItemInventory();
            inventory.addItem(disk.item);

            // Both lists are resent so the client sees the disk leave the jukebox and reappear
            // among its inventory disks.
            session.send(JukeboxSongDisksMessageComposer.compose(jukebox));
            session.send(UserSongDisksInventoryMessageComposer
                            .compose(SongDisk.findDisks(inventory)));
        }
    }
}
