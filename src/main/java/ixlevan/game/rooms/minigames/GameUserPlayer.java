package ixlevan.game.rooms.minigames;

import ixlevan.game.rooms.instance.RoomUser;

/**
 * A user's place in a game: team, score and the game's own values for the player.
 */
public class GameUserPlayer
{
	private GameTeam team;
	private RoomUser user;
	private GameValues values;
	private int score;
	private long joinTime;

	public GameUserPlayer(GameTeam team, RoomUser user, GameValues values)
	{
		this.team = team;
		this.user = user;
		this.values = values;
		this.joinTime = System.currentTimeMillis();
	}

	public Game getGame()
	{
		return team.getGame();
	}

	public GameTeam getTeam()
	{
		return team;
	}

	public RoomUser getUser()
	{
		return user;
	}

	public int getScore()
	{
		return score;
	}

	/**
	 * Also adds to the team, since the winner is chosen by team score.
	 */
	public void addScore(int score)
	{
		this.score += score;
		team.addScore(score);
	}

	public GameValues getValues()
	{
		return values;
	}

	void reset(GameValues values)
	{
		this.score = 0;
		this.values = values;
	}

	public long getJoinTime()
	{
		return joinTime;
	}

	/**
	 * Per-player values of one kind of game.
	 */
	public interface GameValues
	{
	}
}
