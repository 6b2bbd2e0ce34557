package ixlevan.game.rooms.games;

import java.util.ArrayList;
import java.util.List;

public class GameTeam
{
	public static final int MAX_PLAYERS = 5;

	public enum ETeam
	{
		Red,
		Green,
		Blue,
		Yellow
	}

	public enum ETeam2
	{
		One,
		Two,
		Three,
		Four
	}

	private ETeam id;
	private GameSession game;
	private GameGateItem gate;

	private List<UserGameSession> players;

	private int score;

	public GameTeam(ETeam teamId, GameSession game)
	{
		this.id = teamId;
		this.game = game;
		this.players = new ArrayList<UserGameSession>(MAX_PLAYERS);
	}

	public ETeam getId()
	{
		return id;
	}

	public GameSession getGame()
	{
		return game;
	}

	public GameGateItem getGate()
	{
		return gate;
	}

	public int getScore()
	{
		return score;
	}

	public int size()
	{
		return players.size();
	}

	public boolean isFull()
	{
		return size() >= MAX_PLAYERS ? true : false;
	}
}
