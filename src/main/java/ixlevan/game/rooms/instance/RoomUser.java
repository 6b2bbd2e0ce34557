/*
 * Represents a logged-in user in a room, tying the room avatar to its Session and User. chat adds
 * flood control to the inherited chat, using a timeout stored on the session and a count of
 * messages sent close together. pulse puts an idle user to sleep and later kicks them from the
 * room. The remaining members manage appearance, respect, minigame player, tag pole and figure
 * override, and broadcast changes to the room where needed.
 */
package ixlevan.game.rooms.instance;

import ixlevan.communication.messages.outgoing.room.chat.FloodControlMessageComposer;
import ixlevan.communication.messages.outgoing.room.engine.UserChangeMessageComposer;
import ixlevan.communication.messages.outgoing.users.RespectNotificationMessageComposer;
import ixlevan.game.rooms.items.floor.TagPoleItem;
import ixlevan.game.rooms.minigames.GameUserPlayer;
import ixlevan.game.sessions.Session;
import ixlevan.game.users.User;
import ixlevan.game.util.FigureUtil;
import ixlevan.game.util.GameUtil;

public class RoomUser extends RoomHuman {
	/**
	 * Idle limits are in room pulses: the user sleeps after more than 300 seconds idle and is
	 * kicked after more than 900 seconds (300 plus 600).
	 */
	private static final int maxIdleAwakeTime = GameUtil.secondsToRoomPulses(300);
	private static final int maxIdleSleepTime = maxIdleAwakeTime + GameUtil.secondsToRoomPulses(600);
	private Session session;
	public boolean hasRoomOwner;
	public boolean hasRoomRights;
	private long chatLastMessageTime;
	private int chatFastMessageCount;
	private String figureOverride;
	private GameUserPlayer player;
	private TagPoleItem tagPole;
	public boolean teleportEnabled;
	
	public RoomUser(Session session) {
		this.session = session;
		pathfindingAllowedOn = RoomTile.OPEN | RoomTile.WATER;
	}

	@Override
	protected void onChatFromAvatar(RoomAvatar from, String text, boolean isShout) {
		lookTo(from.getTile(), true);
	}
	
	@Override
	public void chat(String text, boolean isShout) {
		long nowTime = System.currentTimeMillis();
		if(session.chatTimeoutExpireTime > 0L) {
			// Remaining time is truncated to whole seconds. With 2500 ms left the message is
			// blocked with 2, but with 800 ms left the result is 0 and the message goes through.
			int chatTimeoutSeconds = (int)((session.chatTimeoutExpireTime - nowTime) / 1000L);
			if(chatTimeoutSeconds > 0) {
				getSession().send(FloodControlMessageComposer.compose(chatTimeoutSeconds));
				return;
			}
		}
		long timeBetween = nowTime - chatLastMessageTime;
		// Each message within 1.5 s of the previous one raises the count. Messages at 0, 1000,
		// 2000 and 3000 ms reach 3 on the fourth, and with the floodcontrol right the user is then
		// muted until 33000 ms.
		if(timeBetween > 1500L) {
			chatFastMessageCount = 0;
		} else {
			chatFastMessageCount++;
		}
		super.chat(text, isShout);
		chatLastMessageTime = nowTime;
		// Once a message is let through, any earlier timeout is cleared.
		session.chatTimeoutExpireTime = 0L;
		if(chatFastMessageCount >= 3 && getSession().getUser().hasRight("floodcontrol")) {
			session.chatTimeoutExpireTime = nowTime + 30000L;
		}
	}
	
	@Override
	public void pulse() {
		super.pulse();
		if(!isAsleep) {
			if(idleTime > maxIdleAwakeTime) {
				setAsleep(true);
			}
		} else {
			if(idleTime > maxIdleSleepTime) {
				getSession().kickFromRoom();
			}
		}
	}

	public void refreshAppearance() {
		getRoom().broadcast(UserChangeMessageComposer.compose(this, false));
	}
	
	public void receiveRespectFrom(RoomUser from) {
		// The giver loses a point only if they have one, but the receiver's respect always rises.
		if(from.getInfo().respectPoints > 0)
			from.getInfo().respectPoints--;
		getInfo().respect++;
		getRoom().broadcast(RespectNotificationMessageComposer.compose(this));
		refreshAppearance();
	}
	
	public Session getSession() {
		return session;
	}
	
	public User getInfo() {
		return session.getUser();
	}

	public String getFigure() {
		return FigureUtil.getFigure(getInfo().figure, figureOverride);
	}
	
	public String getFigureOverride() {
		return figureOverride;
	}

	public void setFigureOverride(String figureOverride) {
		this.figureOverride = figureOverride;
		refreshAppearance();
	}
	
	public GameUserPlayer getPlayer() {
		return player;
	}

	public void setPlayer(GameUserPlayer player) {
		// The old player leaves its team before it is replaced.
		if(this.player != null)
			this.player.getTeam().removePlayer(this.player);
		this.player = player;
	}
	
	public boolean isTagger() {
		if(tagPole != null)
			return true;
		return false;
	}
	
	public void setTagger(TagPoleItem tagPole) {
		this.tagPole = tagPole;
		setEffect(EFFECT_GAME, tagPole != null ? tagPole.getEffectId() : 0);
	}
	
	public TagPoleItem getTagPole() {
		return tagPole;
	}
	
	@Override
	public String getAvatarKey() {
		return new StringBuilder("u").append(session.getUser().id).toString();
	}
}
