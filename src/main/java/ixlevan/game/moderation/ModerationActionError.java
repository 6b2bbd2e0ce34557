package ixlevan.game.moderation;

import ixlevan.core.Locale;
import ixlevan.game.util.GameError;

/**
 * This error is thrown when a moderator tries to perform an action, but failed.</p>
 * This class extends GameError, so the error message will be automatically prepended with "Moderation action failed, reason: {$MSG_PARAM}."
 */
public class ModerationActionError extends GameError
{
	private static final long serialVersionUID = 1L;

	/**
	 * Initializes a new instance of the <code>ModerationActionError</code> class with the specified reason of the error.
	 * @param message The reason for this error. Try to keep it as short and concise while making sure that it is clear.
	 */
	public ModerationActionError(String message)
	{
		super(message);
	}

	/**
	 * Generates a notif that will be sent to the moderator.
	 */
	@Override
	public String generateNotif()
	{
		// Callers pass only the bare reason, which fills the %s, e.g. "user not online" becomes
		// "Moderation action failed, reason: user not online."
		return Locale._I("Moderation action failed, reason: %s.", getMessage());
	}
}
