package ixlevan.game.rooms.items.floor;

import ixlevan.game.rooms.instance.RoomInstance;
import ixlevan.game.util.GameUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/*
 * Selects a random teleporter out of all loaded random teleporters whenever a user entered
 * */
public class RandomTeleporterItem extends TeleporterItem
{
    /**
     * The list is static, so it holds every loaded random teleporter across all rooms.
     */
    private static CopyOnWriteArrayList<Integer> teleporters = new CopyOnWriteArrayList<Integer>();

    @Override
    public void onRoomAdd(RoomInstance room)
    {
        teleporters.addIfAbsent(id);
    }

    @Override
    public void onRoomRemove(RoomInstance room)
    {
        // UsableFloorItem unlocks the user that is still inside.
        super.onRoomRemove(room);
        // Boxing makes this call remove(Object) by value instead of remove(int) by index.
        teleporters.remove(Integer.valueOf(id));
    }

    // note: Teleporter.arriveUser is not overriden!!!
    @Override
    public int getOtherId()
    {
        // A local copy, so a teleporter removed in another room meanwhile cannot leave only our own
        // id to pick. With only this teleporter listed, 0 means there is no target.
        List<Integer> ids = new ArrayList<Integer>(teleporters);
        if (ids.size() <= 1)
            return 0; // we don't have an exit (another teleporter) plugged in, make use of TeleporterItem's boomerang logic
        
        int itemId = id;
        // This retries until it picks an id other than our own; the list holds at least two ids at
        // this point.
        while (itemId == id) // make sure it's never the same id as ourselves, find a random item targets
            itemId = GameUtil.getRandomElement(ids);
        return itemId;
    }
}
