package ixlevan.game.rooms.minigames.game;

import ixlevan.game.rooms.geometry.Direction;
import ixlevan.game.rooms.instance.RoomMap;
import ixlevan.game.rooms.instance.RoomTile;
import ixlevan.game.rooms.items.minigame.banzai.GameTileItem;
import ixlevan.game.rooms.minigames.GameTeam;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * Neighbours come from Direction.values(), so connectivity follows whatever directions that enum
 * holds.
 */
public class BanzaiSolver {
    /**
     * Discovers the shape of locked tiles around the source tile and prints the unlocked tiles within its bounds
     * @param map The actual room map stuff
     * @param tile The source tile from which to discover on
     * @param teamId The team of the source tile
     */
    public static void solveShape(RoomMap map, GameTileItem tile, GameTeam.ETeam teamId){
        // Only prints the unlocked tiles found; no tile state is changed.
        Polygon shape = new Polygon();
        List<Point> done = new ArrayList<Point>();

        BanzaiSolver.discover(map, tile, teamId, shape, done);

        Rectangle box = shape.getBounds();

        // A single tile, or tiles in one row or column, give a bounding box of zero width or
        // height, which counts as empty.
        if (box.isEmpty())
            return;

        // Rectangle.contains leaves out the right and bottom edges, so the box grows by one to
        // take in the tiles on its last column and row.
        box.setSize(box.width + 1, box.height + 1);

        for (int x = (int)box.getMinX(); x <= box.getMaxX(); x++) {
            for (int y = (int)box.getMinY(); y <= box.getMaxY(); y++) {
                if (box.contains(x, y)) {
                    RoomTile tmp = map.getTile(x, y);

                    if (tmp != null && tmp.topItem instanceof GameTileItem) {
                        GameTileItem t = (GameTileItem)tmp.topItem;

                        if (t.getLevel() < GameTileItem.LEVEL_LOCKED) {
                            System.out.println(t.getTile());
                        }
                    }
                }
            }
        }
    }

    private static void discoverLockedNeighbours(RoomMap map, GameTileItem src, GameTeam.ETeam teamId, Polygon shape) {
        System.out.println("Finding neighbours of " + src.x + "," + src.y);

        shape.addPoint(src.x, src.y);

        for (Direction dir : Direction.values()) {
            RoomTile tmp = map.getTile(src.x + dir.modX, src.y + dir.modY);

            if (tmp != null && tmp.topItem instanceof GameTileItem) {
                GameTileItem tile = (GameTileItem)tmp.topItem;

                if (tile.getTeamId() == teamId && tile.getLevel() == GameTileItem.LEVEL_LOCKED) {
                    if (!shape.contains(tile.x, tile.y))
                        discoverLockedNeighbours(map, tile, teamId, shape);
                }
            }
        }
    }

    /**
     * Depth-first walk over connected level-2 tiles of the team. Point compares by coordinates, so
     * done stops revisits, and recursion depth grows with the size of the region.
     */
    private static void discover(RoomMap map, GameTileItem src, GameTeam.ETeam teamId, Polygon shape, List<Point> done) {
        System.out.println("Finding neighbours of " + src.x + "," + src.y);

        shape.addPoint(src.x, src.y);
        done.add(new Point(src.x, src.y));

        for (Direction dir : Direction.values()) {
            RoomTile tmp = map.getTile(src.x + dir.modX, src.y + dir.modY);

            if (tmp != null && tmp.topItem instanceof GameTileItem) {
                GameTileItem tile = (GameTileItem)tmp.topItem;

                if (tile.getTeamId() == teamId && tile.getLevel() == GameTileItem.LEVEL_LOCKED) {
                    if (!done.contains(new Point(tile.x, tile.y)))
                        discover(map, tile, teamId, shape, done);
                }
            }
        }
    }

    /**
     * Finds the unlocked tiles that are enclosed by the team's locked tiles in every direction
     * @param tile
     * @param map
     * @param teamId
     * @return
     */
    public static List<GameTileItem> solveShapesGetExtraTiles(GameTileItem tile, RoomMap map, GameTeam.ETeam teamId){
        List<GameTileItem> locked = new ArrayList<GameTileItem>();

        // The source tile is always added, whatever its own state.
        BanzaiSolver.discoverLockedTiles(tile, map, teamId, locked);

        /* Create a polygon containing all locked tiles */
        Polygon pg = new Polygon();

        // Points are added in discovery order, not along the outline, so only the polygon's bounds
        // are tested; the walks in every direction below decide what is enclosed.
        for (GameTileItem t : locked)
            pg.addPoint(t.x, t.y);

        List<GameTileItem> extra = new ArrayList<GameTileItem>();

        /* Find enclosed areas */
        for (int x = 0; x <= map.getModel().getMaxX(); x++) {
            for (int y = 0; y <= map.getModel().getMaxY(); y++) {
                if (pg.getBounds().contains(x, y)) {
                    RoomTile tmp = map.getTile(x, y);

                    if (tmp != null && tmp.topItem instanceof GameTileItem) {
                        GameTileItem t = (GameTileItem)tmp.topItem;

                        if (!t.isLocked()) {
                            boolean enclosedAllDirs = true;

                            // Each direction is followed outward to the map edge; it counts as
                            // closed only if a locked tile of the team lies somewhere along it,
                            // not just next to the tile.
                            for (Direction dir : Direction.values()) {
                                boolean enclosed = false;

                                RoomTile tmp2 = tmp;

                                // A null tile means the map edge was reached with no locking tile
                                // found.
                                while (!enclosed && (tmp2 = map.getTile(tmp2.x + dir.modX, tmp2.y + dir.modY)) != null) {
                                    if (tmp2.topItem instanceof GameTileItem) {
                                        GameTileItem t2 = (GameTileItem)tmp2.topItem;

                                        if (t2.isLocked() && t2.getTeamId() == teamId) {
                                            enclosed = true;
                                        }
                                    }
                                }

                                if (!enclosed) {
                                    enclosedAllDirs = false;
                                    break;
                                }
                            }

                            /* Seems this tile has been enclosed, count it as if it was locked */
                            if (enclosedAllDirs) {
                                // For example, an unlocked tile whose row and column each reach a
                                // team-locked tile on both sides, with the same for the other
                                // directions, is added even if those tiles are several steps away.
                                extra.add(t);
                                System.out.println(tmp.toString());
                            }
                        }
                    }
                }
            }
        }

        return extra;
    }

    private static void discoverLockedTiles(GameTileItem src, RoomMap map, GameTeam.ETeam teamId, List<GameTileItem> locked) {
        /* Add the source tile to a list of tiles that are indeed locked */
        locked.add(src);

        for (Direction dir : Direction.values()) {
            RoomTile tmp = map.getTile(src.x + dir.modX, src.y + dir.modY);

            if (tmp != null && tmp.topItem instanceof GameTileItem) {
                GameTileItem tile = (GameTileItem)tmp.topItem;

                if (tile.isLocked() && tile.getTeamId() == teamId) {
                    if (!locked.contains(tile))
                        discoverLockedTiles(tile, map, teamId, locked);
                }
            }
        }
    }
}
