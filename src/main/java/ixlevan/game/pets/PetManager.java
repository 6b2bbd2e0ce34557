/*
 * Loads enabled pet types into memory and builds Pet objects from pets rows joined with the
 * owner's username. reload must run before any pet lookup, since processPetFromRow resolves each
 * type from the loaded map; createPet inserts a row and, if the owner is online, pushes the new
 * pet into their PetInventory.
 */
package ixlevan.game.pets;

import ixlevan.game.GameManager;
import ixlevan.game.sessions.Session;
import ixlevan.storage.DatabaseResult;
import ixlevan.storage.SQLHelper;
import lombok.SneakyThrows;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PetManager extends GameManager.Component {
	private Map<Integer, PetType> types;
	
	public PetManager(GameManager gameMgr) {
		super(gameMgr);
		
		this.types = new HashMap<Integer, PetType>();
	}
	
	/* methods */
	@SneakyThrows
	public void reload() {
		this.types.clear();
		
		// Only enabled types are kept, so pets of a disabled type cannot be read by any pet lookup
		// here.
		try (DatabaseResult result = this.getDb().query("SELECT * FROM pettypes WHERE enabled=1")) {
			while (result.row()) {
				PetType type = new PetType();
				type.id = result.getInt("id");
				type.sellableBreeds = result.getInt("sellable_breeds");
				type.canSwim = result.getBoolean("can_swim");
				type.mountHeight = result.getFloat("mount_height");
				this.types.put(type.id, type);
			}
		}
		
		this.getLogger().info(this, String.format("Loaded %d pet types.", this.types.size()));
	}
	
	public PetType getPetType(int type) {
		return this.types.get(type);
	}
	
	@SneakyThrows
	public Pet getPetById(int id) {
		// The inner join drops pets whose owner_id has no users row, so such an id returns null
		// like a missing one.
		try (DatabaseResult result = this.getDb().query("SELECT p.*,u.username AS owner FROM pets p JOIN users u ON u.id=p.owner_id WHERE p.id=" + id)) {
			if (result.row()) {
				return this.processPetFromRow(result);
			}
		}
		
		return null;
	}
	
	public void createPet(int ownerId, String name, int type, int breed, String color) {
		// New pets start with zero experience, nutrition and respect and full energy (100); room
		// and position are not set by this insert.
		final int experience = 0;
		final int energy = Pet.MAX_ENERGY;
		final int nutrition = 0;
		final int respect = 0;
		
		int petId = this.getDb().executeReturnKey("INSERT INTO pets(name,type,breed,color,experience,energy,nutrition,respect,owner_id,created_at) VALUES ('" +
				SQLHelper.escape(name) + "'," +
				type + "," +
				breed + ",'" +
				SQLHelper.escape(color) + "'," +
				experience + "," +
				energy + "," +
				nutrition + "," +
				respect + "," +
				ownerId + ",'" +
				SQLHelper.getDateTime() + "')");
		
		// immediately add pet to inventory when the user is available
		Session session = this.getSystem().getGameMgr().getSessionMgr().getSessionByUserId(ownerId);
		
		if (session != null) {
			// Reading the row back fills owner name, creation time and level, and gives null when
			// the type is not loaded, in which case nothing is added.
			Pet pet = this.getPetById(petId);
			
			if (pet != null) {
				session.getPetInventory().addPet(pet);
			}
		}
	}
	
	@SneakyThrows
	public List<Pet> getInventoryPetsForUser(int userId) {
		List<Pet> pets = new ArrayList<Pet>(0);
		
		// room_id 0 marks a pet held in inventory rather than placed in a room.
		try (DatabaseResult result = this.getDb().query("SELECT p.*,u.username AS owner FROM pets p JOIN users u ON u.id=p.owner_id WHERE p.owner_id=" + userId + " AND p.room_id=0")) {
			while (result.row()) {
				Pet pet = this.processPetFromRow(result);
				
				if (pet != null) {
					pets.add(pet);
				}
			}
		}
		
		return pets;
	}
	
	@SneakyThrows
	public List<Pet> getPetsForRoom(int roomId) {
		List<Pet> pets = new ArrayList<Pet>(0);
		
		try (DatabaseResult result = this.getDb().query("SELECT p.*,u.username AS owner FROM pets p JOIN users u ON u.id=p.owner_id WHERE p.room_id=" + roomId)) {
			while (result.row()) {
				Pet pet = this.processPetFromRow(result);
				
				if (pet != null) {
					pets.add(pet);
				}
			}
		}
		
		return pets;
	}
	
	private Pet processPetFromRow(DatabaseResult result) {
		Pet pet = new Pet();
		// The type is checked first: an unknown or disabled type returns null, which each caller
		// skips or passes on.
		pet.type = this.types.get(result.getInt("type"));
		
		if (pet.type == null) {
			return null;
		}
		
		pet.id = result.getInt("id");
		pet.name = result.getString("name");
		pet.breed = result.getByte("breed");
		pet.color = result.getString("color");
		pet.experience = result.getInt("experience");
		pet.energy = result.getInt("energy");
		pet.nutrition = result.getInt("nutrition");
		pet.respect = result.getInt("respect");
		pet.ownerId = result.getInt("owner_id");
		pet.ownerName = result.getString("owner");
		pet.createdTime = result.getTime("created_at");
		pet.roomId = result.getInt("room_id");
		pet.x = result.getInt("x");
		pet.y = result.getInt("y");
		pet.z = result.getFloat("z");
		// Level is not read from the row; it is derived from experience here.
		pet.recalcLevel();
		
		return pet;
	}
	
	/* getters */
	public int types() {
		return this.types.size();
	}
}
