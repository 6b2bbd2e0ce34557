/*
 * Avatar driven by a player's session. It adds chat flood control around the base chat, falls
 * asleep and is then kicked after long idleness, and turns its head toward speakers. Its own
 * effect is taken from the session's effect inventory when it is created.
 */
package ixlevan.game.rooms.instances;

import ixlevan.communication.messages.outgoing.room.chat.FloodControlMessageComposer;
import ixlevan.game.sessions.Session;
import ixlevan.game.users.User;
import ixlevan.game.users.effects.EffectInventory;
import ixlevan.game.util.GameUtil;

public class RoomUser extends RoomHuman
{
	/**
	 * Thresholds are in room pulses: asleep after 300 idle seconds, kicked after a further 600.
	 */
	private static final int maxIdleAwakeTime = GameUtil.secondsToRoomPulses(300);
	private static final int maxIdleSleepTime = maxIdleAwakeTime + GameUtil.secondsToRoomPulses(600);
	
	private Session session;
	
	public boolean hasRoomOwner;
	public boolean hasRoomRights;
	
	private long chatLastMessageTime;
	private int chatFastMessageCount;
	
	public boolean teleportEnabled;
	
	public RoomUser(Session session)
	{
		this.session = session;
		
		//TODO: pull from a model o' sorts
		pathfindingAllowedOn = RoomTile.OPEN | RoomTile.WATER;
		
		EffectInventory effects = session.getEffectInventory();
		
		if (effects != null)
		{
			// This avatar is in no room yet, so the effect is only stored, with no broadcast.
			if (effects.getCurrentEffect() > 0)
				ownEffectId = effects.getCurrentEffect();
		}
	}
	
	public Session getSession()
	{
		return session;
	}
	
	public User getInfo()
	{
		return session.getUser();
	}
	
	@Override
	protected void onChatFromAvatar(RoomAvatar from, String text, boolean isShout)
	{
		lookTo(from.getTile(), true);
	}
	
	@Override
	public void chat(String text, boolean isShout)
	{
		long nowTime = System.currentTimeMillis();
		
		// Still under a chat timeout?
		if (session.chatTimeoutExpireTime > 0)
		{
			// Remaining seconds are truncated, e.g. 1999 ms left gives 1 and blocks, while 999 ms
			// gives 0 and lets the message through.
			int chatTimeoutSeconds = (int)((session.chatTimeoutExpireTime - nowTime) / 1000);
			
			if (chatTimeoutSeconds > 0)
			{
				getSession().send(FloodControlMessageComposer.compose(chatTimeoutSeconds));
				return;
			}
		}
		
		long timeBetween = nowTime - chatLastMessageTime;
		
		// A gap over 1.5 s resets the streak. Example: messages at 0, 1, 2 and 3 s count 0, 1, 2
		// and 3, so the fourth is still sent and then starts the timeout.
		if (timeBetween > 1500)
			chatFastMessageCount = 0;
		else
			chatFastMessageCount++;
		
		super.chat(text, isShout);
		
		chatLastMessageTime = nowTime;
		// Any expired timeout is cleared here, so the next message skips the timeout check.
		session.chatTimeoutExpireTime = 0;
		
		// Limit of messages sent rapidly reached?
		if (chatFastMessageCount >= 3 && getSession().getUser().hasRight("floodcontrol"))
		{
			session.chatTimeoutExpireTime = nowTime + (30 * 1000); // 30 seconds of chat blocking
		}
	}
	
	@Override
	public void pulse()
	{
		super.pulse();
		
		if (!isAsleep)
		{
			if (idleTime > maxIdleAwakeTime)
				setAsleep(true);
		}
		else
		{
			if (idleTime > maxIdleSleepTime)
			{
				// The kick is checked every pulse for as long as idleTime stays past the limit.
				getSession().kickFromRoom();
			}
		}
	}
	
	@Override
	public String getAvatarKey()
	{
		// Key is "u" plus the user id, e.g. "u42".
		return new StringBuilder("u").append(session.getUser().id).toString();
	}
}
