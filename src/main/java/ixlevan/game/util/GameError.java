package ixlevan.game.util;

/**
 * Generic exception at all game classes, for easier notif generation.
 */
public class GameError extends Exception {
    private static final long serialVersionUID = 1L;

    public GameError(String msg) {
        super(msg);
    }

    public String generateNotif() {
        return "Error: " + getMessage();
    }
}
