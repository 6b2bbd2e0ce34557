/*
 * Pairs an inventory item of the song-disk kind with the Song its state names. fromItem parses the
 * item state as a song id and looks it up in the MusicManager, and findDisks applies it across an
 * inventory.
 */
package ixlevan.game.music;

import ixlevan.Instance;
import ixlevan.game.items.InventoryItem;
import ixlevan.game.items.ItemInventory;
import ixlevan.game.rooms.items.floor.SongDiskItem;
import ixlevan.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SongDisk {
	public InventoryItem item;
	public Song song;
	
	public static SongDisk fromItem(InventoryItem item) {
		if (item != null && item.is(SongDiskItem.class)) {
			int songId = StringUtil.parseInt(item.state);
			Song song = Instance.get().getGameMgr().getMusicMgr().getSong(songId);
			
			// A disk whose state names no loaded song yields null, so findDisks leaves it out.
			if (song != null) {
				SongDisk disk = new SongDisk();
				disk.item = item;
				disk.song = song;
				return disk;
			}
		}
		return null;
	}
	
	public static List<SongDisk> findDisks(ItemInventory inventory) {
		List<SongDisk> disks = new ArrayList<>();
		
		for (InventoryItem item : inventory.getItems()) {
			if (item.is(SongDiskItem.class)) {
				SongDisk disk = fromItem(item);
				
				if (disk != null) {
					disks.add(disk);
				}
			}
		}
		
		return disks;
	}
}
