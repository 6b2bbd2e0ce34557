/*
 * Database lookup and creation of pets, each query joining users to fill in the owner's username.
 * createPet inserts a row and then re-reads it by its generated key, so an online owner's
 * inventory receives a Pet parsed the same way as every query result.
 */
package ixlevan.game.items.pets;

import ixlevan.game.GameComponent;
import ixlevan.game.GameManager;
import ixlevan.game.sessions.Session;
import ixlevan.storage.DatabaseResult;
import ixlevan.storage.SQLHelper;

import java.util.ArrayList;
import java.util.List;

public class PetManager extends GameComponent
{
	public PetManager(final GameManager gameMgr)
	{
		super(gameMgr);
	}

	public Pet getPetById(int id)
	{
		final DatabaseResult result = getDb().query("SELECT p.*,u.username AS owner FROM pets p JOIN users u ON u.id=p.owner_id WHERE p.id="+id);
		// Null when no row has this id.
		final Pet pet = result.row() ? Pet.parse(result) : null;
		result.close();

		return pet;
	}

	public void createPet(int userId, final String name, int type, int breed, final String color)
	{
		// New pets start with zero experience, nutrition and respect and with energy 100.
		final int experience = 0;
		final int energy = 100;
		final int nutrition = 0;
		final int respect = 0;

		final int id = getDb().executeReturnKey("INSERT INTO pets(name,type,breed,color,experience,energy,nutrition,respect,owner_id,created_at) VALUES ('"+SQLHelper.escape(name)+"',"+type+","+breed+",'"+SQLHelper.escape(color)+"',"+experience+","+energy+","+nutrition+","+respect+","+userId+",'"+SQLHelper.getDateTime()+"')");

		// Only an owner with a live session gets the new pet pushed to their inventory; an offline
		// owner is left alone here.
		final Session owner = getSystem().getGameMgr().getSessionMgr().getSessionByUserId(userId);
		if(owner != null) {
			owner.getPetInventory().addPet(getPetById(id));
		}
	}

	public List<Pet> getPetsForRoom(int roomId)
	{
		// Starts empty, so a room with no pets yields an empty list rather than null.
		final List<Pet> pets = new ArrayList<Pet>(0);

		final DatabaseResult result = getDb().query("SELECT p.*,u.username AS owner FROM pets p JOIN users u ON u.id=p.owner_id WHERE p.room_id="+roomId);
		while(result.row()) {
			pets.add(Pet.parse(result));
		}
		result.close();

		return pets;
	}
}
