package ixlevan.game.rooms.geometry;

import ixlevan.game.rooms.instance.RoomAvatar;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.RoomFloorItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Este objeto apresenta as informações requeridas pelo pathfinder para encontrar uma rota possível. Este objeto também pode ser utilizado como uma possição em alguns
 * algoritmos de matemática, ou até mesmo para obter itens do chão.
 *
 */
public class RoomTile {

    /**
     * Usado para informar que o tile está aberto e podendo ter usuários.
     */
    public static final byte OPEN = 1;
    /**
     * Usado para informar que o tile está fechado. Tiles com este status não são utilizados para o pathfinding.
     */
    public static final byte CLOSED = 2;
    /**
     * Usado para informar que o pathfinder deve terminar a rota neste tile.
     */
    public static final byte LASTSTEP = 4;
    /**
     * Usado para informar que o tile contem alguma espécie de água.
     */
    public static final byte WATER = 8;
    /**
     * Usado para informar que o tile está fora.
     */
    public static final RoomTile OUT_OF_RANGE = new RoomTile(-1, -1);
    /**
     * A posição horizontal deste tile.
     */
    public final int x;
    /**
     * A posição vertical deste tile.
     */
    public final int y;
    /**
     * O status deste tile. Isto definirá se o usuário pode ou não andar sobre.
     */
    public byte state;
    /**
     * A altura deste tile. Itens do chão e usuários podem alterar este valor.
     */
    public float height;
    /**
     * True se um RoomAvatar estiver neste tile.
     */
    public boolean hasAvatar;
    /**
     * True se qualquer usuário poder passar por cima de outro neste tile.
     */
    public boolean allowWalkthrough;
    /**
     * Usado para informar para onde esta tile aponta. Se for nulo, então não aponta para lugar nenhum.
     */
    public RoomTile redirect;
    /**
     * Indica o efeito que o usuário recebe ao pisar aqui.
     */
    public int effectId;
    /**
     * O item do chão no topo deste tile. A altura deste item deve ser igual a this.height.
     */
    public RoomFloorItem topItem;
    /**
     * Todos os items que tocam neste tile.
     */
    private List<RoomFloorItem> items;

    public RoomTile(int x, int y) {
        this.x = x;
        this.y = y;
        this.items = new ArrayList<>(1);
    }

    /**
     * Verifica o estado deste tile.
     * 
     * @param state
     * @return 
     */
    public boolean is(byte state) {
        // True only when every bit of the argument is set, so is(0) always holds and is(CLOSED |
        // LASTSTEP) needs both bits.
        if ((this.state & state) == state) {
            return true;
        }
        return false;
    }

    /**
     * Verifica se este tile toca no outro.
     * 
     * @param tile
     * @return 
     */
    public boolean touches(RoomTile tile) {
        // At most one step on each axis: diagonals count, and a tile touches itself. (3,3) touches
        // (4,2).
        if (Math.abs(this.x - tile.x) <= 1) { //max 1 for one square radius. 2 for two etc... :)
            if (Math.abs(this.y - tile.y) <= 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Verifica se o tile está aberto para algueḿ usar.
     * 
     * @return 
     */
    public boolean isOpen() {
        // An occupied tile stays open when walkthrough is allowed. Extra bits such as WATER do not
        // close it while OPEN is set.
        if (hasAvatar && !allowWalkthrough) {
            return false;
        }
        if (!is(OPEN)) {
            return false;
        }
        return true;
    }

    /**
     * Verifica se este tile é bloqueado/aberto.
     * 
     * @param state
     * @param lastStep
     * @return 
     */
    public boolean isPassable(byte state, boolean lastStep) {
        //LastStep true if this next step will be the last.
        if (hasAvatar && !allowWalkthrough) {
            // Unlike RoomMap.tileIsPassable, an avatar blocks only when walkthrough is off.
            return false;
        }
        // A LASTSTEP tile ignores the allowed states but can only end a path. Other tiles need all
        // their state bits present in the argument.
        if (!is(RoomTile.LASTSTEP)) {
            if ((state & this.state) != this.state) {
                return false;
            }
        } else if (!lastStep) {
            return false;
        }
        if (this.state == RoomTile.CLOSED) {
            return false;
        }
        // State 6 is CLOSED | LASTSTEP.
        if (!lastStep && this.state == 6) {
            return false;
        }
        return true;
    }

    /**
     * Este método serve para reajustar o tile. A variável state deve ser o map[x][y] do RoomModel deste Quarto e interpretado como tal (E.g. um número é OPEN,
     * o resto é CLOSED).
     * 
     * @param state
     * @param allowWalkthrough 
     */
    public void clear(char state, boolean allowWalkthrough) {
        this.topItem = null;
        this.redirect = null;
        // A digit gives an OPEN tile with that digit as height, so heights run 0 to 9. Any other
        // char gives a CLOSED tile at height 0. The state is replaced, so WATER and LASTSTEP bits
        // are dropped.
        if (Character.isDigit(state)) {
            this.state = RoomTile.OPEN;
            this.height = Integer.parseInt(Character.toString(state));
        } else {
            this.state = RoomTile.CLOSED;
            this.height = 0;
        }
        this.effectId = 0;
        // hasAvatar is not touched, so occupancy survives a map reset.
        this.allowWalkthrough = allowWalkthrough;
        this.items.clear();
    }

    /**
     * Adiciona um item à tile, se o item tocar ela.
     * 
     * @param item 
     */
    public void addResidingItem(RoomFloorItem item) {
        this.items.add(item);
        // Height tracks the highest item base, not its top; getTopHeight adds the item's own
        // height.
        if (item.z > this.height) {
            this.height = item.z;
        }
        // After the raise above, this holds only for an item at the new height. A lower item is
        // recorded but leaves the tile alone, and among items at equal z the last one applied
        // wins.
        if (item.z >= this.height) {
            this.effectId = 0;
            item.onGenerateMapTile(this);
        }
    }

    /**
     * Obtém a altura máxima suportada por esta posição. Se o usuário pisar aqui a sua altura será equivalente a este valor.
     * 
     * @return 
     */
    public float getTopHeight() {
        if (this.topItem != null) {
            // An item at z 1.0 with height 0.5 puts the avatar at 1.5.
            return this.topItem.z + this.topItem.definition.height;
        }
        return this.height;
    }

    /**
     * Obriga o avatar a pisar neste tile, ignorando todas as possíveis formalidades do movimento padrão.
     * 
     * @param avatar 
     */
    public void stepOn(RoomAvatar avatar) {
        // The tile is set before the item callback, so onAvatarStepOn sees the avatar already
        // here. The previous tile is not released; stepOff must be called on it.
        avatar.tile = this;
        this.hasAvatar = true;
        if (this.topItem != null) {
            this.topItem.onAvatarStepOn(avatar);
        }
        if (avatar instanceof RoomUser) {
            RoomUser user = (RoomUser) avatar;
            if (this.effectId != user.getCurrentEffect()) {
                user.setEffect(this.effectId, false);
            }
        }
    }

    /**
     * Força o avatar a sair deste tile, independente das formalidades.
     * 
     * @param avatar 
     */
    public void stepOff(RoomAvatar avatar) {
        stepOff(avatar, true);
    }

    /**
     * Força o avatar a sair deste tile, removendo opcionalmente os status que não são de movimento.
     * 
     * @param avatar
     * @param clearStatuses 
     */
    public void stepOff(RoomAvatar avatar, boolean clearStatuses) {
        // Statuses are removed before the item callback runs.
        if (clearStatuses) {
            avatar.removeNonMoveStatuses();
        }
        // avatar.tile is left as it is; stepOn on the next tile moves it. hasAvatar is a single
        // flag, not a count.
        this.hasAvatar = false;
        if (this.topItem != null) {
            this.topItem.onAvatarStepOff(avatar);
        }
    }

    /**
     * Retorna todos os items que palpam este tile.
     * 
     * @return 
     */
    public List<RoomFloorItem> getItems() {
        // The live list, not a copy; clear empties it.
        return this.items;
    }

    /**
     * Verifica se este é o tile com a possição solicitada.
     * 
     * @param tile
     * @return 
     */
    public boolean equals(RoomTile tile) {
        // An overload, not an override of Object.equals, so collections still compare tiles by
        // identity. Here, tiles from different maps with the same coordinates match.
        return tile != null && tile.x == this.x && tile.y == this.y;
    }

    @Override
    public String toString() {
        return new StringBuilder("[").append(this.x).append(",").append(this.y).append("]").toString();
    }
}
