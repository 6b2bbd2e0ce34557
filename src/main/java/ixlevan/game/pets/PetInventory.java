/*
 * Caches the pets a session's user holds outside rooms, keyed by pet id. reload fills it from the
 * database through PetManager, while addPet and removePet change the cache and notify the client
 * through the session.
 */
package ixlevan.game.pets;

import ixlevan.Instance;
import ixlevan.communication.messages.outgoing.inventory.pets.PetAddedToInventoryMessageComposer;
import ixlevan.communication.messages.outgoing.inventory.pets.PetRemovedFromInventoryMessageComposer;
import ixlevan.game.sessions.Session;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PetInventory {
	private Session session;
	private Map<Integer, Pet> pets;
	
	public PetInventory(Session session) {
		this.session = session;
		this.pets = new HashMap<Integer, Pet>();
	}
	
	/* methods */
	public void reload() {
		this.pets.clear();
		
		List<Pet> dbPets = Instance.get().getGameMgr().getPetMgr().getInventoryPetsForUser(this.session.getUser().id);
		
		for (Pet pet : dbPets) {
			this.pets.put(pet.id, pet);
		}
	}
	
	public boolean containsPet(int id) {
		return this.pets.containsKey(id);
	}
	
	public Pet getPet(int id) {
		return this.pets.get(id);
	}
	
	public void addPet(final Pet pet) {
		// A pet whose id is already present replaces that entry, and the added message is still
		// sent.
		this.pets.put(pet.id, pet);
		this.session.send(PetAddedToInventoryMessageComposer.compose(pet));
	}
	
	public Pet removePet(int petId) {
		Pet pet = this.pets.remove(petId);
		
		if (pet != null) {
			// The removed message goes out only when the id was actually held.
			this.session.send(PetRemovedFromInventoryMessageComposer.compose(pet));
		}
		
		return pet;
	}
	
	/* getters */
	public final Collection<Pet> getPets() {
		// Returns the map's live values view, so it reflects later adds and removes.
		return this.pets.values();
	}
}
