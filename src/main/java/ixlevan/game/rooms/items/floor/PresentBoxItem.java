/*
 * Adds no behaviour of its own to the base floor item.
 */
package ixlevan.game.rooms.items.floor;

import ixlevan.game.rooms.items.RoomFloorItem;

public class PresentBoxItem extends RoomFloorItem
{
}
