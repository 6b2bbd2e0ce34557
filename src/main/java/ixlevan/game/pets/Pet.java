/*
 * Holds one pet's stored stats and position and derives its level from experience. recalcLevel
 * must run after experience changes, as addExperience does, and save writes the changing stats and
 * location back to the pets row matched by id.
 */
package ixlevan.game.pets;

import ixlevan.Instance;
import ixlevan.game.util.GameUtil;

public class Pet {
	public static final int[] LEVELS = {100, 200, 400, 600, 1000, 1300, 1800, 2400, 3200, 4300, 7200, 8500, 10100, 13300, 17500, 23000, 51900};
	public static final int MAX_LEVEL = 20;
	public static final int MAX_ENERGY = 100;
	public static final int MAX_NUTRITION = 150;
	
	public int id;
	public String name;
	public PetType type;
	public int breed;
	public String color;
	public int ownerId;
	public String ownerName;
	public long createdTime;
	
	public int level;
	public int experience;
	public int energy;
	public int nutrition;
	public int respect;
	public boolean requiresUpdate;
	
	public int roomId;
	public int x;
	public int y;
	public float z;
	
	public String getFigure() {
		// Joins type id, breed padded to three digits and color with spaces, so breed 7 becomes
		// 007.
		return this.type.id + " " + String.format("%03d", this.breed) + " " + this.color;
	}
	
	public int getAgeInDays() {
		return GameUtil.daysSince(this.createdTime);
	}
	
	public void addExperience(int amount) {
		this.experience += amount;
		recalcLevel();
	}
	
	public int getExperienceGoal() {
		// Level L lasts while experience is below LEVELS[L - 1] (see recalcLevel), so that is the
		// goal: level 1 aims at 100. The top level keeps the last threshold, 51900.
		int experienceGoalLevel = Math.max(this.level - 1, 0);
		// Level 18 gives index 17, one past the last slot (16), hence the clamp.
		if (experienceGoalLevel >= LEVELS.length - 1) {
			experienceGoalLevel = LEVELS.length - 1;
		}
		return LEVELS[experienceGoalLevel];
	}
	
	public void recalcLevel() {
		// Starting at 18 means experience at or above 51900 keeps the top level; otherwise the
		// first threshold above experience sets it, e.g. 250 stops at 400 (index 2), giving level
		// 3.
		this.level = LEVELS.length + 1;
		
		int tmpLevel = 0;
		
		for (tmpLevel = 0; tmpLevel < LEVELS.length; ++tmpLevel) {
			if (this.experience < LEVELS[tmpLevel]) {
				this.level = tmpLevel + 1;
				break;
			}
		}
	}
	
	/**
	 * Name, type, breed and level are not written; level is rebuilt from experience when the pet
	 * is loaded.
	 */
	public void save() {
		Instance.get().getDb().execute("UPDATE pets SET experience=" + this.experience +
				",energy=" + this.energy + 
				",nutrition=" + this.nutrition + 
				",respect=" + this.respect +
				",room_id=" + this.roomId + 
				",x=" + this.x + 
				",y=" + this.y + 
				",z=" + this.z +
				" WHERE id=" + this.id);
	}
}
