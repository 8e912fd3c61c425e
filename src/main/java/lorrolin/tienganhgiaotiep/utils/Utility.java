package lorrolin.tienganhgiaotiep.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Collections;
import java.util.List;

import lorrolin.tienganhgiaotiep.db.entity.Word;

/**
 * Shared helpers. The ad calls (adsMod, adsModPause, adsModResume, adsModDestroy, admobFull) are a
 * stand-in for an ad network that is not rebuilt here: they show no ad and do nothing.
 */
public class Utility {

	public static Drawable createTabDrawable(Resources resources, int drawableId) {
		return resources.getDrawable(drawableId);
	}

	/**
	 * Shuffles the list in place.
	 */
	public static void shuffleListWord(List<Word> list) {
		// The list must support set(), or this throws; the order differs from run to run.
		Collections.shuffle(list);
	}

	/**
	 * Hides the soft keyboard of this field.
	 */
	public static void disableKeyboard(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 hides the keyboard even if the user opened it explicitly.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * These bodies are empty, so calling them at any point of the lifecycle has no effect.
	 */
	public static void adsMod(Activity activity) {
	}

	public static void adsModPause(Activity activity) {
	}

	public static void adsModResume(Activity activity) {
	}

	public static void adsModDestroy(Activity activity) {
	}

	public static void admobFull(Context context) {
	}
}
