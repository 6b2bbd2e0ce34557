package ixlevan.game.rooms;

import ixlevan.game.rooms.geometry.Direction;
import ixlevan.game.rooms.instance.RoomMap;
import ixlevan.storage.DatabaseResult;

/**
 * A room layout from the room_models table: the heightmap and the door. The heightmap is stored
 * as rows separated by '|'; each character is a tile, a digit giving an open tile of that height
 * and any other character (normally 'x') a closed one.
 */
public class RoomModel {
	public String name;
	public int doorX;
	public int doorY;
	public float doorZ;
	public Direction doorDirection;
	public boolean clubOnly;

	/**
	 * Indexed [x][y]: x along a row, y the row number. Rows shorter than the longest are padded
	 * with 'x'.
	 */
	private char[][] map;
	private int maxX;
	private int maxY;

	/**
	 * Reads the current row of a room_models query.
	 */
	public static RoomModel parse(DatabaseResult row) {
		RoomModel model = new RoomModel();
		model.name = row.getString("name");
		model.doorX = row.getInt("door_x");
		model.doorY = row.getInt("door_y");
		model.doorZ = row.getFloat("door_z");
		model.doorDirection = Direction.get(row.getInt("door_dir"));
		model.clubOnly = row.getBoolean("club_only");

		String[] rows = row.getString("heightmap").split("\\|");
		for (int y = 0; y < rows.length; y++) {
			rows[y] = rows[y].trim();
			model.maxX = Math.max(model.maxX, rows[y].length());
		}
		model.maxY = rows.length;

		model.map = new char[model.maxX][model.maxY];
		for (int y = 0; y < model.maxY; y++) {
			for (int x = 0; x < model.maxX; x++) {
				model.map[x][y] = x < rows[y].length() ? rows[y].charAt(x) : 'x';
			}
		}
		return model;
	}

	/**
	 * A new map for one room instance, its tiles already reset to this layout.
	 */
	public RoomMap createMap() {
		RoomMap roomMap = new RoomMap(this);
		roomMap.reset(false);
		return roomMap;
	}

	public char[][] getMap() {
		return map;
	}

	/**
	 * The width of the heightmap: the number of tiles in its longest row.
	 */
	public int getMaxX() {
		return maxX;
	}

	/**
	 * The depth of the heightmap: the number of rows.
	 */
	public int getMaxY() {
		return maxY;
	}
}
