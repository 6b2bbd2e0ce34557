/*
 * Runs a two-party item trade between sessions in the same room. create refuses sessions in
 * different rooms or where either isTrading is true, builds both TradePartner objects around one
 * Trade and lets initialize announce the opening to both sessions. Every offer change goes through
 * update, which withdraws both acceptances. complete moves items only when both sides have
 * accepted and confirmed, and end always clears both partners before telling both sessions the
 * trade is over.
 */
package ixlevan.game.items.trading;

import ixlevan.Instance;
import ixlevan.communication.messages.outgoing.inventory.trading.TradingCloseMessageComposer;
import ixlevan.communication.messages.outgoing.inventory.trading.TradingCompletedMessageComposer;
import ixlevan.communication.messages.outgoing.inventory.trading.TradingItemListMessageComposer;
import ixlevan.communication.messages.outgoing.inventory.trading.TradingOpenMessageComposer;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ServerMessage;

public class Trade {
  private TradePartner partnerOne;
  private TradePartner partnerTwo;

  /**
   * Partners are set later by initialize, because each TradePartner needs the Trade instance when
   * it is built.
   */
  private Trade() {
    partnerOne = null;
    partnerTwo = null;
  }

  public void initialize(TradePartner partnerOne, TradePartner partnerTwo) {
    this.partnerOne = partnerOne;
    this.partnerTwo = partnerTwo;

    send(TradingOpenMessageComposer.compose(partnerOne, partnerTwo));
  }

  /**
   * Both partners are cleared before messaging, so each session has already dropped the trade. A
   * null closedBy means the trade completed; otherwise the close message names the partner that
   * closedBy belongs to.
   */
  public void end(Session closedBy) {
    partnerOne.clear();
    partnerTwo.clear();

    if (closedBy == null) {
      send(TradingCompletedMessageComposer.compose());
    } else {
      send(TradingCloseMessageComposer.compose(get(closedBy)));
    }
  }

  /**
   * Matches by reference identity on the Session objects; a session outside this trade gets null.
   */
  public TradePartner get(Session session) {
    if (partnerOne.getSession() == session)
      return partnerOne;
    if (partnerTwo.getSession() == session)
      return partnerTwo;
    return null;
  }

  /**
   * Items are checked before either transfer, so a missing item cancels the whole swap. The trade
   * ends whether or not the swap happened.
   */
  public void complete() {
    if (bothAccepted() && bothConfirmed()) {
      if (partnerOne.verifyItems() && partnerTwo.verifyItems()) {
        partnerOne.transferItems(partnerTwo);
        partnerTwo.transferItems(partnerOne);
      } else {
        Instance.get().getLogger().warning(
            "Trade",
            String.format("Unsafe trade between #%d and %d was detected and ended.", partnerOne.getSession()
                .getUser().id, partnerTwo.getSession().getUser().id));
      }

      end(null);
    }
  }

  public void update() {
    // Resetting acceptance also clears confirmation, so no one can complete on a list they have
    // not seen.
    partnerOne.accept(false);
    partnerTwo.accept(false);

    send(TradingItemListMessageComposer.compose(partnerOne, partnerTwo));
  }

  public boolean bothAccepted() {
    if (partnerOne.accepted() && partnerTwo.accepted())
      return true;
    return false;
  }

  public boolean bothConfirmed() {
    if (partnerOne.confirmed() && partnerTwo.confirmed())
      return true;
    return false;
  }

  public void send(ServerMessage msg) {
    partnerOne.getSession().send(msg);
    partnerTwo.getSession().send(msg);
  }

  public static Trade create(Session sess1, Session sess2) {
    // Rooms are compared by reference, so both sessions must hold the same room object.
    if (sess1.getRoom() != sess2.getRoom()) {
      return null;
    } else if (sess1.isTrading() || sess2.isTrading()) {
      return null;
    }

    Trade trade = new Trade();
    TradePartner partnerOne = new TradePartner(trade, sess1);
    TradePartner partnerTwo = new TradePartner(trade, sess2);
    trade.initialize(partnerOne, partnerTwo);
    return trade;
  }
}
