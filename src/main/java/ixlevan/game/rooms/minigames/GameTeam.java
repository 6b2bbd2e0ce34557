/*
 * One team in a minigame, holding its players and score. It mirrors the score onto the game's
 * scoreboard items and the player count onto gate items whose team id matches. addPlayer wraps a
 * room user in a GameUserPlayer with fresh per-player values from the game, and reset rebuilds
 * those values between games.
 */
package ixlevan.game.rooms.minigames;

import ixlevan.game.rooms.games.GameGateItem;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.game.rooms.items.minigame.GateItem;
import ixlevan.game.rooms.items.minigame.ScoreboardItem;

import java.util.ArrayList;
import java.util.List;

public class GameTeam
{
	/**
	 * isFull compares against this limit; addPlayer itself does not check it.
	 */
	public static final int MAX_PLAYERS = 5;

	/**
	 * The ordinals are encoded into item states, so the order matters.
	 */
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
	private Game game;
	private GameGateItem gate;

	private List<GameUserPlayer> players;

	private int score;

	public GameTeam(ETeam teamId, Game game)
	{
		this.id = teamId;
		this.game = game;
		this.players = new ArrayList<GameUserPlayer>(MAX_PLAYERS);
	}

	public ETeam getId()
	{
		return id;
	}

	public Game getGame()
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

	public void addScore(int score)
	{
		// Adds a delta: with score 10, addScore(5) stores 15 and shows 15 on this team's
		// scoreboards, while addScore(0) only refreshes them.
		this.score += score;

		for(RoomFloorItem item : game.getItems()) {
			if(item instanceof ScoreboardItem && ((ScoreboardItem) item).getTeamId() == id)
				((ScoreboardItem) item).setScore(this.score);
		}
	}

	public List<GameUserPlayer> getPlayers()
	{
		return players;
	}

	/**
	 * Puts the user on this team, taking them off any other team; a user already on it stays as is.
	 */
	public void addPlayer(RoomUser user)
	{
		// Returning early keeps a user already on this team from getting a duplicate list entry or
		// fresh values.
		if(user.getPlayer() != null && user.getPlayer().getTeam() == this)
			return;

		GameUserPlayer player = new GameUserPlayer(this, user, game.createValuesForPlayer());
		user.setPlayer(player);
		players.add(player);
		updateGates();
	}

	public void removePlayer(GameUserPlayer player)
	{
		// Gates are updated only when the player was actually in the list.
		if(players.remove(player))
			updateGates();
	}

	/**
	 * Zeroes the scores and player values before a new game.
	 */
	void reset()
	{
		score = 0;
		for(GameUserPlayer player : players) {
			player.reset(game.createValuesForPlayer());
		}
		// After zeroing, addScore(0) pushes the 0 out to this team's scoreboards.
		addScore(0);
	}

	private void updateGates()
	{
		// Every gate item of this team's id gets the current list size, so its count follows each
		// add and remove.
		for(RoomFloorItem item : game.getItems()) {
			if(item instanceof GateItem && ((GateItem) item).getTeamId() == id)
				((GateItem) item).setPlayerCount(players.size());
		}
	}

	public int size()
	{
		return players.size();
	}

	public boolean isFull()
	{
		return size() >= MAX_PLAYERS;
	}
}
