package ixlevan.game.rooms.items.wired.triggers;

import ixlevan.game.rooms.items.wired.WiredTrigger;

/**
 * "At the Chime of the Hour" trigger class: fires PARAM_PULSES pulses after the room's timer was
 * reset (RoomInstance.resetTimer) or after the trigger was loaded or placed.
 */
public class TimerResetTrigger extends WiredTrigger {
	public static final int PARAM_PULSES = 0;
	
	private int elapsed;
	
	public int getInterface() {
		return 3;
	}
	
	protected int getAmountOfParams() {
		return 1;
	}
	
	protected boolean suppliesUser() {
		return false;
	}
	
	/**
	 * Arms the timer as soon as the settings are read.
	 */
	@Override
	public void reloadSettings() {
		super.reloadSettings();
		timerReset();
	}
	
	/**
	 * Passes null because this trigger supplies no user.
	 */
	protected void onTimeout() {
		execute(null);
	}
	
	protected void onPulse() {
		elapsed++;
	}

	/**
	 * Zeroes the count and re-arms the timeout; a pulse setting of zero or less leaves the trigger
	 * with no timeout.
	 */
	public void timerReset() {
		elapsed = 0;
		
		clearTimeout();
		
		if (getParam(PARAM_PULSES) > 0)
			setTimeout(getParam(PARAM_PULSES));
	}
	
	public final int getElapsedTime() {
		return elapsed;
	}
}
