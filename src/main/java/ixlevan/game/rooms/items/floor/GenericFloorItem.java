package ixlevan.game.rooms.items.floor;

import ixlevan.game.rooms.items.RoomFloorItem;

/*
 * Use default fallback logic for any item that does not have it's own script
 * */
public class GenericFloorItem extends RoomFloorItem
{
}
