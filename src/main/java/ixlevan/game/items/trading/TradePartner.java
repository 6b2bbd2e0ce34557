/*
 * Holds one side of a Trade: the session, the offered items and the accept and confirm flags. The
 * constructor marks the session with the trade and the "trd" room status, and clear undoes both
 * and refreshes the inventory. Accepting is broadcast to both sides. Once both have accepted, both
 * are asked to confirm, and confirm then tries to complete the trade.
 */
package ixlevan.game.items.trading;

import ixlevan.communication.messages.outgoing.inventory.trading.TradingAcceptMessageComposer;
import ixlevan.communication.messages.outgoing.inventory.trading.TradingConfirmationMessageComposer;
import ixlevan.game.items.InventoryItem;
import ixlevan.game.sessions.Session;

import java.util.ArrayList;
import java.util.List;

public class TradePartner {
  private Trade trade;
  private Session session;

  private boolean accepted;
  private boolean confirmed;

  private List<InventoryItem> offer;

  public TradePartner(Trade trade, Session session) {
    this.trade = trade;
    this.session = session;
    this.accepted = false;
    this.confirmed = false;
    this.offer = new ArrayList<InventoryItem>();

    this.session.setTrade(trade);
    this.session.getRoomUser().addStatus("trd");
  }

  public void clear() {
    offer.clear();

    session.setTrade(null);
    session.getRoomUser().removeStatus("trd");
    session.getItemInventory().refresh();
  }

  public void accept(boolean accept) {
    this.accepted = accept;

    // Withdrawing acceptance drops an earlier confirm, so completing needs a fresh confirm after
    // accepting again.
    if (!accept) {
      confirmed = false;
    }

    trade.send(TradingAcceptMessageComposer.compose(this));

    // Checked after every call, so this partner's accept(true) sends the confirmation request once
    // the other side has already accepted.
    if (trade.bothAccepted()) {
      trade.send(TradingConfirmationMessageComposer.compose());
    }
  }

  public void confirm() {
    this.confirmed = true;

    trade.complete();
  }

  /**
   * Duplicates and items whose is('T') is false are ignored silently. Only a real addition resets
   * acceptance through update.
   */
  public void addItem(InventoryItem item) {
    if (offer.contains(item)) {
      return;
    } else if (!item.is('T')) {
      return;
    }

    offer.add(item);
    trade.update();
  }

  /**
   * update runs even when the item was not in the offer.
   */
  public void removeItem(InventoryItem item) {
    offer.remove(item);
    trade.update();
  }

  /**
   * Looks each offered item up by id in this session's inventory. An empty offer passes.
   */
  public boolean verifyItems() {
    for (InventoryItem item : offer) {
      if (!session.getItemInventory().containsItem(item.id)) {
        return false;
      }
    }

    return true;
  }

  /**
   * Removes each item from this inventory by id and adds the same object to the other partner's
   * inventory.
   */
  public void transferItems(TradePartner to) {
    for (InventoryItem item : offer) {
      session.getItemInventory().removeItem(item.id);
      to.getSession().getItemInventory().addItem(item);
    }
  }

  public boolean accepted() {
    return accepted;
  }

  public boolean confirmed() {
    return confirmed;
  }

  public Trade getTrade() {
    return trade;
  }

  public Session getSession() {
    return session;
  }

  public List<InventoryItem> getOffer() {
    return offer;
  }
}
