package ixlevan.game.rooms.minigames;

import ixlevan.game.rooms.instance.RoomHuman;
import ixlevan.game.rooms.instance.RoomInstance;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.game.rooms.items.minigame.TimerItem;
import ixlevan.game.util.GameUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A room minigame, made by the room's TimerItem. The time left is the timer item's state; the room
 * pulses the game every 500 ms and the time counts down once a second while it runs.
 */
public abstract class Game
{
	private static final AtomicInteger idCounter = new AtomicInteger();

	private RoomInstance room;
	private TimerItem timer;

	private GameTeam[] teams;

	private int id;
	private boolean isRunning;
	private boolean isAlive;
	private int startDelay;
	private int pulses;

	public Game(RoomInstance room)
	{
		this.room = room;

		final GameTeam.ETeam[] teamIds = GameTeam.ETeam.values();
		this.teams = new GameTeam[teamIds.length];
		for(int i = 0; i < teamIds.length; i++) {
			this.teams[i] = new GameTeam(teamIds[i], this);
		}
	}

	protected abstract void onStart();

	protected abstract void onStop(GameTeam winner);

	protected abstract void onPulse();

	public abstract GameUserPlayer.GameValues createValuesForPlayer();

	/**
	 * Teams that must have players for the game to start.
	 */
	public int getRequiredTeamsWithPlayers()
	{
		return 1;
	}

	protected void onStartDelayExpired()
	{
	}

	public void start()
	{
		if(isRunning)
			return;

		int teamsWithPlayers = 0;
		for(GameTeam team : teams) {
			if(team.size() > 0)
				teamsWithPlayers++;
		}
		if(teamsWithPlayers < getRequiredTeamsWithPlayers())
			return;

		// A new id on every start, so per-game counters (GiveGameScoreAction) begin anew
		id = idCounter.incrementAndGet();
		for(GameTeam team : teams) {
			team.reset();
		}

		isRunning = true;
		isAlive = true;
		startDelay = 0;
		pulses = 0;

		onStart();

		if(startDelay == 0)
			onStartDelayExpired();
	}

	public void stop()
	{
		if(!isRunning)
			return;

		isRunning = false;
		onStop(getTeamWithBestScore());
	}

	public void pulse()
	{
		if(!isAlive)
			return;

		if(isRunning) {
			if(startDelay > 0) {
				// The time does not count down during the start delay
				if(--startDelay == 0)
					onStartDelayExpired();
			}
			else if(++pulses >= GameUtil.secondsToRoomPulses(1)) {
				pulses = 0;

				int timeLeft = getTimeLeft() - 1;
				setTimeLeft(Math.max(timeLeft, 0));
				if(timeLeft <= 0)
					stop();
			}
		}

		// Runs while alive, so a game may go on (e.g. flashing) after the time ran out
		if(isAlive)
			onPulse();
	}

	/**
	 * Runs when the timer item leaves the room: stops the game and sends every player off.
	 */
	public void destroy()
	{
		stop();
		isAlive = false;

		for(GameTeam team : teams) {
			for(GameUserPlayer player : new ArrayList<GameUserPlayer>(team.getPlayers())) {
				RoomUser user = player.getUser();
				user.setPlayer(null);
				user.clearEffect(RoomHuman.EFFECT_GAME);
			}
		}
	}

	public boolean isRunning()
	{
		return isRunning;
	}

	public void setAlive(boolean isAlive)
	{
		this.isAlive = isAlive;
	}

	public int getId()
	{
		return id;
	}

	protected void setStartDelay(int seconds)
	{
		startDelay = GameUtil.secondsToRoomPulses(seconds);
	}

	public int getTimeLeft()
	{
		TimerItem timer = getTimer();
		return (timer != null) ? timer.getTimeLeft() : 0;
	}

	public void setTimeLeft(int seconds)
	{
		TimerItem timer = getTimer();
		if(timer != null)
			timer.setTimeLeft(seconds);
	}

	/**
	 * The room's timer item, or null when the room has none.
	 */
	public TimerItem getTimer()
	{
		// The timer makes the game before it is in the room's item list, so it is looked up late
		if(timer == null || timer.getRoom() != room) {
			timer = null;
			for(RoomFloorItem item : room.getFloorItems()) {
				if(item instanceof TimerItem) {
					timer = (TimerItem) item;
					break;
				}
			}
		}
		return timer;
	}

	public Iterable<RoomFloorItem> getItems()
	{
		return room.getFloorItems();
	}

	public List<GameTeam> getTeams()
	{
		return Arrays.asList(teams);
	}

	public GameTeam getTeam(GameTeam.ETeam teamId)
	{
		return teams[teamId.ordinal()];
	}

	/**
	 * The team with the highest score above 0, or null when no single team leads.
	 */
	public GameTeam getTeamWithBestScore()
	{
		GameTeam best = null;
		boolean isTie = false;
		for(GameTeam team : teams) {
			if(team.getScore() <= 0)
				continue;
			if(best == null || team.getScore() > best.getScore()) {
				best = team;
				isTie = false;
			}
			else if(team.getScore() == best.getScore()) {
				isTie = true;
			}
		}
		return isTie ? null : best;
	}
}
