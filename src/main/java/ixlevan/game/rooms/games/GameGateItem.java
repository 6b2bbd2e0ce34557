/*
 * Abstract floor item with no members of its own, used as the gate type a team holds.
 */
package ixlevan.game.rooms.games;

import ixlevan.game.rooms.items.RoomFloorItem;

public abstract class GameGateItem extends RoomFloorItem
{
	
}
