package ixlevan.game.rooms.pathfinding;

/**
 * One tile of a path found by JoehPathfinderStaticImpl.
 */
public class PathfinderNode
{
	public final int x;
	public final int y;

	public PathfinderNode(int x, int y)
	{
		this.x = x;
		this.y = y;
	}
}
