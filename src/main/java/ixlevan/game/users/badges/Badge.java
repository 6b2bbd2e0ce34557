/*
 * A badge code with its slot; only slots above 0 count as equipped.
 */
package ixlevan.game.users.badges;

public class Badge {
	public byte slot;
	public String code;
	
	public boolean isEquipped() {
		if (slot > 0) {
			return true;
		}
		return false;
	}
}
