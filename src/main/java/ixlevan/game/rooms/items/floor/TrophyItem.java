/*
 * Uses only the base floor item behaviour, with nothing overridden.
 */
package ixlevan.game.rooms.items.floor;

import ixlevan.game.rooms.items.RoomFloorItem;

public class TrophyItem extends RoomFloorItem
{
}
