/*
 * Floor item type that adds no members to RoomFloorItem.
 */
package ixlevan.game.rooms.items.misc;

import ixlevan.game.rooms.items.RoomFloorItem;

public class AdvertisementItem extends RoomFloorItem
{
}
