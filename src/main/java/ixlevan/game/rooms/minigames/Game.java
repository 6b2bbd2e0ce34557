package ixlevan.game.rooms.games;

public class GameSession
{
	private GameTimerItem timer;

	private GameTeam[] teams;

	public GameSession()
	{
		final GameTeam.ETeam[] teamIds = GameTeam.ETeam.values();
		this.teams = new GameTeam[teamIds.length];
		for(int i = 0; i < teamIds.length; i++) {
			this.teams[i] = new GameTeam(teamIds[i], this);
		}
	}
	
	public GameTimerItem getTimer()
	{
		return timer;
	}

	public GameTeam getTeam(GameTeam.ETeam teamId)
	{
		return teams[teamId.ordinal()];
	}

}
