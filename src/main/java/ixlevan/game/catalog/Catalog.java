package ixlevan.game.catalog;

import ixlevan.communication.messages.outgoing.notifications.UnseenItemsMessageComposer;
import ixlevan.game.GameManager;
import ixlevan.game.items.InventoryItem;
import ixlevan.game.items.Item;
import ixlevan.game.items.ItemDefinition;
import ixlevan.game.items.ItemManager;
import ixlevan.game.pets.PetUtil;
import ixlevan.game.rooms.items.floor.PresentBoxItem;
import ixlevan.game.rooms.items.floor.TeleporterItem;
import ixlevan.game.rooms.items.floor.TrophyItem;
import ixlevan.game.rooms.items.misc.DecorationItem;
import ixlevan.game.rooms.items.misc.EffectItem;
import ixlevan.game.rooms.items.misc.PetItem;
import ixlevan.game.rooms.items.wall.PostItItem;
import ixlevan.game.sessions.Session;
import ixlevan.game.users.User;
import ixlevan.game.util.GameUtil;
import ixlevan.game.util.WordFilter;
import ixlevan.storage.DatabaseResult;
import ixlevan.storage.SQLHelper;
import ixlevan.util.StringUtil;
import lombok.SneakyThrows;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Game component that manages the catalog.
 *
 * <p>The manager reloads the database contents of the catalog on demand using {@link #reload()}, and
 * provides access to the catalog data through {@link #getPage(int)}, {@link #getProduct(int)} and their
 * "all/list" variants. These return the data the last successful reload provided.
 */
public class Catalog extends GameManager.Component {
    /**
     * All catalog pages by page ID, in the order given by the database.
     */
    private Map<Integer, CatalogPage> pages;

    /**
     * Catalog products by product ID.
     */
    private Map<Integer, CatalogProduct> products;

    /**
     * Item definitions that are {@link PresentBoxItem}s. Gifts cannot be purchased while this list is empty.
     */
    private List<ItemDefinition> presentBoxes;

    /**
     * Creates a catalog manager component.
     *
     * @param gameMgr GameManager core.
     */
    public Catalog(final GameManager gameMgr) {
        super(gameMgr);

        pages = Collections.emptyMap();
        products = Collections.emptyMap();
        presentBoxes = Collections.emptyList();
    }

    /**
     * Reloads the catalog from the database. Pages and products that are invalid will be rejected.
     */
    @SneakyThrows
    public void reload() {
        // We build all collections in temporary variables, and only in the end modify the actual
        // collections. This way when an exception occurs mid-reloading, the old data is still available
        // unmodified.

        // Load pages. Afterwards each child page is attached to its parent (if that exists).
        final Map<Integer, CatalogPage> tmpPages = new LinkedHashMap<>();
        try (final DatabaseResult result = getDb().query("SELECT * FROM catalog_pages ORDER BY ordernum ASC")) {
            while (result.row()) {
                final CatalogPage page = new CatalogPage();
                page.id = result.getInt("id");
                page.parentId = result.getInt("parent_id");
                page.name = result.getString("name");
                page.requiredRight = result.getString("required_right");
                if (page.requiredRight != null && page.requiredRight.isEmpty()) {
                    page.requiredRight = null;
                }
                page.isEnabled = result.getBoolean("enabled");
                page.isCategory = result.getBoolean("is_category");
                page.iconColor = result.getInt("icon_color");
                page.iconImage = result.getInt("icon_image");
                page.layout = result.getString("layout");
                page.headlineImage = result.getString("headline_image");
                page.teaserImage = result.getString("teaser_image");
                page.specialImage = result.getString("special_image");
                page.text1 = result.getString("text1");
                page.text2 = result.getString("text2");
                page.details = result.getString("details");
                page.teaserText = result.getString("teaser_text");

                tmpPages.put(page.id, page);
            }
        }

        // Put each page except for the root pages into the parent page as child.
        for (final CatalogPage page : tmpPages.values()) {
            if (page.parentId > 0) {
                final CatalogPage parent = tmpPages.get(page.parentId);
                if (parent == null) {
                    getLogger().warning(this, String.format(
                            "Page #%d is a child of page #%d, which is missing. Page not attached to parent.", page.id, page.parentId));
                } else {
                    parent.pages.add(page);
                }
            }
        }

        // Load products. We store them in a map by their ID.
        // At the same time we skip products that refer to an item definition that does not exist.
        final ItemManager itemMgr = getGameMgr().getItemMgr();
        final Map<Integer, CatalogProduct> tmpProducts = new HashMap<>();
        try (final DatabaseResult result = getDb().query("SELECT * FROM catalog_products ORDER BY ordernum ASC")) {
            while (result.row()) {
                final CatalogProduct product = new CatalogProduct();
                product.id = result.getInt("id");
                product.pageId = result.getInt("page_id");
                product.code = result.getString("code");
                product.itemDefinitionId = result.getInt("definition_id");
                product.itemAmount = result.getInt("amount");
                product.costCredits = result.getInt("cost_credits");
                product.costPixels = result.getInt("cost_pixels");

                product.item = itemMgr.getDefinition(product.itemDefinitionId);
                if (product.item == null) {
                    if (product.itemDefinitionId > 0) {
                        getLogger().warning(this, String.format(
                                "Product #%d ('%s') refers to the missing item definition #%d. Product ignored.",
                                product.id, product.code, product.itemDefinitionId));
                    }
                    continue;
                }

                if (product.pageId > 0) {
                    final CatalogPage page = tmpPages.get(product.pageId);
                    if (page == null) {
                        getLogger().warning(this, String.format(
                                "Product #%d ('%s') is supposed to appear on page #%d, which is missing. Product not attached to page.",
                                product.id, product.code, product.pageId));
                    } else {
                        product.page = page;
                        page.products.add(product);
                    }
                }

                tmpProducts.put(product.id, product);
            }
        }

        // As last step, we cache a list of all item definitions that are present boxes.
        final List<ItemDefinition> tmpBoxes = getGameMgr().getItemMgr().getDefinitionsByRoomClass(PresentBoxItem.class);

        // Replace the member collections with the new collections, wrapped as unmodifiable.
        pages = Collections.unmodifiableMap(tmpPages);
        products = Collections.unmodifiableMap(tmpProducts);
        presentBoxes = Collections.unmodifiableList(tmpBoxes);

        getLogger().info(this, String.format("Loaded %d pages and %d products.", pages.size(), products.size()));
    }

    /**
     * Gets a catalog page by its ID. Does not perform access control!
     *
     * @return page for the given ID or null.
     * @see User#hasRight(String) for access control.
     */
    public CatalogPage getPage(final int pageId) {
        return pages.get(pageId);
    }

    /**
     * Gets all catalog pages that should be visible to {@code user} and have a parent ID of -1.
     *
     * @param user User to check access with.
     * @return List of visible root catalog pages.
     * @see User#hasRight(String) for access control.
     */
    public List<CatalogPage> getVisibleIndexPagesForUser(final User user) {
        final List<CatalogPage> visible = new ArrayList<>();
        for (final CatalogPage page : pages.values()) {
            if (page.parentId == -1 && page.isVisibleTo(user)) {
                visible.add(page);
            }
        }
        return visible;
    }

    /**
     * Gets all catalog pages. Does not perform access control.
     *
     * @return List of all catalog pages.
     * @see User#hasRight(String) for access control.
     */
    public Collection<CatalogPage> getAllPages() {
        return pages.values();
    }

    /**
     * Gets a catalog product by its product ID. Does not perform access control.
     *
     * @return product for the given ID or null.
     * @see User#hasRight(String) for access control.
     */
    public CatalogProduct getProduct(final int productId) {
        return products.get(productId);
    }

    /**
     * Gets all catalog products. Does not perform access control.
     *
     * @return List of all catalog products.
     * @see User#hasRight(String) for access control.
     */
    public Collection<CatalogProduct> getAllProducts() {
        return products.values();
    }

    /**
     * Deducts the product's costs from the session's user, if the user may purchase it, and sends the
     * updated balances.
     */
    public void billUser(final Session session, final CatalogProduct product) {
        if (product.isPurchasableBy(session.getUser())) {
            if (product.costCredits > 0) {
                session.getUser().credits -= product.costCredits;
                session.sendCreditBalance();
            }
            if (product.costPixels > 0) {
                session.getUser().pixels -= product.costPixels;
                session.sendPixelBalance();
            }

            session.getUser().saveCurrencies();
        }
    }

    /**
     * Creates the items of a product for the user. Effects and pets are delivered directly and yield
     * an empty list; returns null if the purchase failed.
     */
    public List<InventoryItem> purchaseProduct(final CatalogProduct product, final User user, String purchaseData, final boolean processPurchaseData) {
        if (product == null || user == null || product.item == null) return null;

        if (processPurchaseData) {
            try {
                purchaseData = processDataToState(product, user, purchaseData);
            } catch (Exception ex) {
                purchaseData = Item.ERROR_DATA;
            }
            if (purchaseData != null && purchaseData.equals(Item.ERROR_DATA)) {
                getLogger().warning(this, String.format("Purchase of product #%d by user #%d failed, bad purchasedata.", product.id, user.id));
                return null;
            }
        }

        final List<InventoryItem> shipping = new ArrayList<>(1);

        if (product.is(EffectItem.class)) {
            final Session session = getGameMgr().getSessionMgr().getSessionByUserId(user.id);
            if (session != null) {
                final int effectId = StringUtil.parseInt(product.item.data);
                final int duration = getConfig().getInt("game.effects.default.duration");
                session.getEffectInventory().addEffect(effectId, duration);
            }

            return shipping;
        }
        if (product.is(PetItem.class)) {
            // Purchase data holds name, breed and color, separated by newlines; without all three, or
            // with a breed that is not a number, the purchase fails.
            final String[] parts = purchaseData.split("\n", 3);
            if (parts.length < 3 || !parts[1].matches("\\d{1,9}")) return null;
            final String name = WordFilter.getInstance().filter(parts[0]);
            final int breed = Integer.parseInt(parts[1]);
            final String color = parts[2];

            final int typeId = PetUtil.productNameToPetType(product.item.sprite);
            if (getGameMgr().getPetMgr().getPetType(typeId) == null) {
                return null;
            } else {
                getGameMgr().getPetMgr().createPet(user.id, name, typeId, breed, color);
                return shipping;
            }
        }

        for (int x = 0; x < product.itemAmount; x++) {
            final InventoryItem item = new InventoryItem();
            item.definition = product.item;
            item.state = purchaseData;
            // Post-its are stored with their yellow colour.
            if (item.is(PostItItem.class)) {
                item.state = "FFFF33";
            }

            if (item.create(user.id)) {
                shipping.add(item);

                if (item.is(TeleporterItem.class)) {
                    // Teleporters come in linked pairs.
                    final InventoryItem item2 = new InventoryItem();

                    item2.definition = item.definition;
                    item2.data = Integer.toString(item.id);
                    if (item2.create(user.id)) {
                        shipping.add(item2);

                        item.data = Integer.toString(item2.id);
                        item.update(user.id);
                    }
                }
            }
        }
        return shipping;
    }

    /**
     * Purchases a product as a present box for the receiver.
     *
     * @return whether the gift was created.
     */
    public boolean purchaseAsGift(final CatalogProduct product, final User user, String purchaseData, final int receiverId, final String giftNote) {
        // Process the purchase data, similar to purchaseProduct.
        try {
            purchaseData = processDataToState(product, user, purchaseData);
        } catch (Exception ex) {
            purchaseData = Item.ERROR_DATA;
        }
        if (purchaseData != null && purchaseData.equals(Item.ERROR_DATA)) {
            getLogger().warning(this, String.format("Gift-purchase of product #%d by user #%d failed, bad purchase data.", product.id, user.id));
            return false;
        }

        if (presentBoxes.isEmpty()) {
            getLogger().warning(this, "No item definitions with class PresentBoxItem available! Gifts cannot be purchased.");
            return false;
        }

        // Choose a random present box.
        // The item contains the note as state, and the product ID and purchase data as data.
        final InventoryItem item = GameUtil.getRandomElement(presentBoxes).newItem();
        item.state = '!' + giftNote;
        item.data = product.id + "/" + purchaseData;

        // Store the present box
        getGameMgr().getItemMgr().storeItem(item, receiverId);

        // Log the gift purchase
        if (user != null) {
            logGift(user.id, receiverId, product, giftNote);
        }

        // Check if receiver is online and deliver to their inventory if so.
        final Session receiver = getGameMgr().getSessionMgr().getSessionByUserId(receiverId);
        if (receiver != null) {
            receiver.getItemInventory().addItem(item, false);
            final List<InventoryItem> items = Collections.singletonList(item);
            receiver.send(UnseenItemsMessageComposer.compose(items));
        }

        return true;
    }

    /**
     * Reads the recycler prizes: the item definitions of each level, from 1 (common) to 5 (rarest).
     */
    @SneakyThrows
    public Map<Integer, List<ItemDefinition>> getRecyclerPrizes() {
        final Map<Integer, List<ItemDefinition>> prizes = new TreeMap<>();
        try (final DatabaseResult result = getDb().query("SELECT * FROM recycler_prizes ORDER BY level")) {
            while (result.row()) {
                final ItemDefinition def = getGameMgr().getItemMgr().getDefinition(result.getInt("definition_id"));
                if (def != null) {
                    prizes.computeIfAbsent(result.getInt("level"), level -> new ArrayList<>()).add(def);
                }
            }
        }
        return prizes;
    }

    /**
     * A catalog product purchase can have custom information that must be processed and stored in the item state depending
     * on product type.
     */
    private String processDataToState(final CatalogProduct product, final User user, final String purchaseData) {
        if (product.is(DecorationItem.class)) {
            if (product.item.data.equals("landscape")) {
                return Float.toString(Float.parseFloat(purchaseData));
            } else {
                return Integer.toString(Integer.parseInt(purchaseData));
            }
        } else if (product.is(TrophyItem.class)) {
            return WordFilter.getInstance().filter(user.username + '\t' + StringUtil.getCurrentDate() + '\t' + purchaseData);
        } else if (product.is(PetItem.class)) {
            return purchaseData;
        } else {
            return "";
        }
    }

    /**
     * Writes a gift purchase to the gift log.
     */
    private void logGift(int userId, int receiverUserId, CatalogProduct product, String giftNote) {
        getDb().execute("INSERT INTO user_giftlog(user_id,receiver_id,`timestamp`,product_id,note) VALUES (" +
                userId + "," + receiverUserId + ",'" + SQLHelper.getDateTime() + "'," + product.id + ",'" + SQLHelper.escape(giftNote) + "')");
    }
}
