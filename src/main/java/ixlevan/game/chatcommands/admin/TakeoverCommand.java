/*
 * Links the caller, as master, to another user in the same room, as slave, through the
 * takeoverMaster and takeoverSlave fields of the two sessions. An empty first argument ends the
 * current link and clears the effect on the target if the target is still in a room. A name starts
 * a new link unless one already exists. A non-empty second argument turns on stealth mode, which
 * skips the visible effect.
 */
package ixlevan.game.chatcommands.admin;

import ixlevan.communication.messages.outgoing.room.chat.UserTypingMessageComposer;
import ixlevan.core.Locale;
import ixlevan.game.chatcommands.ChatCommandHandler;
import ixlevan.game.rooms.instance.RoomHuman;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.sessions.Session;
import ixlevan.game.util.GameError;

public class TakeoverCommand extends ChatCommandHandler {
    /**
     * Filled on the first call to handle with ':' followed by this command's configured name, so
     * it stays null until the command has run once.
     */
    public static String STOP_BODY = null;
    
    @Override
    public void handle(Session session, String... args) throws GameError {
        if (STOP_BODY == null) {
            STOP_BODY = ChatCommandHandler.COMMAND_HEAD + getCommand();
        }
        
        boolean isStealth = !args[1].isEmpty();
        
        if (args[0].isEmpty()) {
            if (session.takeoverSlave != null) {
                Session target = session.takeoverSlave;
                // Both fields are cleared so neither session keeps a reference to the other.
                target.takeoverMaster = null;
                session.takeoverSlave = null;
                
                session.sendWhisperNotif(Locale._I("Stopped mindcontrolling %s", target.getUser().username));
                
                if (target.inRoom()) {
                    target.getRoomUser().clearEffect(RoomHuman.EFFECT_MISC);
                }
            }
        }
        else {
            if (session.takeoverSlave != null) {
                Session current = session.takeoverSlave;
                session.sendWhisperNotif(Locale._I("Currently mindcontrolling %s, type ':mc' to stop", current.getUser().username));
                return;
            }
            
            // Only users in the caller's current room can be targeted. An unknown name does
            // nothing and sends no reply.
            RoomUser targetUser = session.getRoom().getUserByUsername(args[0]);
            
            if (targetUser != null) {
                Session target = targetUser.getSession();
                
                // Targeting oneself is ignored without any reply.
                if (target != session) {
                    target.takeoverMaster = session;
                    session.takeoverSlave = target;
                    session.sendWhisperNotif(Locale._I("Now mindcontrolling %s, type ':mc' to stop", target.getUser().username));
                    
                    // the visible effect is only shown when not taking over in stealth mode
                    if (!isStealth) {
                        targetUser.setEffect(RoomHuman.EFFECT_MISC, 44);
                    }
                    
                    // Broadcasts the caller's room user with typing set to false to the whole
                    // room.
                    session.getRoom().broadcast(UserTypingMessageComposer.compose(session.getRoomUser(), false));
                }
            }
        }
    }
}
