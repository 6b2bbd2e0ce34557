/*
 * Adds or removes one word in the word filter, chosen by the first argument. It whispers whether
 * the change took effect, based on the boolean the filter manager returns. An unknown operation
 * gets a reply listing the supported ones.
 */
package ixlevan.game.chatcommands.admin;

import ixlevan.Instance;
import ixlevan.game.chatcommands.ChatCommandHandler;
import ixlevan.game.misc.WordFilterManager;
import ixlevan.game.sessions.Session;
import ixlevan.game.util.GameError;

public class UpdateWordFilterCommand extends ChatCommandHandler {
    @Override
    public void handle(Session session, String... args) throws GameError {
        WordFilterManager filter = Instance.get().getGameMgr().getWordFilterMgr();
        String op = args[0];
        String word = args[1];
        
        if (op.equals("add")) {
            // False means the word was already in the filter, so nothing changed.
            if (filter.addWord(word)) {
                session.sendWhisperNotif(String.format("'%s' was added successfully.", word));
            }
            else {
                session.sendWhisperNotif(String.format("'%s' is already filtered.", word));
            }
        }
        else if (op.equals("remove")) {
            // False means the word was not in the filter, so nothing was removed.
            if (filter.removeWord(word)) {
                session.sendWhisperNotif(String.format("'%s' was removed successfully.", word));
            }
            else {
                session.sendWhisperNotif(String.format("'%s' is not filtered.", word));
            }
        }
        else {
            session.sendWhisperNotif("Supported operations: add/remove.");
        }
    }
}
