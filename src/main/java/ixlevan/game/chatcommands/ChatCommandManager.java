/*
 * Loads the enabled rows of system_chatcommands into a map keyed by command name and routes chat
 * messages that start with ':' to the matching handler. tryHandleCommand splits the message into a
 * name and a body and checks the handler's required right. It then fits the body to the handler's
 * syntax and calls handle, turning GameError and other exceptions into notifications. reload
 * builds a new map and swaps it in with one assignment, so a lookup sees either the old set or the
 * new set.
 */
package ixlevan.game.chatcommands;

import ixlevan.core.Locale;
import ixlevan.game.GameManager;
import ixlevan.game.sessions.Session;
import ixlevan.game.users.User;
import ixlevan.game.util.GameError;
import ixlevan.storage.DatabaseResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

public class ChatCommandManager extends GameManager.Component {
    /**
     * Empty until reload runs, so before the first load getCommand returns null and
     * tryHandleCommand returns false.
     */
    private Map<String, ChatCommandHandler> handlers = Collections.emptyMap();
    
    public ChatCommandManager(GameManager gameMgr) {
        super(gameMgr);
    }
    
    @SneakyThrows
    public void reload() {
        Map<String, ChatCommandHandler> tmpHandlers = new HashMap<>();
        
        try (DatabaseResult result = getDb().query("SELECT * FROM system_chatcommands WHERE enabled=1")) {
            while (result.row()) {
                String className = result.getString("class");
                
                try {
                    // The class column holds a simple name resolved inside this package. A row
                    // whose class cannot be loaded, created or cast is logged and skipped, and the
                    // rest of the load goes on.
                    ChatCommandHandler handler = (ChatCommandHandler) Class.forName("ixlevan.game.chatcommands." + className).newInstance();
                    handler.initialize(result.getString("command"), result.getString("description"), result.getString("required_right"), result.getString("syntax"));
                    // Rows with the same command name overwrite each other, so the last row read
                    // wins.
                    tmpHandlers.put(handler.getCommand(), handler);
                }
                catch (Exception ex) {
                    getLogger().error(this, String.format("Cannot register chatcommand '%s'.", className));
                }
            }
        }
        
        // The map is assigned only after every row is read, so a query failure, rethrown through
        // SneakyThrows, leaves the previous handlers in place.
        handlers = tmpHandlers;
        getLogger().info(this, String.format("Loaded %d entries.", tmpHandlers.size()));
    }
    
    public ChatCommandHandler getCommand(String cmd) {
        return handlers.get(cmd);
    }
    
    /**
     * Uses the same right check as isAccessibleTo. The result follows HashMap iteration order, not
     * any sorting.
     */
    public List<ChatCommandHandler> getChatCommandsForUser(User user) {
        List<ChatCommandHandler> available = new ArrayList<>();
        
        for (Map.Entry<String, ChatCommandHandler> cmd : handlers.entrySet()) {
            String right = cmd.getValue().getRequiredRight();
            
            if (right != null) {
                if (!user.hasRight(right)) {
                    continue;
                }
            }
            
            available.add(cmd.getValue());
        }
        
        return available;
    }
    
    /**
     * Returns true once a known, permitted command has been dispatched, even if it then hit a
     * syntax error or failed. It returns false for unknown commands and for commands the user
     * lacks the right to use.
     */
    public boolean tryHandleCommand(Session session, String message) {
        // Only a colon as the first character counts; a colon found later gives a positive index
        // and the message is ignored.
        if (message.indexOf(ChatCommandHandler.COMMAND_HEAD) != 0) {
            return false;
        }
        
        // Example: ":reload items now" gives cmd "reload" and body "items now", while ":reload"
        // gives body "".
        String[] segments = message.substring(1).split(" ", 2);
        String cmd = segments[0];
        String body = (segments.length == 2 ? segments[1] : "");
        
        ChatCommandHandler handler = handlers.get(cmd);
        
        if (handler == null) {
            return false;
        }
        
        if (handler.getRequiredRight() != null) {
            String right = handler.getRequiredRight();
            
            if (!session.getUser().hasRight(right)) {
                // A user without the right gets the same false as for an unknown command.
                return false;
            }
        }
        
        boolean isSyntaxError = false;
        String[] args = null;
        String[] syntax = handler.getSyntax();
        
        if (syntax != null) {
            // The body is split into at most syntax.length pieces, so the last argument keeps any
            // remaining spaces. Example: syntax [message] with body "hi all" gives the single
            // argument "hi all".
            String[] givenArgs = (body.isEmpty() ? null : body.split(" ", syntax.length));
            
            // With too few pieces, missing positions are padded with "", and an error is raised
            // only if a name without a leading '-' ends up empty. Example: syntax [credits, -code]
            // with body "100" gives ["100", ""] and no error.
            if (givenArgs == null || givenArgs.length != syntax.length) {
                args = new String[syntax.length];
                
                for (int x = 0; x < syntax.length; x++) {
                    args[x] = (givenArgs != null && x <= givenArgs.length - 1 ? givenArgs[x] : "");
                    
                    // arguments whose syntax name starts with '-' are optional
                    if (syntax[x].charAt(0) == '-') {
                        continue;
                    }
                    
                    if (args[x].isEmpty()) {
                        isSyntaxError = true;
                        break;
                    }
                }
            }
            else {
                args = givenArgs;
            }
        }
        
        if (isSyntaxError) {
            session.sendNotif(Locale._I("Command recognized, but your syntax was invalid. Action not processed. Below follows the correct syntax:\r\r%s\r\rPlease try again.", handler.getUsage()));
        }
        else {
            try {
                // args is null for commands that have no syntax.
                handler.handle(session, args);
            }
            catch (GameError err) {
                // A GameError carries its own text for the user; any other exception is logged
                // with the command name and body.
                session.sendNotif(Locale._I("Command recognized, but action was not processed.\r\r%s", err.generateNotif()));
            }
            catch (Exception ex) {
                session.sendNotif(Locale._I("Chatcommand recognized, but a server error occurred. Server log has been written."));
                
                getLogger().error(this, String.format("Uncaught error processing chatcommand '%s'. (body=%s)", segments[0], body), ex);
            }
        }
        
        return true;
    }
    
    public Collection<ChatCommandHandler> getAllCommands() {
        return handlers.values();
    }
    
    public int count() {
        return handlers.size();
    }
}
