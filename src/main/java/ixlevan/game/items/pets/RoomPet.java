/*
 * Room avatar for a pet that reacts to chat from its owner. Messages starting with the pet's name
 * are scanned for keyword substrings that set a status, pick a walk goal, start or stop following,
 * or send it to a television, and pulse finishes that television walk on arrival.
 * syncAndSaveLocationInfo copies the avatar's room and tile into the Pet record and saves it.
 */
package ixlevan.game.items.pets;

import ixlevan.game.rooms.instances.RoomAvatar;
import ixlevan.game.rooms.instances.RoomUser;
import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.game.util.GameUtil;

public class RoomPet extends RoomAvatar
{
	private Pet pet;
	private RoomFloorItem tv;
	
	public RoomPet(final Pet pet)
	{
		this.pet = pet;

		// Base pathfinding mask; the OR below widens it for two pet types.
		this.pathfindingAllowedOn = 1;
		// these pet types may also walk on tiles with flag 8
		if(this.pet.type == 9 || this.pet.type == 14) {
			this.pathfindingAllowedOn |= 8;
		}
	}

	public Pet getInfo()
	{
		return pet;
	}

	public void syncAndSaveLocationInfo()
	{
		// Without a room the location is reset to room 0 at the origin before saving.
		if(getRoom() != null) {
			pet.roomId = getRoom().getInfo().id;
			pet.x = tile.x;
			pet.y = tile.y;
			pet.z = tile.height;
		}
		else {
			pet.roomId = 0;
			pet.x = 0;
			pet.y = 0;
			pet.z = 0f;
		}

		// update in database
		pet.save();
	}

	/**
	 * Only chat from a RoomUser whose id equals the pet's ownerId is handled.
	 */
	@Override
	protected void onChatFromAvatar(final RoomAvatar from, String text, boolean shout)
	{
		if(!(from instanceof RoomUser)) {
			return;
		}

		final RoomUser user = (RoomUser)from;
		if(user.getInfo().id != getInfo().ownerId) {
			return;
		}

		// Both the text and the name are lowercased, so a pet named "Rex" takes "rex zit" as a
		// command; the keywords are matched anywhere in the whole text, and the first matching
		// branch wins.
		text = text.toLowerCase();
		final boolean isCommand = text.startsWith(getInfo().name.toLowerCase());
		if(!isCommand) {
			lookTo(from.getTile(), true);
		}
		else {
			lookTo(from.getTile(), false);

			// Statuses are cleared on every command, including keywords that add none.
			statuses.clear();
			if(text.contains("ga")) {
				// Picks random coordinates bounded by the room model's maximum x and y as the walk
				// goal.
				int x = GameUtil.getRandomInt(0, getRoom().getModel().getMaxX());
				int y = GameUtil.getRandomInt(0, getRoom().getModel().getMaxY());

				setGoal(getRoom().getMap().getTile(x, y));
			}
			else if(text.contains("zit")) {
				addStatus("sit", Float.toString(0f));
			}
			else if(text.contains("lig")) {
				addStatus("lay", Float.toString(0f));
			}
			else if(text.contains("spring")) {
				addStatus("jmp");
			}
			else if(text.contains("rol")) {
				addStatus("rll");
			}
			else if(text.contains("zwaai")) {
				addStatus("wav");
			}
			else if(text.contains("staan")) {
				addStatus("stn");
			}
			else if(text.contains("hier")) {
				// Targets the tile in front of the speaker: rotation 0 gives y-1, 2 gives x+1, 4
				// gives y+1, 6 gives x-1, and any other rotation keeps the speaker's own tile; a
				// speaker at (5,5) with rotation 2 sends the pet to (6,5).
				int x = from.tile.x;
				int y = from.tile.y;
				
				if(from.bodyRotation == 0) {
					--y;
				}
				else if(from.bodyRotation == 2) {
					++x;
				}
				else if(from.bodyRotation == 4) {
					++y;
				}
				else if(from.bodyRotation == 6) {
					--x;
				}
				
				setGoal(getRoom().getMap().getTile(x, y));
			}
			else if(text.contains("smeek")) {
				// no action
			}
			else if(text.contains("dood")) {
				addStatus("ded", Float.toString(pet.z));
			}
			else if(text.contains("blijf")) {
				// no action
			}
			else if(text.contains("volg")) {
				// A text that also contains "stop" clears follow; otherwise the speaker becomes
				// the followed avatar.
				if(text.contains("stop")) {
					follow = null;
				}
				else {
					follow = from;
				}
			}
			else if(text.contains("tv")) {
				RoomFloorItem tv = null;
				// The first floor item whose sprite contains "tv" is chosen and kept in the field
				// so pulse can react once the pet arrives.
				for(final RoomFloorItem item : getRoom().getFloorItems()) {
					if(!item.definition.sprite.contains("tv")) {
						continue;
					}
					
					tv = item;
					break;
				}
				if(tv == null) {
					chat("Er is geen tv...", false);
					return;
				}
				
				this.tv = tv;
				setGoal(tv.getTileInFront());
			}
			else if(text.contains("dans")) {
				addStatus("dnc");
			}
		}
	}
	
	@Override
	public void pulse()
	{
		// Checked once the path is empty; if the pet did not end up in front of the tv, the target
		// stays set and is checked again on each pulse.
		if(path.isEmpty() && tv != null) {
			final RoomFloorItem dest = tv;
			if(at(dest.getTileInFront())) {
				lookTo(dest.getTile(), false);
				chat("*kijkt porno*", false);
				tv = null;
			}
		}
	}

	@Override
	public String getAvatarKey()
	{
		// The key is "p" followed by the pet id, for example "p42".
		return "p" + pet.id;
	}
}
