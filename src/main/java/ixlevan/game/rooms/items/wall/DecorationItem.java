/*
 * Wall item that only inherits the behaviour of RoomWallItem.
 */
package ixlevan.game.rooms.items.wall;

import ixlevan.game.rooms.items.RoomWallItem;

public class DecorationItem extends RoomWallItem {
}
