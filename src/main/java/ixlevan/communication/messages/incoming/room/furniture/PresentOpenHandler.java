/*
 * Opens a gift box for the room owner. The box's data holds a catalog product id, a slash, then
 * extra purchase data. The product is bought for the opener through purchaseProduct with false as
 * its last argument. Then the box is picked up and deleted, the client is told which product was
 * inside, and each resulting item is added to the inventory.
 */
package ixlevan.communication.messages.incoming.room.furniture;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.room.furniture.PresentOpenedMessageComposer;
import ixlevan.core.Locale;
import ixlevan.game.catalog.Catalog;
import ixlevan.game.catalog.CatalogProduct;
import ixlevan.game.items.InventoryItem;
import ixlevan.game.rooms.items.RoomItem;
import ixlevan.game.rooms.items.floor.PresentBoxItem;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;
import ixlevan.util.StringUtil;

import java.util.List;

/**
 * Processed in response to:
 * 
 * - Opening a present box
 */
public class PresentOpenHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request) {
        if (!session.inRoom() || !session.getRoomUser().hasRoomOwner) {
            return;
        }

        RoomItem item = session.getRoom().getItem(request.readInt());
        if (item != null && item instanceof PresentBoxItem) {
            // split present data/text
            String[] giftInfo = item.data.split("/", 2);
            if (giftInfo.length != 2) {
                Instance.get().getLogger().warning(session, String.format("Opening presentbox #%d failed: gift info is corrupted!", item.id));
                return;
            }
            
            Catalog catalog = Instance.get().getGameMgr().getCatalog();
            CatalogProduct product = catalog.getProduct(StringUtil.parseInt(giftInfo[0]));
            List<InventoryItem> content = catalog.purchaseProduct(product, session.getUser(), giftInfo[1], false);
            // A missing product or a null purchase result stops here with a notification before
            // the box is removed, so the box stays in the room.
            if (product == null || content == null) {
                session.sendNotif(Locale._I("Invalid presentbox content!"));
                return;
            }
            // delete presentbox
            session.getRoom().pickupItem(item.id).delete();

            session.send(PresentOpenedMessageComposer.compose(product));

            for (InventoryItem tmpItem : content) {
                session.getItemInventory().addItem(tmpItem);
            }
        }
    }
}
