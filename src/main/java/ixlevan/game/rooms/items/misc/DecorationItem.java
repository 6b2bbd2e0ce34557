/*
 * Wall item type that adds no members to RoomWallItem.
 */
package ixlevan.game.rooms.items.misc;

import ixlevan.game.rooms.items.RoomWallItem;

public class DecorationItem extends RoomWallItem
{
}
