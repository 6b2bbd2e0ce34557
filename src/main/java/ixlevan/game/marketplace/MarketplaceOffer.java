/*
 * One offer, or one definition group in searchOffers, where totalAmount and avgPrice summarize
 * that group.
 */
package ixlevan.game.marketplace;

import ixlevan.game.items.ItemDefinition;

public class MarketplaceOffer {
  public int id;
  public int price;
  public int userId;

  public int itemId;
  public ItemDefinition itemDefinition;

  public int totalAmount;
  public int avgPrice;

  public MarketplaceItemStats stats;
}
