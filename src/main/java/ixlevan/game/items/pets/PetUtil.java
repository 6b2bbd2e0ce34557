/*
 * Static helpers that check pet names and read a pet type number out of a product name.
 */
package ixlevan.game.items.pets;

public class PetUtil
{
	public static boolean validatePetName(final String testName)
	{
		// Accepts 1 to 16 characters, each a letter or digit; "Rex2" passes and "Rex 2" fails on
		// the space.
		if(testName.length() == 0 || testName.length() > 16) {
			return false;
		}
		
		for(final char letter : testName.toCharArray()) {
			if(!Character.isLetter(letter) && !Character.isDigit(letter)) {
				return false;
			}
		}
		
		return true;
	}

	public static int productNameToPetType(final String productName)
	{
		final String SEARCH = "pet";
		// Parses everything after the first "pet", so "pet7" gives 7; trailing non-digits make
		// parseInt throw.
		return Integer.parseInt(productName.substring(productName.indexOf(SEARCH) + SEARCH.length()));
	}
}
