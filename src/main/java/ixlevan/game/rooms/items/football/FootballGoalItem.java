/*
 * Empty floor-item subtype; football passes check target tiles for it.
 */
package ixlevan.game.rooms.items.football;

import ixlevan.game.rooms.items.RoomFloorItem;

public class FootballGoalItem extends RoomFloorItem
{
}
