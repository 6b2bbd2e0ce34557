/*
 * Adds the credits the marketplace returns from claimCredits for the sender's user id to the
 * sender's balance, then saves them and sends the new balance.
 */
package ixlevan.communication.messages.incoming.marketplace;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class MarketplaceClaimCreditsHandler implements RequestHandler {
    @Override
    public void handle(Session s, ClientMessage m) {
        int credits = Instance.get().getGameMgr().getMarketplace().claimCredits(s.getUser().id);
        // A result of zero or less leaves the balance untouched and sends nothing.
        if (credits > 0) {
            s.getUser().credits += credits;
            s.getUser().saveCurrencies();
            s.sendCreditBalance();
        }
    }
}
