/*
 * Pet species settings; a positive mount height makes the type rideable.
 */
package ixlevan.game.pets;

public class PetType {
	public int id;
	public int sellableBreeds;
	public boolean canSwim;
	public float mountHeight;
	
	public boolean isMountable() {
		return this.mountHeight > 0.0f;
	}
}
