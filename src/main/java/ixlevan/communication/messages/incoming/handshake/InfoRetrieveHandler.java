/*
 * Sends an authenticated session the set of messages its client needs at startup: rights, user
 * object, info feed flags, home room, favourite rooms and avatar effects, then moderator data for
 * fuse_mod holders, then tutorial status. The request body is never read. s.getUser() is
 * dereferenced without a null check, so the session must already hold a user when this runs.
 */
package ixlevan.communication.messages.incoming.handshake;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.handshake.UserObjectMessageComposer;
import ixlevan.communication.messages.outgoing.handshake.UserRightsMessageComposer;
import ixlevan.communication.messages.outgoing.help.TutorialStatusMessageComposer;
import ixlevan.communication.messages.outgoing.inventory.avatareffect.AvatarEffectsMessageComposer;
import ixlevan.communication.messages.outgoing.moderation.ModerationTicketMessageComposer;
import ixlevan.communication.messages.outgoing.moderation.ModeratorInitMessageComposer;
import ixlevan.communication.messages.outgoing.navigator.FavouriteRoomsMessageComposer;
import ixlevan.communication.messages.outgoing.navigator.NavigatorSettingsMessageComposer;
import ixlevan.communication.messages.outgoing.notifications.InfoFeedEnableMessageComposer;
import ixlevan.game.moderation.ModerationCenter;
import ixlevan.game.moderation.ModerationPresetManager;
import ixlevan.game.moderation.ModerationTicket;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class InfoRetrieveHandler implements RequestHandler {

    @Override
    public void handle(Session s, ClientMessage req) {
        s.send( UserRightsMessageComposer.compose(s.getUser()) );
        s.send( UserObjectMessageComposer.compose(s.getUser()) );

        s.send( InfoFeedEnableMessageComposer.compose(true, false) );

        s.send( NavigatorSettingsMessageComposer.compose(s.getUser().homeRoomId) );

        s.send( FavouriteRoomsMessageComposer.compose(s.getFavoriteRooms().getFavorites()) );
        s.send( AvatarEffectsMessageComposer.compose(s.getEffectInventory().getEffects()) );
        // Only holders of the fuse_mod right get the moderator init message with the three preset
        // lists, followed by the open tickets.
        if(s.getUser().hasRight("fuse_mod")){
            ModerationCenter ctr = Instance.get().getGameMgr().getModerationCenter();
            ModerationPresetManager manager = ctr.getPresetManager();
            s.send( ModeratorInitMessageComposer.compose(manager.getUserMessagePresets(), manager.getUserActionPresets(), manager.getRoomMessagePresets()) );

            // solo se envían los tickets con estado 0 o 1
            for(ModerationTicket ticket : ctr.getAllTickets()){
                // A ticket in any other status is skipped, and each qualifying ticket goes out as
                // its own message rather than in one batch.
                if(ticket.status == ModerationTicket.STATUS_OPEN || ticket.status == ModerationTicket.STATUS_PICKED){
                    s.send( ModerationTicketMessageComposer.compose(ticket) );
                }
            }
        }

        // Tutorial status is sent with the same fixed arguments for every user, and it is always
        // the last message in the sequence.
        s.send( TutorialStatusMessageComposer.compose(1, false, 1) );

    }
}
