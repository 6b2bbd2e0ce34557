/*
 * Replies to the requesting session with a marketplace configuration message that takes no
 * arguments; the incoming message is not read.
 */
package ixlevan.communication.messages.incoming.marketplace;

import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.marketplace.MarketplaceConfigurationMessageComposer;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class GetMarketplaceConfigurationHandler implements RequestHandler {
    @Override
    public void handle(Session s, ClientMessage m) {
        s.send(MarketplaceConfigurationMessageComposer.compose());
    }
}
