/*
 * Handles two operations on local sessions. "req" asks the local session manager to add sessions,
 * and "count" counts every active session that is a LocalSession. Any other operation gets a reply
 * listing the two supported ones.
 */
package ixlevan.game.chatcommands.admin;

import ixlevan.Instance;
import ixlevan.game.chatcommands.ChatCommandHandler;
import ixlevan.game.sessions.Session;
import ixlevan.game.sessions.local.LocalSession;
import ixlevan.game.util.GameError;
import ixlevan.util.StringUtil;

public class ManageLocalSessionsCommand extends ChatCommandHandler {
    @Override
    public void handle(Session session, String... args) throws GameError {
        String op = args[0];
        
        if (op.equals("req")) {
            int amount = StringUtil.parseInt(args[1]);
            
            // Caps a single request at 50, so "req 200" adds 50 sessions. An amount of zero or
            // less runs the loop zero times.
            if (amount > 50) {
                amount = 50;
            }
            
            for (int i = 0; i < amount; i++) {
                Instance.get().getGameMgr().getLocalSessionMgr().addSession();
            }
            
            session.sendWhisperNotif(String.format("[LocalSessionMgr]: requested %d sessions.", amount));
        }
        else if (op.equals("count")) {
            int count = 0;
            
            // Walks the full session list and keeps only the LocalSession instances, so the count
            // excludes regular sessions.
            for (Session tmp : Instance.get().getGameMgr().getSessionMgr().getAllSessions()) {
                if (tmp instanceof LocalSession) {
                    count += 1;
                }
            }
            
            session.sendWhisperNotif(String.format("[LocalSessionMgr]: there are %d local sessions currently active.", count));
        }
        else {
            session.sendWhisperNotif("Supported operations: req/count.");
        }
    }
}
