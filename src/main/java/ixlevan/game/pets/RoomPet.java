/*
 * Represents a pet placed in a room as an avatar that reacts to its owner's chat, wanders when
 * idle and can carry a rider. Owner chat starting with the pet's name is a command that sets a
 * status, a walk goal or a follow target; a rider blocks commands and wandering, and setRider and
 * invalidate keep the rider link and movement in step.
 */
package ixlevan.game.pets;

import ixlevan.game.rooms.instance.RoomAvatar;
import ixlevan.game.rooms.instance.RoomHuman;
import ixlevan.game.rooms.instance.RoomTile;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.util.GameUtil;

public class RoomPet extends RoomAvatar {
	private Pet pet;
	private RoomHuman rider;
	
	public RoomPet(Pet pet) {
		this.pet = pet;
		this.pathfindingAllowedOn = 1;
		
		if (this.pet.type.canSwim) {
			// Types that can swim also get the 8 flag in the pathfinding mask, besides the base 1.
			this.pathfindingAllowedOn |= 8;
		}
	}
	
	/* getters */
	public Pet getInfo() {
		return this.pet;
	}
	
	/* methods */
	public void syncAndSaveLocationInfo() {
		this.pet.roomId = this.getRoom().getInfo().id;
		this.pet.x = this.x;
		this.pet.y = this.y;
		this.pet.z = this.z;
		// save writes stats too, so this also persists experience or energy changes.
		this.pet.save();
	}
	
	@Override
	protected void onChatFromAvatar(RoomAvatar from, String text, boolean isShout) {
		if (!(from instanceof RoomUser)) {
			return;
		}
		
		final RoomUser user = (RoomUser) from;
		
		// Only the owner's chat is heard; other users and non-user avatars are ignored.
		if (user.getInfo().id != this.getInfo().ownerId) {
			return;
		}
		
		text = text.toLowerCase();
		// Matching is case-insensitive because both text and name are lowercased.
		boolean isCommand = text.startsWith(this.getInfo().name.toLowerCase());
		
		if (!isCommand) {
			this.lookTo(from.getTile(), true);
		} else {
			this.lookTo(from.getTile(), false);
			
			if (this.hasRider()) {
				return;
			}
			
			this.statuses.clear(); // start with fresh statuses
			
			// Keywords are checked in this order, after the pet's name, and the first substring
			// match wins.
			text = text.substring(this.getInfo().name.length());
			// E.g. "rex blijf staan" reaches the staan check before blijf, so the pet gets stn;
			// any "ga" inside a word, as in "gaan", sends it to a random tile.
			if (text.contains("ga")) { // Ga!
				int x = GameUtil.getRandomInt(0, this.getRoom().getModel().getMaxX());
				int y = GameUtil.getRandomInt(0, this.getRoom().getModel().getMaxY());
				this.setGoal(this.getRoom().getMap().getTile(x, y));
			} else if (text.contains("zit")) { // Zit!
				this.addStatus("sit", Float.toString(0.0f));
			} else if (text.contains("lig")) { // Lig!
				this.addStatus("lay", Float.toString(0.0f));
			} else if (text.contains("spring")) { // Spring!
				this.addStatus("jmp");
			} else if (text.contains("rol")) { // Rol!
				this.addStatus("rll");
			} else if (text.contains("zwaai")) { // Zwaai!
				this.addStatus("wav");
			} else if (text.contains("staan")) { // Opstaan!
				this.addStatus("stn");
			} else if (text.contains("hier")) { // Hier!
				this.setGoal(from.getTileInFront());
			} else if (text.contains("smeek")) { // Smeek!
				
			} else if (text.contains("dood")) { // Dood!
				this.addStatus("ded", Float.toString(this.pet.z));
			} else if (text.contains("blijf")) { // Blijf!
				
			} else if (text.contains("volg")) { // Volg!
				// Only text that also contains volg gets here, so "volg stop" clears the follow
				// target.
				if (text.contains("stop")) { // Stop!
					this.follow = null;
				} else {
					this.follow = from;
				}
			} else if (text.contains("dans")) { // Dans!
				this.addStatus("dnc");
			}
		}
	}
	
	@Override
	public void pulse() {
		super.pulse();
		
		// Wandering needs no path, no follow target, no rider and a random draw of 0; the goal
		// lies within 5 tiles each way.
		if (this.path.isEmpty() && this.follow == null && !this.hasRider() && GameUtil.getRandomInt(0, 10) == 0) {
			RoomTile tile = this.getRoom().getMap().getTile(GameUtil.getRandomInt(this.x - 5, this.x + 5), GameUtil.getRandomInt(this.y - 5, this.y + 5));
			this.setGoal(tile);
		}
	}
	
	@Override
	public String getAvatarKey() {
		// Pet 42 gives "p42".
		return "p" + this.pet.id;
	}
	
	@Override
	public void invalidate() {
		super.invalidate();
		
		if (this.hasRider()) {
			// Clears the rider's mount link so the human no longer refers to this pet.
			this.getRider().setMount(null);
		}
	}
	
	/* getters & setters */
	public RoomHuman getRider() {
		return this.rider;
	}
	
	public void setRider(RoomHuman rider) {
		this.rider = rider;
		// Following and current movement stop whenever the rider changes, including to null.
		this.follow = null;
		this.clearMovement();
	}
	
	public boolean hasRider() {
		return this.rider != null;
	}
}
