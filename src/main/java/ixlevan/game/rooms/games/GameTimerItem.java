/*
 * Countdown floor item whose state string holds the seconds left. Toggles from a user with rights,
 * or with a null user, start or pause the countdown or cycle the preset, and a one-second timeout
 * chain calls gameTick each second until zero, then gameEnd. Subclasses supply the three game
 * hooks.
 */
package ixlevan.game.rooms.games;

import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.game.util.GameUtil;

public abstract class GameTimerItem extends RoomFloorItem
{
	@Override
	protected boolean onToggle(final RoomUser user, int instruction)
	{
		if(user == null || user.hasRoomRights) {
			if(instruction == 1) { // trigger start
				// A pending timeout means the countdown is running, so instruction 1 pauses it by
				// clearing the timeout instead of restarting.
				if(hasTimeout()) {
					clearTimeout();
				}
				else {
					gameStart();
					
					// start pulsating
					final int pulsesPerSecond = GameUtil.secondsToRoomPulses(1);
					setTimeout(pulsesPerSecond);
				}
			}
			else if(instruction == 2) { // set timer
				// Cycles through 0, 30, 60, 120, 180, 240, 300, 600 and back to 0, and any other
				// value resets to 0; changing the preset also cancels a running countdown.
				int timeLeft = GameUtil.parseInt(state);
				if(timeLeft == 0) {
					timeLeft = 30;
				}
				else if(timeLeft == 30) {
					timeLeft = 60;
				}
				else if(timeLeft == 60) {
					timeLeft = 120;
				}
				else if(timeLeft == 120) {
					timeLeft = 180;
				}
				else if(timeLeft == 180) {
					timeLeft = 240;
				}
				else if(timeLeft == 240) {
					timeLeft = 300;
				}
				else if(timeLeft == 300) {
					timeLeft = 600;
				}
				else {
					timeLeft = 0;
				}

				setState(Integer.toString(timeLeft));
				clearTimeout();
			}

			return true;
		}

		return false;
	}

	@Override
	public void onTimeout()
	{
		// With state "3" this ticks and stores "2", "1" and "0" over three seconds, and the
		// following timeout calls gameEnd and schedules nothing further.
		final int timeLeft = GameUtil.parseInt(state);
		if(timeLeft > 0) {
			gameTick();

			// subtract second
			setState(Integer.toString(timeLeft - 1));

			// start another pulse
			final int pulsesPerSecond = GameUtil.secondsToRoomPulses(1);
			setTimeout(pulsesPerSecond);
		}
		else {
			gameEnd();
		}
	}

	protected abstract void gameStart();

	protected abstract void gameTick();

	protected abstract void gameEnd();
}
