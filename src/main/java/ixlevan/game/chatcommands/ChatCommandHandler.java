/*
 * Base class for chat commands. The manager calls initialize once with the fields of one database
 * row. It then uses the getters to find the command, check rights and fit arguments to the syntax
 * before it calls handle. The syntax string is split on single spaces into argument names, and
 * getUsage joins those names back into a readable usage line.
 */
package ixlevan.game.chatcommands;

import ixlevan.game.sessions.Session;
import ixlevan.game.users.User;
import ixlevan.game.util.GameError;

public abstract class ChatCommandHandler {
    public static final char COMMAND_HEAD = ':';
    
    private String command;
    private String description;
    /**
     * Null means no right is required, and both isAccessibleTo and the manager skip the check in
     * that case.
     */
    private String requiredRight;
    /**
     * Stays null when the syntax column is null or empty, and the manager then passes null args to
     * handle.
     */
    private String[] syntax;
    
    public String getCommand() {
        return command;
    }
    
    public String getDescription() {
        return description;
    }
    
    public String getRequiredRight() {
        return requiredRight;
    }
    
    public String[] getSyntax() {
        return syntax;
    }
    
    /**
     * Example: command "reload" with syntax "component" gives ":reload [component]".
     */
    public String getUsage() {
        StringBuilder sb = new StringBuilder();
        sb.append(COMMAND_HEAD);
        sb.append(command);
        
        if (syntax != null) {
            for (String arg : syntax) {
                sb.append(' ');
                sb.append('[');
                sb.append(arg);
                sb.append(']');
            }
        }
        
        return sb.toString();
    }
    
    public void initialize(String command, String description, String requiredRight, String syntax) {
        this.command = command;
        this.description = description;
        this.requiredRight = requiredRight;
        
        if (syntax != null && !syntax.isEmpty()) {
            this.syntax = syntax.split(" ");
        }
    }
    
    public boolean isAccessibleTo(User user) {
        if (requiredRight != null) {
            if (!user.hasRight(requiredRight)) {
                return false;
            }
        }
        
        return true;
    }
    
    public abstract void handle(Session session, String... args) throws GameError;
}
