/*
 * Runs a freeze game that sets every freeze tile's state to "0" on start and marks the game dead
 * as soon as it stops. It does no work per pulse, and each player gets a fresh FreezeValues
 * holding lives, ball and range counts, and frozen and invincible flags.
 */
package ixlevan.game.rooms.minigames.game;

import ixlevan.game.rooms.instance.RoomInstance;
import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.game.rooms.items.minigame.freeze.GameTileItem;
import ixlevan.game.rooms.minigames.Game;
import ixlevan.game.rooms.minigames.GameTeam;
import ixlevan.game.rooms.minigames.GameUserPlayer;

public class FreezeGame extends Game {
	public FreezeGame(RoomInstance room) {
		super(room);
	}

	protected void onStart() {
		for (RoomFloorItem item : this.getItems()) {
			if (item instanceof GameTileItem) {
				item.setState("0");
			}
		}
	}

	protected void onStop(GameTeam winner) {
		this.setAlive(false);
	}

	protected void onPulse() {

	}

	public GameUserPlayer.GameValues createValuesForPlayer() {
		return new FreezeValues();
	}

	/**
	 * Nothing here assigns these fields, so they start at Java's defaults of zero and false.
	 */
	public class FreezeValues implements GameUserPlayer.GameValues {
		public int lives;

		public int balls;
		public int range;
		public int ball;

		/**
		 * Set if the user is frozen
		 */
		public boolean isFrozen;

		/**
		 * Set if the user is invincible
		 */
		public boolean isInvincible;
	}
}
