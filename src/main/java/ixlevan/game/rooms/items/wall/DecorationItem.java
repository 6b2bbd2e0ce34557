package ixlevan.game.rooms.items.wall;

/**
 * The same item as misc.DecorationItem under another name, so definitions naming either class are
 * room decorations (wallpaper, floor, landscape).
 */
public class DecorationItem extends ixlevan.game.rooms.items.misc.DecorationItem {
}
