/*
 * Ends the session of the named online user and whispers the result to the caller. An empty name
 * falls back to the caller's own username, so the caller disconnects themself.
 */
package ixlevan.game.chatcommands.admin;

import ixlevan.Instance;
import ixlevan.core.Locale;
import ixlevan.game.chatcommands.ChatCommandHandler;
import ixlevan.game.sessions.Session;
import ixlevan.game.sessions.SessionManager;
import ixlevan.game.util.GameError;

public class DisconnectUserCommand extends ChatCommandHandler {
    @Override
    public void handle(Session session, String... args) throws GameError {
        if (args[0].isEmpty()) {
            // The manager pads a missing argument with "", and that is the case this check
            // catches.
            args[0] = session.getUser().username;
        }
        
        SessionManager sessionMgr = Instance.get().getGameMgr().getSessionMgr();
        Session target = sessionMgr.getSessionByUsername(args[0]);
        
        if (target == null) {
            session.sendWhisperNotif(Locale._I("No user named '%s' online.", args[0]));
        }
        else {
            target.end(String.format("disconnected by %s", session.getUser().username));
            session.sendWhisperNotif(Locale._I("Disconnected %s.", target.getUser().username));
        }
    }
}
