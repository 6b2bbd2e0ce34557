package ixlevan.game.availability;

import ixlevan.game.GameManager;
import ixlevan.game.users.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Decides whether the hotel is available to a user, or when it will be again.
 */
public class AvailabilityManager extends GameManager.Component {
    private boolean isAvailable;
    private List<String> overrideRights = new ArrayList<>();

    public AvailabilityManager(GameManager gameMgr) {
        super(gameMgr);

        reload();
    }

    /**
     * Always resets to available with "lockdown" as the only override right.
     */
    public void reload() {
        this.isAvailable = true;
        this.overrideRights.clear();
        this.overrideRights.add("lockdown");
    }

    /**
     * Null means the user may enter. Otherwise the result holds the time of day the hotel opens
     * again. user is only read when the hotel is unavailable.
     */
    public AvailableAgainStatus getStatusForUser(User user) {
        if (this.isAvailable) {
            return null;
        }

        // Users holding any override right may enter anyway
        for (var right : this.overrideRights) {
            if (user.hasRight(right)) {
                return null;
            }
        }

        var status = new AvailableAgainStatus();
        status.hour = 14;
        status.minute = 48;

        return status;
    }
}
