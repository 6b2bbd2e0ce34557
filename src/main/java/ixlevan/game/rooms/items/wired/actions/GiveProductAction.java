/*
 * Looks up the catalog product whose id is in the action's text and delivers it to the triggering
 * user as a gift. The gift message holds the current date and time and the room's name.
 */
package ixlevan.game.rooms.items.wired.actions;

import ixlevan.Instance;
import ixlevan.core.Locale;
import ixlevan.game.catalog.Catalog;
import ixlevan.game.catalog.CatalogProduct;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.wired.WiredAction;
import ixlevan.util.StringUtil;

public class GiveProductAction extends WiredAction
{
	@Override
	public int getInterface()
	{
		return 7;
	}

	@Override
	protected int getAmountOfParams()
	{
		return 0;
	}

	@Override
	public boolean requiresUser()
	{
		return true;
	}

	@Override
	public void execute(RoomUser user)
	{
		Catalog catalog = Instance.get().getGameMgr().getCatalog();
		int productId = StringUtil.parseInt(getText());
		
		CatalogProduct product = catalog.getProduct(productId);
		// An unknown product id ends the action and no gift is sent.
		if (product == null) return;
		
		String giftMsg = Locale._I("%s in %s", StringUtil.getCurrentDateTime(), getRoom().getInfo().name);
		catalog.purchaseAsGift(product, null, "", user.getInfo().id, giftMsg);
	}
}
