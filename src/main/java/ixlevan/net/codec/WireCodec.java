package ixlevan.net.codec;

/**
 * The wire encoding of numbers. Base-64 digits are one byte each, 64 plus a 6-bit value, most
 * significant first. Ints are self-delimiting: the first byte holds the lowest 2 bits of the
 * absolute value, the sign (bit 2) and the byte count (bits 3-5); each further byte holds the next
 * 6 bits, lowest first. So 0 is "H", 1 is "I", -1 is "M" and 4 is "PA".
 */
public class WireCodec {
	/**
	 * Encodes a value as a fixed number of base-64 digits.
	 * @param value The value, below 64 to the power of digits.
	 * @param digits The number of digits.
	 * @return The digits.
	 */
	public static String encodeB64(int value, int digits) {
		char[] chars = new char[digits];
		for (int i = digits - 1; i >= 0; i--) {
			chars[i] = (char) (64 + (value & 63));
			value >>= 6;
		}
		return new String(chars);
	}

	/**
	 * Decodes base-64 digits.
	 * @param data The bytes.
	 * @param offset Where the digits start.
	 * @param digits The number of digits.
	 * @return The value.
	 */
	public static int decodeB64(byte[] data, int offset, int digits) {
		int value = 0;
		for (int i = 0; i < digits; i++)
			value = (value << 6) | ((data[offset + i] - 64) & 63);
		return value;
	}

	/**
	 * Encodes an int in its self-delimiting character form, the form readInt reads back.
	 * @param value The value.
	 * @return The characters.
	 */
	public static String encodeIntToStr(int value) {
		long abs = Math.abs((long) value);
		char[] chars = new char[6];
		int first = (int) (abs & 3);
		abs >>= 2;
		int count = 1;
		while (abs != 0) {
			chars[count++] = (char) (64 + (abs & 63));
			abs >>= 6;
		}
		chars[0] = (char) (64 | (count << 3) | (value < 0 ? 4 : 0) | first);
		return new String(chars, 0, count);
	}

	/**
	 * Decodes a self-delimiting int.
	 * @param data The bytes.
	 * @param offset Where the int starts.
	 * @return The value in [0] and the number of bytes it took in [1].
	 */
	public static int[] decodeInt(byte[] data, int offset) {
		int first = data[offset] - 64;
		int count = (first >> 3) & 7;
		long value = first & 3;
		int shift = 2;
		for (int i = 1; i < count; i++) {
			value |= (long) ((data[offset + i] - 64) & 63) << shift;
			shift += 6;
		}
		return new int[] { (int) ((first & 4) != 0 ? -value : value), Math.max(count, 1) };
	}
}
