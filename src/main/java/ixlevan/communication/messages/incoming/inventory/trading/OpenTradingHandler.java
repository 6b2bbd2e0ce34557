/*
 * Starts a trade between the sender and another user in the same room, found by the avatar id the
 * message carries.
 */
package ixlevan.communication.messages.incoming.inventory.trading;

import ixlevan.communication.RequestHandler;
import ixlevan.game.items.trading.Trade;
import ixlevan.game.rooms.instance.RoomAvatar;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class OpenTradingHandler implements RequestHandler {
    @Override
    public void handle(Session s, ClientMessage m) {
        if (!s.inRoom()) return;
        RoomAvatar target = s.getRoom().getAvatarByAvatarId(m.readInt());
        // Only a RoomUser has a session to trade with; other avatar kinds, and a null result for
        // an unknown id, fail instanceof and are dropped.
        if (!(target instanceof RoomUser)) return;
        Trade.create(s, ((RoomUser) target).getSession());
    }
}
