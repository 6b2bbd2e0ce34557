/*
 * Keeps a session's pets with room_id 0, keyed by pet id. reload rebuilds the map from the
 * database, while addPet and removePet change it and send the client a matching message for each
 * change.
 */
package ixlevan.game.items.pets;

import ixlevan.communication.messages.outgoing.inventory.pets.PetAddedToInventoryMessageComposer;
import ixlevan.communication.messages.outgoing.inventory.pets.PetRemovedFromInventoryMessageComposer;
import ixlevan.game.sessions.Session;
import ixlevan.storage.DatabaseResult;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class PetInventory
{
	private Session session;
	private Map<Integer, Pet> pets;
	
	public PetInventory(final Session session)
	{
		this.session = session;
		this.pets = new HashMap<Integer, Pet>();
	}
	
	public void reload()
	{
		// Clearing first means pets gone from the database since the last load disappear; rows for
		// which Pet.parse returns null are skipped.
		pets.clear();

		final DatabaseResult result = ixlevan.Instance.get().getDb().query("SELECT p.*,u.username AS owner FROM pets p JOIN users u ON u.id=p.owner_id WHERE owner_id="+session.getUser().id+" AND room_id=0");
		while(result.row()) {
			final Pet pet = Pet.parse(result);
			if(pet == null) {
				continue;
			}

			pets.put(pet.id, pet);
		}
		result.close();
	}

	public boolean containsPet(int id)
	{
		return pets.containsKey(id);
	}

	public Pet getPet(int id)
	{
		return pets.get(id);
	}

	public void addPet(final Pet pet)
	{
		// Adding an id that is already present replaces the stored pet but still sends an added
		// message.
		pets.put(pet.id, pet);
		session.send(PetAddedToInventoryMessageComposer.compose(pet));
	}

	public Pet removePet(int id)
	{
		final Pet pet = pets.remove(id);
		// Only a pet that was actually present produces a removed message; an unknown id returns
		// null without sending anything.
		if(pet != null) {
			session.send(PetRemovedFromInventoryMessageComposer.compose(pet));
		}

		return pet;
	}

	public final Collection<Pet> getPets()
	{
		// Returns the map's live values view, so later adds and removes show through it.
		return pets.values();
	}
}
