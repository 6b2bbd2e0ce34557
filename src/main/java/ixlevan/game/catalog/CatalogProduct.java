package ixlevan.game.catalog;

import ixlevan.game.items.ItemDefinition;
import ixlevan.game.rooms.items.RoomItem;
import ixlevan.game.users.User;

/**
 * Catalog product.
 *
 * <p><strong>Multi-Threading</strong>: This object is mutable, and the caller is responsible
 * for synchronizing access.
 */
public class CatalogProduct {
    /**
     * ID of this product. This can be used to find a product again (see
     * {@link Catalog#getProduct(int)}).
     */
    public int id;

    /**
     * ID of the catalog page that this product appears on.
     */
    public int pageId;

    /**
     * Associated catalog page. This mainly allows checks such as user access, but may also be null.
     */
    public CatalogPage page;

    /**
     * Code of this product, passed through to the client.
     */
    public String code;

    /**
     * ID of the item definition for this product.
     */
    public int itemDefinitionId;

    /**
     * Associated item for this product.
     */
    public ItemDefinition item;

    /**
     * Number of items delivered when purchasing this product.
     */
    public int itemAmount;

    /**
     * Cost in credits.
     */
    public int costCredits;

    /**
     * Cost in pixels.
     */
    public int costPixels;

    /**
     * Cost in quest points.
     */
    public int costQuestPoints;

    /**
     * Checks whether this product results in an actual physical delivery.
     */
    public boolean isPhysicalItem() {
        return item != null && (item.is('S') || item.is('I'));
    }

    /**
     * Returns the type of the product's item definition.
     */
    public char getType() {
        return item.getType();
    }

    /**
     * Checks whether the product's item definition has the given room item class.
     */
    public boolean is(final Class<? extends RoomItem> roomClass) {
        return item != null && item.is(roomClass);
    }

    /**
     * Checks permissions to see whether a user should be allowed to purchase the
     * product at the time. This requires that the page (see {@link #page}) and the
     * user are loaded correctly, as both are accessed.
     */
    public boolean isPurchasableBy(final User user) {
        if (page == null || !page.isAccessibleTo(user)) {
            return false;
        }
        if (user.credits < costCredits) {
            return false;
        }
        if (user.pixels < costPixels) {
            return false;
        }

        return true;
    }

    /**
     * Checks permissions to see whether a user should be able to purchase
     * the product as a gift. This requires that the page (see {@link #page})
     * and the user are loaded correctly, as both are accessed.
     */
    public boolean isGiftable(final User user) {
        if (!isPhysicalItem() || item.is('_')) {
            return false;
        }

        // Otherwise, the product must be purchasable for the user.
        return isPurchasableBy(user);
    }
}
