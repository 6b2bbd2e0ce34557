/*
 * Turns the offset from one grid point to another into a direction code from 0 to 7: 0 when the
 * target has smaller y, 2 larger x, 4 larger y, 6 smaller x, and odd codes for diagonals.
 */
package ixlevan.game.rooms.pathfinding;

public final class RotationCalculator
{
	/**
	 * Diagonals are tested before straight moves, and equal points give 0; for example, (3,3)
	 * toward (5,1) has x smaller and y larger, so it gives 1.
	 */
	public final static byte calculateDirection(int x, int y, int tileX, int tileY)
	{
		byte result = 0;
		if (x > tileX && y > tileY)
		{
			result = 7;
		}
		else if (x < tileX && y < tileY)
		{
			result = 3;
		}
		else if (x > tileX && y < tileY)
		{
			result = 5;
		}
		else if (x < tileX && y > tileY)
		{
			result = 1;
		}
		else if (x > tileX)
		{
			result = 6;
		}
		else if (x < tileX)
		{
			result = 2;
		}
		else if (y < tileY)
		{
			result = 4;
		}
		else if (y > tileY)
		{
			result = 0;
		}
		return result;
	}
	
   public final static byte calcAvatarMoveDirection(int x, int y, int x2, int y2)
   {  
       if (x == x2)
       {
           if (y < y2)
           {
               return 4;
           }
           else 
           {
               // Equal points also land here and give 0, the same as calculateDirection.
               return 0;
           }
       }
       else if (x > x2)
       {
           if (y == y2)
           {
               return 6;
           }
           else if (y < y2)
           {
               return 5;
           }
           else
           {
               return 7;
           }
       }
       else if (x < x2)
       {
           if (y == y2)
           {
               return 2;
           }
           else if (y < y2)
           {
               return 3;
           }
           else
           {
               return 1;
           }
       }
       // This line cannot be reached with ints, because the three x comparisons cover every pair.
       return 0;
   }
}
