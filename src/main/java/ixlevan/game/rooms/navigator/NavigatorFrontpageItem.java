/*
 * Plain data for one navigator frontpage entry; RoomNavigator sets exactly one of room or
 * category.
 */
package ixlevan.game.rooms.navigator;

import ixlevan.game.rooms.Room;

public class NavigatorFrontpageItem
{
	public int id;
	public int parentId;
	public String name;
	public String description;
	public boolean showDetails;
	public boolean autoExpand;
	public String imageLabel;
	public String imageExternal;
	public Room room;
	public RoomCategory category;
}
