/*
 * Declares the ball as a shootable item with no behaviour of its own.
 */
package ixlevan.game.rooms.items.football;

import ixlevan.game.rooms.items.floor.ShootableItem;

public class BallItem extends ShootableItem {}
