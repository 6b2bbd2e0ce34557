/*
 * Keeps a session user's badges in memory, loaded by reload from user_badges. add writes a new
 * badge to the database at once. The equip and unequip methods only change slots in memory and set
 * the requiresSave flag. save writes every badge's slot back and clears that flag, and refresh
 * sends the whole inventory to the client. A caller changing slots must call save afterwards for
 * the changes to persist.
 */
package ixlevan.game.users.badges;

import ixlevan.Instance;
import ixlevan.communication.messages.outgoing.inventory.badges.BadgesMessageComposer;
import ixlevan.game.sessions.Session;
import ixlevan.storage.Database;
import ixlevan.storage.DatabaseResult;
import ixlevan.storage.SQLHelper;
import lombok.SneakyThrows;

import java.util.ArrayList;
import java.util.List;

// TODO: Move static stuff to configuration
public class BadgeInventory {
	public static final int SLOTS = 5;

	private Session session;

	private List<Badge> badges;
	
	/**
	 * Set by any slot change and cleared only by save, so callers can skip saving when nothing
	 * changed.
	 */
	private boolean requiresSave;

	public BadgeInventory(Session session) {
		this.session = session;
		this.badges = new ArrayList<>(3);
		this.requiresSave = false;
	}

	/**
	 * Empties only the in-memory list; the database rows are untouched.
	 */
	public void clear() {
		badges.clear();
	}

	@SneakyThrows
	public void reload() {
		clear();

		try (DatabaseResult result = Instance.get().getDb().query(
				"SELECT badge,slot FROM user_badges WHERE user_id=" + session.getUser().id)) {
			while (result.row()) {
				Badge badge = new Badge();
				badge.code = result.getString("badge");
				badge.slot = result.getByte("slot");
				badges.add(badge);
			}
		}
	}

	/**
	 * Returns false if the user already owns the badge in any slot. Otherwise the badge is added
	 * unequipped and inserted right away, so it does not wait for save.
	 */
	public boolean add(String badge) {
		if (hasBadge(badge, false)) {
			return false;
		}

		Badge b = new Badge();
		b.code = badge;
		b.slot = 0;

		badges.add(b);

		Instance.get().getDb().execute("INSERT INTO user_badges(user_id,badge,slot) VALUES ("
				+ session.getUser().id + ",'" + SQLHelper.escape(badge) + "'," + b.slot + ")");
		return true;
	}

	/**
	 * Unequips everything in memory; the rows change only when save runs.
	 */
	public void clearEquipped() {
		for (Badge badge : badges) {
			badge.slot = 0;
		}

		requireSave();
	}

	/**
	 * Unequips only the first badge found in that slot. Nothing happens if the slot is empty.
	 */
	public void unequip(int slot) {
		for (Badge b : badges) {
			if (b.slot == slot) {
				b.slot = 0;
				requireSave();
				
				return;
			}
		}
	}

	public void unequip(String badge) {
		for (Badge b : badges) {
			if (b.code.equals(badge)) {
				b.slot = 0;
				requireSave();
				
				return;
			}
		}
	}

	/**
	 * Moves the first badge with that code into the slot without checking what else occupies it,
	 * and returns false when the user lacks the badge.
	 */
	public boolean equip(int slot, String badge) {
		for (Badge b : badges) {
			if (b.code.equals(badge)) {
				b.slot = (byte) slot;
				requireSave();
				
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Takes the lowest slot that no badge occupies. Example: with slots 1, 2 and 4 used, the badge
	 * goes to slot 3. With all five used, the loop reaches slot 5 and swaps the badge there for
	 * the new one.
	 */
	public void equipInFreeSlot(String badge) {
		for (int slot = 1; slot <= SLOTS; slot++) {
			boolean isFree = true;
			
			for (Badge b : badges) {
				if (b.slot == slot) {
					isFree = false;
					break;
				}
			}
			
			if (isFree) {
				equip(slot, badge);
				return;
			} else {
				// All slots taken: replace the badge in the last slot
				if (slot == SLOTS) {
					unequip(slot);
					equip(slot, badge);
				}
			}
		}
	}
	
	public void requireSave() {
		requiresSave = true;
	}
	
	public boolean requiresSave() {
		return requiresSave;
	}

	/**
	 * Issues one UPDATE per badge, changed or not, then clears the flag.
	 */
	public void save() {
		Database db = Instance.get().getDb();
		
		for (Badge badge : badges) {
			db.execute("UPDATE user_badges SET slot=" + badge.slot + " WHERE user_id=" + session.getUser().id
					+ " AND badge='" + SQLHelper.escape(badge.code) + "'");
		}
		
		requiresSave = false;
	}

	/**
	 * The live list, so changes through it bypass the requiresSave flag.
	 */
	public List<Badge> getBadges() {
		return badges;
	}
	
	// TODO: Check if equipped badges require saving at all ...
	public List<Badge> getEquippedBadges() {
		// Equipped badges keep the list's order, not slot order.
		List<Badge> equipped = new ArrayList<>(SLOTS);
		
		for (Badge badge : badges) {
			if (badge.slot > 0) {
				equipped.add(badge);
			}
		}
		
		return equipped;
	}

	/**
	 * With isEquipped false, any badge with the code matches. With true, unequipped copies are
	 * skipped and the search continues.
	 */
	public boolean hasBadge(String badge, boolean isEquipped) {
		for (Badge b : badges) {
			if (b.code.equals(badge)) {
				if (isEquipped) {
					if (!b.isEquipped()) {
						continue;
					}
				}

				return true;
			}
		}

		return false;
	}

	public boolean isSlotFree(int slot) {
		for (Badge badge : badges) {
			if (badge.slot == slot) {
				return false;
			}
		}
		
		return true;
	}
	
	public void refresh() {
		session.send(BadgesMessageComposer.compose(this));
	}
}
