/*
 * Holds one saved wardrobe slot with its figure and gender letter.
 */
package ixlevan.game.users;

public class WardrobeOutfit {
	
	public int slot;
	public String figure;
	public char gender;
}
