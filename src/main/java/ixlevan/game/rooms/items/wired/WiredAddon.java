/*
 * Abstract floor item that WiredTrigger.execute looks for among stacked items.
 */
package ixlevan.game.rooms.items.wired;

import ixlevan.game.rooms.items.RoomFloorItem;

public abstract class WiredAddon extends RoomFloorItem
{
}
