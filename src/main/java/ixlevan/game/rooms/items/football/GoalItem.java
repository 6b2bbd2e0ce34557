/*
 * Declares a floor item type with no behaviour beyond RoomFloorItem's.
 */
package ixlevan.game.rooms.items.football;

import ixlevan.game.rooms.items.RoomFloorItem;

public class GoalItem extends RoomFloorItem {}
