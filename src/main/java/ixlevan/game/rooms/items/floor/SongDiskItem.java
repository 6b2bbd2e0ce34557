package ixlevan.game.rooms.items.floor;

import ixlevan.game.rooms.items.RoomFloorItem;

/*
 * The behaviour of this furniture is handled by the Jukebox class, therefor we might use the generic non-mandatory script logic
 * */
public class SongDiskItem extends RoomFloorItem
{
    
}
