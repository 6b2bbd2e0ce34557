/*
 * Moves floor items and avatars one tile forward along rollers, once per interval, each time pulse
 * is called after enough time has passed. A roller is any floor item whose sprite contains
 * "queue". It pushes the items on its tile onto the tile in front, and pushes the idle avatar
 * standing on it if that tile is open. Every slide is broadcast through a composer that reuses one
 * shared message buffer. The moved list keeps anything from being pushed twice in the same roll,
 * and the floor map is rebuilt once at the end if any item moved.
 */
package ixlevan.game.rooms.instances;

import ixlevan.communication.messages.outgoing.room.engine.SlideObjectBundleMessageComposer;
import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.game.rooms.items.floor.RollerItem;
import ixlevan.net.protocol.ServerMessage;

import java.util.ArrayList;
import java.util.List;

public class RollerEngine {
	/**
	 * Milliseconds between rolls until setIntervalTime changes it.
	 */
	private static final int DEFAULT_INTERVAL_TIME = 1880;
	
	private long lastTime;
	
	
	private long intervalTime;
	
	
	private RoomInstance room;
	
    private ServerMessage msg;
    
    private List<Object> moved;
	
	public RollerEngine(RoomInstance room)
	{
		this.room = room;
		
		lastTime = System.currentTimeMillis();
		intervalTime = DEFAULT_INTERVAL_TIME;
		
		msg = ServerMessage.create();
		
		moved = new ArrayList<Object>();
	}
	
	public void setIntervalTime(long intervalTime)
	{
		this.intervalTime = intervalTime;
	}
	
	public void pulse() {
		// lastTime is only reset after a full roll, so an early return leaves the timer running
		// and the next pulse checks again.
		if (System.currentTimeMillis() - lastTime < intervalTime)
			return;
		
		// a roll has passed
		
		boolean rebuildMap = false;
		
		for (RoomFloorItem tmpItem : room.getFloorItems())
		{
			if (!tmpItem.definition.sprite.contains("queue"))
				continue;
			
			// Precondition: every floor item whose sprite contains "queue" must be a RollerItem,
			// or this cast throws ClassCastException.
			RollerItem roller = (RollerItem)tmpItem;
			
			RoomTile next = roller.getTileInFront();
			
			if (next == null)
				continue;
			
			// an avatar in front blocks the roller
			if (next.hasAvatar)
				continue;
			
			boolean nextHasRoller = false;
			
			List<RoomFloorItem> onNext = next.getItems();
			
			for (RoomFloorItem item : onNext)
				if (item.definition.sprite.contains("queue")) {
					nextHasRoller = true;
					break;
				}
			
			// all items on this tile need to be moved
			
			for (RoomFloorItem item : roller.getTile().getItems())
			{
				// An item that an earlier roller already slid during this roll is left alone, so
				// it advances at most one tile per roll.
				if (item == roller || moved.contains(item))
					continue;
				
				// The old height is kept so the slide message can animate from where the item was.
				float fromZ = item.z;
				
				item.x = next.x;
				item.y = next.y;
				
				// without a roller in front, items drop by the roller's height
				item.z = nextHasRoller ? item.z : item.z - roller.definition.height;
				
				item.requireDbUpdate();
				
				rebuildMap = true;
				
				moved.add(item);
				room.broadcast(SlideObjectBundleMessageComposer.compose(item, roller.getTile(), fromZ, roller, msg));
			}
			
			// isOpen needs the OPEN flag and no avatar, so avatars never roll onto closed,
			// water-only or occupied tiles.
			if (next.isOpen())
			{
				RoomAvatar avatar = room.getAvatarOnTile(roller.getTile());
				
				// Avatars walking toward a goal are not rolled, so rollers do not interrupt paths.
				if (avatar == null 
						|| avatar.hasGoal()
						|| moved.contains(avatar))
					continue;
				
				roller.getTile().stepOff(avatar);
				if (!room.getInfo().allowWalkthrough)
					next.hasAvatar = true;
				next.stepOn(avatar);
				
				moved.add(avatar);
				
				room.broadcast(SlideObjectBundleMessageComposer.compose(avatar, roller.getTile(), roller, msg));
			}
		}
		
		if (rebuildMap) {
			room.rebuildFloorMap();
		}
		
		// Clearing the list lets everything move again on the next roll.
		if (!moved.isEmpty())
			moved.clear();
		
		lastTime = System.currentTimeMillis();
	}

}
