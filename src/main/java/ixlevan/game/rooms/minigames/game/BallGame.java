/*
 * Runs a ball game and checks each pulse whether a ball with a last avatar sits on a tile that
 * also holds a goal. If it does, it credits that avatar through the goal's team. When the game
 * stops, it marks the game dead and adds each player's goals to their bg_goals column in the users
 * table.
 */
package ixlevan.game.rooms.minigames.game;

import ixlevan.Instance;
import ixlevan.core.Locale;
import ixlevan.game.rooms.instance.RoomAvatar;
import ixlevan.game.rooms.instance.RoomInstance;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.game.rooms.items.minigame.ball.BallItem;
import ixlevan.game.rooms.items.minigame.ball.GoalItem;
import ixlevan.game.rooms.minigames.Game;
import ixlevan.game.rooms.minigames.GameTeam;
import ixlevan.game.rooms.minigames.GameUserPlayer;
import ixlevan.storage.Database;

public class BallGame extends Game {
	public BallGame(RoomInstance room) {
		super(room);
	}

	public int getRequiredTeamsWithPlayers() {
		return 0;
	}

	protected void onStart() {

	}

	protected void onStop(GameTeam winner) {
		setAlive(false);

		Database db = Instance.get().getDb();

		for (GameTeam team : getTeams()) {
			for (GameUserPlayer player : team.getPlayers()) {
				// Only positive scores are written, so players who scored nothing cause no
				// database update.
				if (player.getScore() > 0)
					db.execute("UPDATE users SET bg_goals=bg_goals + " + player.getScore() + " WHERE id=" + player.getUser().getInfo().id);
			}
		}
	}

	protected void onPulse() {
		for (RoomFloorItem roomItem : this.getItems()) {
			if (roomItem instanceof BallItem) {
				BallItem ballItem = (BallItem) roomItem;
				RoomAvatar avatar = ballItem.getLastAvatar();

				if (avatar != null) {
					for (RoomFloorItem item : ballItem.getTile().getItems()) {
						if (item instanceof GoalItem) {
							GoalItem goal = (GoalItem) item;

							GameTeam team = this.getTeam(goal.getTeamId());

							// Users join the goal's team and score personally, while other avatars
							// announce the goal in chat and the team's score goes up instead.
							if (avatar instanceof RoomUser) {
								RoomUser user = (RoomUser) avatar;

								team.addPlayer(user);
								user.getPlayer().addScore(1);
								user.wave();
							} else {
								avatar.chat(Locale._I("GOAL!"), true);

								this.getTeam(goal.getTeamId()).addScore(1);
							}

							// Clearing the last avatar stops the same touch from scoring again on
							// the next pulse while the ball stays on the goal tile.
							ballItem.clearLastAvatar();
						}
					}
				}
			}
		}
	}

	public GameUserPlayer.GameValues createValuesForPlayer() {
		return null;
	}

	/**
	 * Pairs Red with Blue and Green with Yellow, and returns any other team unchanged.
	 */
	public static final GameTeam.ETeam getOpponent(GameTeam.ETeam team) {
		if (team == GameTeam.ETeam.Red)
			return GameTeam.ETeam.Blue;
		else if (team == GameTeam.ETeam.Blue)
			return GameTeam.ETeam.Red;
		else if (team == GameTeam.ETeam.Green)
			return GameTeam.ETeam.Yellow;
		else if (team == GameTeam.ETeam.Yellow)
			return GameTeam.ETeam.Green;

		return team;
	}
}
