package ixlevan.game.rooms.geometry;

import ixlevan.game.rooms.RoomModel;
import ixlevan.game.rooms.items.RoomFloorItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Um dos pilares do sistema de movimentação: o mapa. Defini os tiles presentes no quarto, suas alturas e suas condições, entre outras informações necessárias
 * para o pathfinding.
 *
 */
public class RoomMap {
    private RoomModel model;
    private RoomTile[][] tiles;

    public RoomMap(RoomModel model) {
        this.model = model;
        // Tiles stay null until reset runs, so getTile returns null everywhere before that.
        this.tiles = new RoomTile[model.getMaxX()][model.getMaxY()];
    }

    /**
     * Retorna a tile de x e y baseando-se no mapa do modelo do quarto, ou null se a posição estiver fora do mapa.
     * 
     * @param x
     * @param y
     * @return 
     */
    public RoomTile getTile(int x, int y) {
        return tileExists(x, y) ? tiles[x][y] : null;
    }
    
    /**
     * Verifica se o tile existe fisicamente no modelo do mapa do quarto.
     * 
     * @param x
     * @param y
     * @return 
     */
    public boolean tileExists(int x, int y) {
        if (x >= 0 && x < tiles.length) {
            if (y >= 0 && y < tiles[0].length) {
                return true;
            }
        }
        return false;
    }

    /**
     * Verifica se o usuário pode passar através deste Tile (eg. verifica se está ocupado).
     * 
     * @param x
     * @param y
     * @param allowedStates
     * @return 
     */
    public boolean tileIsPassable(int x, int y, byte allowedStates) {
        return tileIsPassable(x, y, allowedStates, false);
    }

    public final boolean tileIsPassable(int x, int y, byte allowedStates, boolean lastStep) {
        RoomTile tile = getTile(x, y);
        if (tile == null) {
            return false;
        }
        // Any avatar blocks the tile here, whatever allowWalkthrough says. RoomTile.isPassable is
        // the variant that honours it.
        if (tile.hasAvatar) {
            return false; //Ocupado
        }
        if (!tile.is(RoomTile.LASTSTEP)) {
            // Every bit of the tile's state must also be set in allowedStates. With allowedStates
            // OPEN (1), an OPEN|WATER tile (9) fails, because 1 & 9 = 1, not 9.
            if ((allowedStates & tile.state) != tile.state) {
                return false;
            }
        } else if (!lastStep) {
            return false;
        }
        if (tile.state == RoomTile.CLOSED) {
            return false;
        }
        if (!lastStep && tile.state == 6) {
            return false;
        }
        return true;
    }

    /**
     * Obtém todos os tiles afetados pelo RoomFloorItem com a sua possição e tamanho.
     * 
     * @param item
     * @return 
     */
    public List<RoomTile> getAffectedTiles(RoomFloorItem item) {
        return getAffectedTiles(item.x, item.y, item.definition.length, item.definition.width, item.rotation);
    }

    /**
     * Obtém todos os tiles afetados pelo tamanho e rotação em uma possição.
     * 
     * @param x
     * @param y
     * @param length
     * @param width
     * @param rotation
     * @return 
     */
    public List<RoomTile> getAffectedTiles(int x, int y, byte length, byte width, byte rotation) {
        List<RoomTile> tiles = new ArrayList<>();
        // Rotations 0 and 4 swap the sides. A length 2, width 1 item covers 1x2 cells at rotation
        // 2 but 2x1 cells at rotation 0.
        if (length != width && (rotation == 0 || rotation == 4)) {
            byte swap = length;
            length = width;
            width = swap;
        }
        for (int curX = x; curX < x + width; curX++) {
            for (int curY = y; curY < y + length; curY++) {
                RoomTile tile = getTile(curX, curY);
                // Cells off the map, or not yet built by reset, become the shared OUT_OF_RANGE
                // tile. The list therefore always holds width * length entries.
                tiles.add((tile != null) ? tile : RoomTile.OUT_OF_RANGE);
            }
        }
        return tiles;
    }

    /**
     * Reseta totalmente o mapa às suas posições default. Note que isto dá um custo alto.
     * 
     * @param allowWalkthrough
     */
    public void reset(boolean allowWalkthrough) {
        char[][] modelMap = model.getMap();
        for (int y = 0; y < model.getMaxY(); ++y) {
            for (int x = 0; x < model.getMaxX(); ++x) {
                RoomTile tile = tiles[x][y];
                if (tile == null) {
                    // Existing tile objects are reused, so references held elsewhere stay valid.
                    tile = (tiles[x][y] = new RoomTile(x, y));
                }
                // clear drops items, top item and redirect but keeps hasAvatar. Floor items must
                // be applied again after every reset.
                tile.clear(modelMap[x][y], allowWalkthrough);
            }
        }
    }

    /**
     * Aplica o item do chão ao mapa, atualizando possíveis estados/alturas destes tiles.
     * 
     * @param item 
     */
    public void applyFloorItem(RoomFloorItem item) {
        for (RoomTile tile : item.getTiles()) {
            tile.addResidingItem(item);
        }
    }

    public RoomModel getModel() {
        return model;
    }
    
    /**
     * Obtém o tile da porta definido pelo modelo do quarto.
     * 
     * @return 
     */
    public RoomTile getDoor() {
        // Null when the door lies outside the map or reset has not run.
        return getTile(model.doorX, model.doorY);
    }
}
