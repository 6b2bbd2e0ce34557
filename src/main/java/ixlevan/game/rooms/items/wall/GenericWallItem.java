/*
 * Wall item type that adds no members to RoomWallItem.
 */
package ixlevan.game.rooms.items.wall;

import ixlevan.game.rooms.items.RoomWallItem;

public class GenericWallItem extends RoomWallItem
{
}
