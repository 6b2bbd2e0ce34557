/*
 * Sends the first argument as a notification to all sessions through the session manager. With a
 * one-name syntax, the whole body, spaces included, arrives as that argument.
 */
package ixlevan.game.chatcommands.admin;

import ixlevan.Instance;
import ixlevan.game.chatcommands.ChatCommandHandler;
import ixlevan.game.sessions.Session;
import ixlevan.game.util.GameError;

public class ServcastCommand extends ChatCommandHandler {
    @Override
    public void handle(Session session, String... args) throws GameError {
        final String message = args[0];
        
        Instance.get().getGameMgr().getSessionMgr().sendNotifToAll(message);
    }
}
