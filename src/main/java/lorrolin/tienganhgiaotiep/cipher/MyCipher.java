package lorrolin.tienganhgiaotiep.cipher;

/**
 * Not a cipher: the strings that Word.decode and Word.encodeString would hide are left hidden,
 * so each method here throws, and Word catches that and returns null. Nothing calls them.
 */
public class MyCipher {

	/**
	 * Each of the three methods throws UnsupportedOperationException for any input, null included.
	 */
	public static byte[] generateKey(String password) {
		throw new UnsupportedOperationException("no cipher in this build");
	}

	public static byte[] encodeFile(byte[] key, byte[] fileData) {
		throw new UnsupportedOperationException("no cipher in this build");
	}

	public static byte[] decodeFile(byte[] key, byte[] fileData) {
		throw new UnsupportedOperationException("no cipher in this build");
	}
}
