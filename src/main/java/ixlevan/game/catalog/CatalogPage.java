package ixlevan.game.catalog;

import ixlevan.game.users.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Catalog page with children and associated products.
 *
 * <p><strong>Multi-Threading</strong>: This object is mutable, and the caller is responsible
 * for synchronizing access.
 */
public class CatalogPage {
    /**
     * ID of the page. This can be used to find a page again (see {@link Catalog#getPage(int)}).
     */
    public int id;

    /**
     * ID of the page's parent.
     */
    public int parentId;

    /**
     * Name of the page.
     */
    public String name;

    /**
     * If not null, then the page will only be accessible to users who have this right.
     */
    public String requiredRight;

    /**
     * Whether this page is enabled at all.
     */
    public boolean isEnabled;

    /**
     * Whether this page is a category or an item page.
     */
    public boolean isCategory;

    /**
     * Color ID for navigation.
     */
    public int iconColor;

    /**
     * Image ID for navigation.
     */
    public int iconImage;

    /**
     * Layout ID, determines which layout the client will use for this page.
     */
    public String layout;

    /**
     * String passed through to the layout, used for banner image name.
     */
    public String headlineImage;

    /**
     * String passed through to the layout, used for teaser name.
     */
    public String teaserImage;

    /**
     * String passed through to the layout, used for any text images in the layout.
     */
    public String specialImage;

    /**
     * First of two texts passed through to the layout.
     */
    public String text1;

    /**
     * Second of two texts passed through to the layout.
     */
    public String text2;

    /**
     * Details text or completion message, passed through to the layout.
     */
    public String details;

    /**
     * Reason or special offer text used for teaser, passed through to the layout.
     */
    public String teaserText;

    /**
     * Child pages.
     */
    public List<CatalogPage> pages;

    /**
     * Products that are on this page.
     */
    public List<CatalogProduct> products;

    /**
     * Constructs a catalog page.
     */
    public CatalogPage() {
        pages = new ArrayList<CatalogPage>();
        products = new ArrayList<CatalogProduct>();
    }

    /**
     * Checks permissions to see whether the given user is allowed to see this page and its child pages.
     */
    public boolean isVisibleTo(final User user) {
        if (!isEnabled) {
            return false;
        }
        if (requiredRight != null && !user.hasRight(requiredRight)) {
            return false;
        }

        return true;
    }

    /**
     * Checks permissions to see whether the given user is allowed to access this page. Categories are
     * never accessible.
     */
    public boolean isAccessibleTo(final User user) {
        if (isCategory) {
            return false;
        }
        if (!isVisibleTo(user)) {
            return false;
        }

        return true;
    }
}
