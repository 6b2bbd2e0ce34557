package ixlevan.game.rooms.games;

public class UserGameSession
{
	private GameTeam team;
	private int score;
	private long joinTime;

	public UserGameSession(GameTeam team)
	{
		this.team = team;
		this.joinTime = System.currentTimeMillis();
	}

	public GameSession getGame()
	{
		return team.getGame();
	}

	public GameTeam getTeam()
	{
		return team;
	}

	public int getScore()
	{
		return score;
	}

	public long getJoinTime()
	{
		return joinTime;
	}
}
