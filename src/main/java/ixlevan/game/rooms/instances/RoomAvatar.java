/*
 * Base state for anything that stands in a room: its tile, head and body rotation, status map,
 * idle counter and movement goal. Most mutators only set requiresUpdate and leave the status
 * broadcast to whatever reads that flag, while setTile can broadcast at once. pulse runs once per
 * room tick: it counts idle ticks and, while following another avatar, keeps the goal on the tile
 * next to it. chat delivers a message to the room, honouring user ignore lists, and calls
 * onChatFromAvatar on each avatar that receives it. Subclasses supply onChatFromAvatar and
 * getAvatarKey.
 */
package ixlevan.game.rooms.instances;

import ixlevan.communication.messages.outgoing.room.chat.ChatMessageComposer;
import ixlevan.communication.messages.outgoing.room.chat.ShoutMessageComposer;
import ixlevan.communication.messages.outgoing.room.engine.UserUpdateMessageComposer;
import ixlevan.game.items.pets.RoomPet;
import ixlevan.game.rooms.pathfinding.PathfinderNode;
import ixlevan.game.rooms.pathfinding.RotationCalculator;
import ixlevan.game.util.ChatUtil;
import ixlevan.net.protocol.ServerMessage;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class RoomAvatar
{	
	public int avatarId;
	
	private RoomInstance room;
	
	private boolean invalidated;
	
	public byte headRotation, bodyRotation;
	
	public RoomTile tile;
	
	/**
	 * Status key mapped to an optional value; appendStatusString writes each entry as "key/" or
	 * "key value/".
	 */
	public HashMap<String, String> statuses = new HashMap<String, String>();
	
	public boolean requiresUpdate;
	
	/**
	 * Pulses since the last unidle call.
	 */
	public int idleTime;
	
	/**
	 * A non-null next means isMoving is true.
	 */
	public RoomTile goal, next;
	
	private boolean moveLock;
	
	public boolean overrideNextTile;
	
	public List<PathfinderNode> path = Collections.emptyList();
	
	public boolean executePathfinder;
	
	/**
	 * Bit mask of RoomTile state flags this avatar may path over, e.g. OPEN | WATER for users.
	 */
	public byte pathfindingAllowedOn;	
	
	/**
	 * While non-null, pulse keeps setting the goal next to this avatar.
	 */
	public RoomAvatar follow;
	
	public RoomAvatar()
	{
		clearMovement();
	}
	
	public RoomInstance getRoom()
	{
		return room;
	}
	
	public void setRoom(RoomInstance room)
	{
		this.room = room;
	}
	
	public void invalidate()
	{
		invalidated = true;
	}
	
	public boolean invalidated()
	{
		return invalidated;
	}
	
	public void pulse()
	{
		idleTime++;
		
		if (follow != null)
		{
			int x = follow.tile.x;
			int y = follow.tile.y;
			
			// pick the tile next to the followed avatar, based on its body rotation
			if (follow.bodyRotation == 0)
				y+=1;
			else if (follow.bodyRotation == 1) 
			{
				y+=1;
				x-=1;
			}
			else if (follow.bodyRotation == 2)
				x-=1;
			else if (follow.bodyRotation == 3)
			{
				x-=1;
				y-=1;
			}
			else if (follow.bodyRotation == 4)
				y-=1;
			else if (follow.bodyRotation == 5)
			{
				y-=1;
				x+=1;
			}
			else if (follow.bodyRotation == 6)
				x+=1;
			else if (follow.bodyRotation == 7)
			{
				x+=1;
				y+=1;
			}
			
			// Off the map this yields null, and setGoal(null) only clears the current goal and
			// path.
			RoomTile tile = getRoom().getMap().getTile(x, y);
			
			// Skipping when already there avoids resetting the path on every pulse.
			if (tile != this.tile)
				setGoal(tile);			
		}
	}
	
	public void unidle()
	{
		idleTime = 0;
	}
	
	public boolean at(RoomTile tile)
	{
		if (this.tile == tile)
			return true;
		return false;
	}
	
	public RoomTile getTile()
	{
		return tile;
	}
	
	public void setGoal(RoomTile goal)
	{
		unidle();
		
		// Any old path is dropped first, so the pathfinder always starts fresh for the new goal.
		clearMovement();
		
		if (goal != null) {
			this.goal = goal; //todo: a checked type, don't allow setting of unpathable tile
			executePathfinder = true;
			requiresUpdate = true;
		}
	}
	
	public boolean hasGoal()
	{
		if (goal != null)
			return true;
		return false;
	}
	
	public boolean isMoving()
	{
		if (next != null)
			return true;
		return false;
	}
	
	public void clearMovement()
	{
		goal = null;
		path.clear();
	}
	
	public boolean canMove()
	{
		return !moveLock;
	}
	
	public void lockMovement()
	{
		moveLock = true;
		// Locking also cancels the current goal, so a locked avatar stops where it is.
		clearMovement();
	}
	
	public void unlockMovement()
	{
		moveLock = false;
	}
	
	public void lookTo(RoomTile tile, boolean lockBody)
	{
		// Nothing turns while walking, when looking at its own tile, or while lying.
		if (hasGoal() || tile.equals(getTile()) || statuses.containsKey("lay"))
			return;
		
		byte rotation = RotationCalculator.calculateDirection(this.tile.x, this.tile.y, tile.x, tile.y);
		
		// diff is wrapped to -4..3. With body 0, a target of 7 gives 1 rather than -7.
		int diff = (bodyRotation - rotation + 12) % 8 - 4;
		
		headRotation = bodyRotation;
		
		// Sitting or a locked body turns the head at most one step from the body, and only for
		// body rotations 0, 2, 4 and 6. Example: body 2 and target 3 give diff = (2 - 3 + 12) % 8
		// - 4 = -1, so the head turns to 3.
		if (lockBody || statuses.containsKey("sit")) {			
			// we can only turn head when sitting, if we're not in the right angle, turn
			
			if (bodyRotation == 2 || bodyRotation == 4)
			{
				if (diff > 0)
				  headRotation = (byte)(bodyRotation-1);
				else if (diff < 0)
					headRotation = (byte)(bodyRotation+1);
			}
			else if (bodyRotation == 0 || bodyRotation == 6)
			{
				// (bodyRotation + 7) % 8 is one step back with wraparound: body 0 gives head 7.
				if (diff > 0)
				  headRotation = (byte)((bodyRotation+7) % 8);
				else if (diff < 0)
					headRotation = (byte)(bodyRotation+1);
			}
		}
		else
		{
			// A target within one step only turns the head. Example: body 2 and target 5 give diff
			// -3, so head and body both turn to 5.
			if (diff > -2 && diff < 2)
				headRotation = rotation;
			else
			{
				headRotation = rotation;
				bodyRotation = rotation;
			}
		}
		
		unidle();
		
		requiresUpdate = true;
	}
	
	public void chat(String message, boolean isShout)
	{
		unidle();
		
		int gesture = ChatUtil.getChatGesture(message);
		
		ServerMessage msg = isShout ? ShoutMessageComposer.compose(this, message, gesture) : ChatMessageComposer.compose(this, message, gesture);
		
		// myUserId stays 0 for a speaker that is not a user, so ignore lists are only consulted
		// for user speakers; every user still gets the message.
		int myUserId = 0;
		
		if (this instanceof RoomUser)
		{
			RoomUser user = (RoomUser)this;
			
			// The speaker's own copy is sent here, which is why the loop skips the speaker.
			user.getSession().send(msg);
			
			myUserId = user.getInfo().id;
		}
		
		for (RoomAvatar avatar : room.getAllAvatars())
		{
			if (avatar == this) //already sent.
				continue;
			
			// Other users get the message. A user ignoring a user speaker gets neither the message
			// nor the callback.
			if (avatar instanceof RoomUser) //skip users ignoring the speaker
			{
				RoomUser user = (RoomUser)avatar;
				if (myUserId == 0 || !user.getSession().hasIgnoredUser(myUserId))
					user.getSession().send(msg);
				else
					continue;
			}
					
			// Non-user avatars always get the callback, even when the speaker is not a user.
			avatar.onChatFromAvatar(this, message, isShout);
		}
	}
	
	protected abstract void onChatFromAvatar(RoomAvatar from, String text, boolean isShout);
	
	public void addStatus(String key)
	{
		addStatus(key, null);
	}
	
	public void addStatus(String key, String value)
	{
		statuses.put(key, value);
		requiresUpdate = true;
	}
	
	public void removeStatus(String key)
	{
		statuses.remove(key);
		requiresUpdate = true;
	}
	
	/**
	 * stepOff calls this, so leaving any tile drops sit and lay.
	 */
	public void removeNonMoveStatuses()
	{
		//TODO: what else must be removed?
		removeStatus("sit");
		removeStatus("lay");
	}
	
	public void refresh(boolean instant) //steps off and back on the current tile
	{
		setTile(tile, instant);
	}
	
	public void setTile(RoomTile to, boolean instantStatusUpdate)
	{
		// Stepping off before stepping on matters when to is the current tile, as in refresh:
		// hasAvatar ends up true and the top item's step-off and step-on hooks both run.
		final RoomTile from = tile;
		from.stepOff(this);
		to.stepOn(this);
		
		if (!instantStatusUpdate)
			requiresUpdate = true;
		else
		{
			// An instant update sends the status now and clears the flag, so it is not sent again
			// on the next tick.
			room.broadcast(UserUpdateMessageComposer.compose(this));
			requiresUpdate = false;
		}
	}
	
	/**
	 * Field order is id, x, y, height, head, body, then the status entries; the receiving side
	 * depends on this order.
	 */
	public void appendStatusString(ServerMessage msg)
	{		
		msg.appendInt(avatarId);
		msg.appendInt(tile.x);
		msg.appendInt(tile.y);
		msg.appendStr(tile.height);
		msg.appendInt(headRotation);
		msg.appendInt(bodyRotation);
		
		for (Map.Entry<String, String> status : statuses.entrySet())
		{
			msg.append(status.getKey());
			
			if (status.getValue() != null)
			{
				msg.append(' ');
				msg.append(status.getValue());
			}
			
			msg.append('/');
		}
		
		// Pets on a water tile get an extra "swm" status that is not stored in statuses.
		if (this instanceof RoomPet && tile.is(RoomTile.WATER))
		{
			msg.append("swm");
			msg.append('/');
		}
		
		msg.appendStr('/');
	}
	
	public abstract String getAvatarKey();
}
