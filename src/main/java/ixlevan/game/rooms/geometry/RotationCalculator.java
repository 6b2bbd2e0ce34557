package ixlevan.game.rooms.geometry;

/**
 * Calcula as constantes de uma rotação e matemática geral.
 * 
 */
public class RotationCalculator {
    
    /**
     * Obtém a rotação de x,y baseando-se em x2,y2.
     * 
     * @param x
     * @param y
     * @param x2
     * @param y2
     * @return 
     */
    public static final byte calculateDirection(int x, int y, int x2, int y2) {
        // Directions run 0 to 7 and match getDirections: 0 is y - 1, 2 is x + 1, 4 is y + 1, 6 is
        // x - 1, and the odd values are the diagonals between them. Equal points give 0.
        byte rotation = 0;
        if (x > x2 && y > y2) {
            rotation = 7;
        } else if (x < x2 && y < y2) {
            rotation = 3;
        } else if (x > x2 && y < y2) {
            rotation = 5;
        } else if (x < x2 && y > y2) {
            rotation = 1;
        } else if (x > x2) {
            rotation = 6;
        } else if (x < x2) {
            rotation = 2;
        } else if (y < y2) {
            rotation = 4;
        } else if (y > y2) {
            rotation = 0;
        }
        return rotation;
    }

    /**
     * Calcula a rotação em que o usuário está tentando se virar baseando-se na posição dele e a posição que ele está tentando ir.
     * 
     * @param x
     * @param y
     * @param x2
     * @param y2
     * @return 
     */
    public static final byte calcAvatarMoveDirection(int x, int y, int x2, int y2) {
        // Same mapping as calculateDirection: from (2,2) to (3,3) gives 3 here too.
        if (x == x2) {
            if (y < y2) {
                return 4;
            }
            return 0;
        }
        if (x > x2) {
            if (y == y2) {
                return 6;
            }
            if (y < y2) {
                return 5;
            }
            return 7;
        }
        if (x < x2) {
            if (y == y2) {
                return 2;
            }
            if (y < y2) {
                return 3;
            }
            return 1;
        }
        return 0;
    }

    /**
     * Obtém o deslocamento em x e y correspondente à rotação informada.
     * 
     * @param rotation
     * @return 
     */
    public static final int[] getDirections(byte rotation) {
        // A new {dx, dy} array on each call; a rotation outside 0 to 7 leaves it {0, 0}.
        int[] square = new int[2];
        // getDirections(3) is {1, 1}, undoing calculateDirection(0, 0, 1, 1).
        switch (rotation) {
            case 0: //N
                square[1] = -1;
                break;
            case 1: //NW
                square[0] = 1;
                square[1] = -1;
                break;
            case 2: //W
                square[0] = 1;
                break;
            case 3: //SW
                square[0] = 1;
                square[1] = 1;
                break;
            case 4: //S
                square[1] = 1;
                break;
            case 5: //SE
                square[0] = -1;
                square[1] = 1;
                break;
            case 6: //E
                square[0] = -1;
                break;
            case 7: //NE
                square[0] = -1;
                square[1] = -1;
                break;
        }
        return square;
    }
}
