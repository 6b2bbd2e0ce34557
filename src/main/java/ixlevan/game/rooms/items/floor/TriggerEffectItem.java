/*
 * Floor item that, when the room's tile map is built, parses its definition's data as an integer
 * and stores it on the tile as its effect id.
 */
package ixlevan.game.rooms.items.floor;

import ixlevan.game.rooms.instance.RoomTile;
import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.game.util.GameUtil;

public class TriggerEffectItem extends RoomFloorItem {

    public TriggerEffectItem()
    {
    }

    @Override
    public void onGenerateMapTile(RoomTile tile)
    {
        super.onGenerateMapTile(tile);
        tile.effectId = GameUtil.parseInt(this.definition.data);
    }

}
