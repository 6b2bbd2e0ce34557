/*
 * Maps the eight compass directions to ordinals 0..7 and to one-step grid offsets, with y growing
 * downward so North is (0,-1). AvatarEngine and RoomAvatar use it to turn a move or a look target
 * into a facing, and to find the tile in front of or behind an avatar. The ordinals are what
 * status records put on the wire.
 */
package ixlevan.game.rooms.geometry;

import ixlevan.game.util.GameUtil;

public enum Direction {
    North, NorthEast, East, SouthEast, South, SouthWest, West, NorthWest;

    public final int num;
    public final int modX, modY;

    private Direction() {
        // num equals the ordinal, so get(num) round-trips and the switch below assigns offsets in
        // declaration order.
        this.num = ordinal();

        switch (num) {
            case 0: // North
                modX = 0;
                modY = -1;
                break;

            case 1: // NorthEast
                modX = 1;
                modY = -1;
                break;

            case 2: // East
                modX = 1;
                modY = 0;
                break;

            case 3: // SouthEast
                modX = 1;
                modY = 1;
                break;

            case 4: // South
                modX = 0;
                modY = 1;
                break;

            case 5: // SouthWest
                modX = -1;
                modY = 1;
                break;

            case 6: // West
                modX = -1;
                modY = 0;
                break;

            case 7: // NorthWest
                modX = -1;
                modY = -1;
                break;

            default:
                modX = 0;
                modY = 0;
                break;
        }
    }

    /**
     * Returns the opposite direction, four steps around the compass; its offsets are the negation
     * of this one's.
     */
    public final Direction invert() {
        switch (this) {
            case North:
                return South;

            case NorthEast:
                return SouthWest;

            case East:
                return West;

            case SouthEast:
                return NorthWest;

            case South:
                return North;

            case SouthWest:
                return NorthEast;

            case West:
                return East;

            case NorthWest:
                return SouthEast;

            default:
                return this;
        }
    }

    public final int num() {
        return num;
    }

    /**
     * Looks up by ordinal; a value outside 0..7 throws ArrayIndexOutOfBoundsException.
     */
    public static final Direction get(int num) {
        return values()[num];
    }

    public static final Direction random() {
        return get(GameUtil.getRandomInt(0, 7));
    }

    /**
     * Gives the direction from (x,y) toward the tile: from (5,5) to (3,7), x > tileX and y <
     * tileY, so SouthWest. Diagonals are tested first, and identical points fall through to North.
     */
    public static final Direction calculateDirection(int x, int y, int tileX, int tileY) {
        if (x > tileX && y > tileY)
            return NorthWest;

        if (x < tileX && y < tileY)
            return SouthEast;

        if (x > tileX && y < tileY)
            return SouthWest;

        if (x < tileX && y > tileY)
            return NorthEast;

        if (x > tileX)
            return West;

        if (x < tileX)
            return East;

        if (y < tileY)
            return South;

        return North;
    }

    /**
     * Direction of a single step from (x,y) to (x2,y2), tested by column first: (3,3) to (4,2) has
     * x < x2 and y > y2, so NorthEast. Equal points give North, since y < y2 fails.
     */
    public static final Direction ofMove(int x, int y, int x2, int y2) {
        if (x == x2) {
            if (y < y2) {
                return South;
            }

            return North;
        } else if (x > x2) {
            if (y == y2) {
                return West;
            } else
                return (y < y2) ? SouthWest : NorthWest;
        } else if (x < x2) {
            if (y == y2) {
                return East;
            } else
                return (y < y2) ? SouthEast : NorthEast;
        }

        return North;
    }
}
