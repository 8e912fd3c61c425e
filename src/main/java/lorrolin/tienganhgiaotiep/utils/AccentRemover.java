package lorrolin.tienganhgiaotiep.utils;

import java.text.Normalizer;

public class AccentRemover {

	/**
	 * The text without its Vietnamese accents: the marks are split off and dropped, and đ, which
	 * is a letter of its own, becomes d.
	 */
	public static String removeAccent(String s) {
		String decomposed = Normalizer.normalize(s, Normalizer.Form.NFD);
		// đ needs its own replace: NFD does not split it into d and a mark, so \p{M} keeps it.
		return decomposed.replaceAll("\\p{M}", "").replace('đ', 'd').replace('Đ', 'D');
	}
}
