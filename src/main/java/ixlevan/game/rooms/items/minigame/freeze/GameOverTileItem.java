/*
 * Floor item type that adds no members to RoomFloorItem.
 */
package ixlevan.game.rooms.items.minigame.freeze;

import ixlevan.game.rooms.items.RoomFloorItem;

public class GameOverTileItem extends RoomFloorItem
{
}
