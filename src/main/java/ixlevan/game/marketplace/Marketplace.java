package ixlevan.game.marketplace;

import ixlevan.game.GameManager;
import ixlevan.game.items.InventoryItem;
import ixlevan.game.items.ItemDefinition;
import ixlevan.game.items.ItemManager;
import ixlevan.storage.DatabaseResult;
import ixlevan.storage.SQLHelper;
import ixlevan.util.StringUtil;
import lombok.SneakyThrows;

import java.util.ArrayList;
import java.util.List;

public class Marketplace extends GameManager.Component {
  /**
   * The highest price an offer may ask.
   */
  public static final int MAX_PRICE = 99999;

  public enum SearchType {
    MostExpensive,
    LeastExpensive,

    TodayMostSold,
    TodayLeastSold,

    MostOffered,
    LeastOffered
  }

  public Marketplace(GameManager gameMgr) {
    super(gameMgr);
  }

  /**
   * The number and average price of the offers still for sale of one item definition, as
   * searchOffers groups them; null for an unknown definition.
   */
  @SneakyThrows
  public MarketplaceItemStats getItemStats(int definitionId) {
    MarketplaceItemStats stats = null;
    ItemDefinition definition = getGameMgr().getItemMgr().getDefinition(definitionId);
    if (definition == null) {
      return stats;
    }

    try (DatabaseResult result = getDb().query("SELECT COUNT(o.id) AS total,COALESCE(AVG(o.price),0) AS avg_price FROM marketplace_offers o JOIN items i ON i.id=o.item_id WHERE i.definition_id=? AND o.is_sold=0", definitionId)) {
      result.row();
      stats = new MarketplaceItemStats();
      stats.displayId = definition.id;
      stats.type = definition.getType();
      stats.amount = result.getInt("total");
      stats.avgPrice = result.getInt("avg_price");
    }
    return stats;
  }

  /**
   * The user's offers that are still for sale; each stands alone, so its average is its price.
   */
  @SneakyThrows
  public List<MarketplaceOffer> getOffersOfUser(int userId) {
    List<MarketplaceOffer> offers = new ArrayList<MarketplaceOffer>();

    try (DatabaseResult result = getDb().query("SELECT o.id FROM marketplace_offers o WHERE o.user_id=? AND o.is_sold=0", userId)) {
      while (result.row()) {
        MarketplaceOffer offer = getOpenOffer(result.getInt("id"));
        if (offer != null) {
          offers.add(offer);
        }
      }
    }

    return offers;
  }

  /**
   * Returns the offer while it is for sale, or null.
   */
  @SneakyThrows
  public MarketplaceOffer getOpenOffer(int offerId) {
    try (DatabaseResult result = getDb().query("SELECT o.*,i.definition_id FROM marketplace_offers o JOIN items i ON i.id=o.item_id WHERE o.id=? AND o.is_sold=0", offerId)) {
      if (result.row()) {
        MarketplaceOffer offer = new MarketplaceOffer();
        offer.id = offerId;
        offer.userId = result.getInt("user_id");
        offer.itemId = result.getInt("item_id");
        offer.itemDefinition = getGameMgr().getItemMgr().getDefinition(result.getInt("definition_id"));
        offer.price = offer.avgPrice = result.getInt("price");
        offer.totalAmount = 1;
        return (offer.itemDefinition != null) ? offer : null;
      }
    }
    return null;
  }

  /**
   * Puts the item up for sale: it leaves its owner (owner 0) until it is bought or taken back.
   */
  public void createOffer(int userId, InventoryItem item, int price) {
    item.update(0);
    getDb().execute("INSERT INTO marketplace_offers(user_id,item_id,price) VALUES (?,?,?)", userId, item.id, price);
  }

  /**
   * Marks the offer sold now; the seller claims its price later.
   */
  public void sellOffer(MarketplaceOffer offer) {
    getDb().execute("UPDATE marketplace_offers SET is_sold=1,timestamp=NOW() WHERE id=?", offer.id);
  }

  public void deleteOffer(MarketplaceOffer offer) {
    getDb().execute("DELETE FROM marketplace_offers WHERE id=?", offer.id);
  }

  /**
   * Sums the prices of the user's sold offers and hands them over: the rows stay for the sales
   * figures, with seller 0.
   *
   * @return The credits to pay out.
   */
  public int claimCredits(int userId) {
    int credits = getDb().queryInt("SELECT COALESCE(SUM(price),0) FROM marketplace_offers WHERE user_id=? AND is_sold=1", userId);
    getDb().execute("UPDATE marketplace_offers SET user_id=0 WHERE user_id=? AND is_sold=1", userId);
    return credits;
  }

  /**
   * Searches for offers.
   *
   * @param type
   * @param minPrice Price is excluded when 0 or negative.
   * @param maxPrice Price is excluded when 0 or negative.
   * @param query Query string is excluded when length is 0.
   * @return List of offers.
   */
  public List<MarketplaceOffer> searchOffers(SearchType type, int minPrice, int maxPrice, String query) {
    // Rows are grouped per item definition. total and avg_price cover the whole group, while id
    // and price come from a single row of it.
    String q = "SELECT o.id,d.id AS definition_id,o.price,COUNT(o.id) AS total,AVG(o.price) AS avg_price FROM marketplace_offers o JOIN items i ON i.id=o.item_id JOIN itemdefinitions d ON d.id=i.definition_id";
    List<String> conditions = new ArrayList<String>(3);
    if (minPrice > 0) {
      conditions.add("o.price >= " + minPrice);
    }
    if (maxPrice > 0) {
      conditions.add("o.price <= " + maxPrice);
    }
    // query must not be null. Empty text adds no condition. Otherwise the escaped text is wrapped
    // in % so it matches anywhere in the name.
    if (query.length() > 0) {
      conditions.add("d.name LIKE '%" + SQLHelper.escape(query) + "%'");
    }
    // Both Today types count only sold offers stamped with the current date, the others only
    // offers still for sale.
    if (type == SearchType.TodayMostSold || type == SearchType.TodayLeastSold) {
      conditions.add("o.is_sold=1");
      conditions.add("DATE(timestamp) = DATE(NOW())");
    } else {
      conditions.add("o.is_sold=0");
    }
    // Conditions are joined with AND. With none, no WHERE clause is added.
    if (conditions.size() > 0) {
      q += " WHERE " + StringUtil.join(" AND ", conditions);
    }

    q += " GROUP BY d.id";
    // A null type leaves the rows in no set order.
    if (type != null) {
      switch (type) {
        case LeastExpensive:
          q += " ORDER BY o.price ASC";
          break;
        case MostExpensive:
          q += " ORDER BY o.price DESC";
          break;

        // The sold and offered types both sort by the group count total.
        case TodayMostSold:
        case MostOffered:
          q += " ORDER BY total DESC";
          break;
        case TodayLeastSold:
        case LeastOffered:
          q += " ORDER BY total ASC";
          break;
      }
    }

    System.out.println(q);

    ItemManager itemMgr = getGameMgr().getItemMgr();
    List<MarketplaceOffer> offers = new ArrayList<MarketplaceOffer>();
    try (DatabaseResult result = getDb().query(q)) {
      while (result.row()) {
        MarketplaceOffer offer = new MarketplaceOffer();
        offer.id = result.getInt("id");
        offer.itemDefinition = itemMgr.getDefinition(result.getInt("definition_id"));
        offer.price = result.getInt("price");
        offer.totalAmount = result.getInt("total");
        offer.avgPrice = result.getInt("avg_price");

        // Rows whose definition id is unknown to the item manager are dropped.
        if (offer.itemDefinition != null) {
          offers.add(offer);
        }
      }
    }

    return offers;
  }

  /**
   * One percent of the price, rounded up: 250 gives 3, 100 gives 1, 1 gives 1, 0 gives 0.
   */
  public int getCommissionPrice(float offerPrice) {
    return (int) Math.ceil(offerPrice / 100);
  }
}
