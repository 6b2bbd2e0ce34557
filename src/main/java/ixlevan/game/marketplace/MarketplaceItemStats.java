/*
 * Per-definition count and average price of open offers, from getItemStats.
 */
package ixlevan.game.marketplace;

public class MarketplaceItemStats {
  public int displayId;
  public char type;
  public int amount;
  public int avgPrice;
}
