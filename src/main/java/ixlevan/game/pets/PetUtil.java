/*
 * Static helpers for checking pet names and reading a pet type from a product name.
 */
package ixlevan.game.pets;

public class PetUtil {
	public static boolean validatePetName(String name) {
		// Names must be 1 to 16 characters, each a letter or digit by Character rules.
		if (name.length() == 0 || name.length() > 16) {
			return false;
		}
		
		for (char character : name.toCharArray()) {
			if (!Character.isLetter(character) && !Character.isDigit(character)) {
				return false;
			}
		}
		
		return true;
	}
	
	public static int productNameToPetType(String productName) {
		final String SEARCH = "pet";
		// Parses what follows the first "pet", e.g. "a_pet12" gives 12.
		return Integer.parseInt(productName.substring(productName.indexOf(SEARCH) + SEARCH.length()));
	}
}
