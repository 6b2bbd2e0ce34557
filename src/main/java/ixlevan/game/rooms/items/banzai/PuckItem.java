/*
 * Declares a floor item type that adds no behaviour to RoomFloorItem.
 */
package ixlevan.game.rooms.items.banzai;

import ixlevan.game.rooms.items.RoomFloorItem;

public class PuckItem extends RoomFloorItem {}
