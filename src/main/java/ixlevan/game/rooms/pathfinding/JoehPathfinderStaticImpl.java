package ixlevan.game.rooms.pathfinding;

import ixlevan.game.rooms.geometry.Direction;
import ixlevan.game.rooms.instance.RoomMap;
import ixlevan.game.rooms.instance.RoomTile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.PriorityQueue;

/**
 * A* search over a room map in eight directions. Every step, straight or diagonal, takes one
 * pulse of walking, so the path found has the fewest steps; among those it has the fewest diagonal
 * steps, which keeps it from zigzagging.
 */
public final class JoehPathfinderStaticImpl
{
	private static final Direction[] DIRECTIONS = Direction.values();
	/**
	 * The cost of a step; a diagonal step costs one more. It exceeds the number of diagonals any
	 * path can have, so the step count always decides first.
	 */
	private static final long STEP = 1L << 32;

	private JoehPathfinderStaticImpl()
	{
	}

	/**
	 * Finds a shortest walkable path from (x, y) to (goalX, goalY).
	 *
	 * A tile may be entered when it has no avatar (or allows walkthrough), is not closed, and all
	 * its state bits are in allowedStates; a last-step tile (state 4) only as the goal. A step
	 * may climb at most maxClimb and drop at most maxDrop. A diagonal step needs both corner tiles
	 * walkable.
	 *
	 * @return A mutable list starting with the start tile and ending with the goal; empty when no
	 *         path exists.
	 */
	public static List<PathfinderNode> findPath(int x, int y, int goalX, int goalY, RoomMap map, float maxClimb, float maxDrop, byte allowedStates)
	{
		List<PathfinderNode> path = new ArrayList<>();

		RoomTile start = map.getTile(x, y);
		RoomTile goal = map.getTile(goalX, goalY);
		if (start == null || goal == null)
			return path;

		if (start == goal)
		{
			path.add(new PathfinderNode(x, y));
			return path;
		}

		if (!isPassable(goal, allowedStates, true))
			return path;

		int width = map.getModel().getMaxX();
		int height = map.getModel().getMaxY();
		int startIndex = y * width + x;
		int goalIndex = goalY * width + goalX;

		long[] cost = new long[width * height];
		int[] parent = new int[width * height];
		boolean[] closed = new boolean[width * height];
		Arrays.fill(cost, Long.MAX_VALUE);
		Arrays.fill(parent, -1);

		// Entries are {index, cost, estimate}; ties on the estimate go to the tile nearer the goal.
		PriorityQueue<long[]> open = new PriorityQueue<>((a, b) -> a[2] != b[2] ? Long.compare(a[2], b[2]) : Long.compare(a[2] - a[1], b[2] - b[1]));
		cost[startIndex] = 0;
		open.add(new long[] { startIndex, 0, estimate(x, y, goalX, goalY) });

		while (!open.isEmpty())
		{
			long[] entry = open.poll();
			int index = (int) entry[0];
			if (closed[index])
				continue;
			closed[index] = true;

			if (index == goalIndex)
				break;

			int fromX = index % width;
			int fromY = index / width;
			RoomTile from = map.getTile(fromX, fromY);

			for (Direction dir : DIRECTIONS)
			{
				int toX = fromX + dir.modX;
				int toY = fromY + dir.modY;
				RoomTile to = map.getTile(toX, toY);
				if (to == null)
					continue;

				int toIndex = toY * width + toX;
				if (closed[toIndex])
					continue;

				if (!isPassable(to, allowedStates, to == goal))
					continue;

				float climb = to.height - from.height;
				if (climb > maxClimb || -climb > maxDrop)
					continue;

				// No cutting corners: both tiles beside a diagonal step must be walkable.
				boolean diagonal = dir.modX != 0 && dir.modY != 0;
				if (diagonal)
				{
					RoomTile side1 = map.getTile(fromX + dir.modX, fromY);
					RoomTile side2 = map.getTile(fromX, fromY + dir.modY);
					if (side1 == null || side2 == null || !isPassable(side1, allowedStates, false) || !isPassable(side2, allowedStates, false))
						continue;
				}

				long toCost = cost[index] + (diagonal ? STEP + 1 : STEP);
				if (toCost < cost[toIndex])
				{
					cost[toIndex] = toCost;
					parent[toIndex] = index;
					open.add(new long[] { toIndex, toCost, toCost + estimate(toX, toY, goalX, goalY) });
				}
			}
		}

		if (parent[goalIndex] == -1)
			return path;

		for (int index = goalIndex; index != -1; index = parent[index])
			path.add(new PathfinderNode(index % width, index / width));
		Collections.reverse(path);
		return path;
	}

	/**
	 * The same rule as AvatarEngine applies to each step.
	 */
	private static boolean isPassable(RoomTile tile, byte allowedStates, boolean lastStep)
	{
		if (tile.hasAvatar() && !tile.allowWalkthrough)
			return false;

		if (tile.is(RoomTile.LASTSTEP))
		{
			if (!lastStep)
				return false;
		}
		else if ((allowedStates & tile.state) != tile.state)
		{
			return false;
		}

		return tile.state != RoomTile.CLOSED;
	}

	/**
	 * The cost between two tiles on an open floor: max(dx, dy) steps, min(dx, dy) of them
	 * diagonal.
	 */
	private static long estimate(int x, int y, int goalX, int goalY)
	{
		int dx = Math.abs(goalX - x);
		int dy = Math.abs(goalY - y);
		return Math.max(dx, dy) * STEP + Math.min(dx, dy);
	}
}
