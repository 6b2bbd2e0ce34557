package ixlevan.game.rooms.items.floor;

import ixlevan.Instance;
import ixlevan.communication.messages.outgoing.sound.NowPlayingMessageComposer;
import ixlevan.game.items.ItemManager;
import ixlevan.game.music.Song;
import ixlevan.game.music.SongDisk;
import ixlevan.game.rooms.instance.RoomInstance;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/*
 * Stores Ids of SongDisk items and starts/stops jukeboxing per state
 * */
public class JukeboxItem extends RoomFloorItem
{
    /**
     * isEnabled tracks playback separately from the state string. currentPosition is an index into
     * disks and is -1 before the first song.
     */
    private boolean isEnabled;
    private long startTime;
    private int currentPosition;
    private Song currentSong;
    private boolean refreshNowPlaying;
    private List<SongDisk> disks = new ArrayList<SongDisk>();

    /**
     * Data holds comma-separated disk item ids, and ids that yield no SongDisk are skipped. Each
     * successful loadDisk saves, so data ends up listing only the disks that loaded.
     */
    private void reloadDisks()
    {
        ItemManager itemMgr = Instance.get().getGameMgr().getItemMgr();
        disks.clear();
        
        // no disks to parse...
        if (data == null || data.isEmpty())
            return;
        
        // load up all disks
        for (String diskId : data.split(","))
        {
            SongDisk disk = SongDisk.fromItem(itemMgr.getItem(StringUtil.parseInt(diskId)));
            if (disk != null)
                loadDisk(disk);
        }
    }
    
    /**
     * The list is written with a trailing comma, for example "12,40,". Split ignores the empty
     * last part on reload.
     */
    private void saveDisks()
    {
        data = "";

        // save all disks
        for (SongDisk disk : disks) 
        {
            data += disk.item.id + ",";
            disk.item.update(0);
        }
        update();
    }
    
    /**
     * This refuses when the jukebox holds getCapacity() disks already, or when a disk with the
     * same item id is loaded.
     */
    public boolean loadDisk(SongDisk disk)
    {
        if (this.disks.size() >= getCapacity())
            return false;
        
        for (SongDisk tmp : this.disks)
        {
            // can't load the same disk twice
            if (tmp.item.id == disk.item.id)
                return false;
        }
        
        // load up our disk
        this.disks.add(disk);
        saveDisks();
        return true;
    }
    
    /**
     * position is an index into disks. If the playing disk is removed, the disk that moved into
     * its slot plays, or the list wraps or stops.
     */
    public SongDisk unloadDisk(int position)
    {
        // no disk there, fail
        if (position < 0 || position >= disks.size())
            return null;
        SongDisk disk = disks.remove(position);
        
        // if it was playing before, play updated position (we can continue playing)
        if (position == currentPosition)
            playSong();
        else if (position < currentPosition) // the playing disk moved up one place
            currentPosition--;
        return disk;
    }
    
    /**
     * Position starts at -1 so that nextSong lands on index 0.
     */
    public void start() // play all disks, beginning with the first
    {
        isEnabled = true;
        currentPosition = -1;
        setState(1);
        nextSong(); // with no disks this stops again and sets state 0
    }
    
    public void stop() // stop jukeboxing stuff
    {
        isEnabled = false;
        currentSong = null;
        currentPosition = -1;

        refreshNowPlaying = true;
        setState(0);
    }
    
    public void nextSong() // newSong!
    {
        currentPosition++;
        playSong();
    }
    
    /**
     * Past the end, play wraps to the first disk; for example, with 3 disks, position 3 becomes 0.
     * An empty list stops the jukebox.
     */
    private void playSong() // after disks have modified, play appropriate song in case position is now invalid, etc.
    {
        if (currentPosition >= disks.size())
            currentPosition = 0;

        if (disks.isEmpty())
        {
            stop();
        }
        else
        {
            currentSong = disks.get(currentPosition).song;
            startTime = System.currentTimeMillis();
            refreshNowPlaying = true;
        }
    }
    
    /**
     * Capacity comes from the definition data.
     */
    public int getCapacity() // occupied boxes = size of disks list, but capacity is what the jukebox can hold total
    {
        return StringUtil.parseInt(definition.data);
    }
    
    public List<SongDisk> getDisks()
    {
        return disks;
    }
    
    public int getCurrentPosition()
    {
        return currentPosition;
    }

    public Song getCurrentSong()
    {
        return currentSong;
    }
    
    public long getSecondsPlaying()
    {
        return (System.currentTimeMillis() - startTime) / 1000;
    }
    
    /**
     * The value is in milliseconds and capped at the song length. For example, a 180 s song that
     * has played 200 s gives 180000.
     */
    public long getSyncTime()
    {
        Song song = getCurrentSong();
        if (song == null)
            return 0;
        
        // sync time per milliseconds
        if (getSecondsPlaying() >= song.length)
            return song.length * 1000L;
        else
            return getSecondsPlaying() * 1000;
    }
    
    @Override
    public void onRoomAdd(RoomInstance room)
    {
        room.setJukebox(this);
        
        // load up disks, start them if state is up (enabled/playing)
        reloadDisks();
        // State "1" means the jukebox was playing when the room was saved.
        if (state.equals("1"))
            start();
    }
    
    @Override
    public void onRoomRemove(RoomInstance room)
    {
        room.setJukebox(null);
        
        // make sure to store changes
        saveDisks();
    }
    
    @Override
    public boolean onToggle(RoomUser user, int request)
    {
        // only users with room rights can play with the jukebox
        if (user != null && !user.hasRoomRights)
            return false;

        // toggle state -> toggle enabled!
        if (user == null || request == 0)
        {
            if (isEnabled)
                stop();
            else
                start();
        }

        return true;
    }
    
    @Override
    public boolean requiresPulse()
    {
        return true;
    }
    
    @Override
    protected void onPulse() // check when theres nothing or when a song is about to finish -> next song!
    {
        // The next song starts one second after the current length, or at once when nothing is
        // loaded.
        if (isEnabled && (currentSong == null || getSecondsPlaying() >= currentSong.length + 1)) // play next song.. (+1 offset)
        {
            if (disks.size() > 0)
                nextSong();
            else
                stop();
            
            refreshNowPlaying = true;
        }
        
        // notify on modification of song -> refresh nowplaying
        if (refreshNowPlaying)
        {
            // At most one now-playing broadcast goes out per pulse, however many changes happened.
            getRoom().broadcast(NowPlayingMessageComposer.compose(this));
            refreshNowPlaying = false;
        }
    }
}
