/*
 * A BallItem whose shoot lights banzai tiles and records the shooter's team.
 */
package ixlevan.game.rooms.items.minigame.banzai;

import ixlevan.game.rooms.items.minigame.ball.BallItem;

public class PuckItem extends BallItem
{
}
