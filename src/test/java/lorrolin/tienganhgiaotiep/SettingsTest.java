/*
 * Drives the settings dialog, which the gear in each tab's sliding menu opens, under Robolectric
 * through the App test helpers. Each test starts from a fresh MainActivity. Helpers read dialog
 * text, move the speed bar, and turn a click into the action and data of the intent it started.
 * The tests check that the chosen speed sets the test countdown, that an open settings dialog
 * pauses a running countdown, that a language change restarts the activity, and that the translate
 * page shows and then hides its progress bar.
 */
package lorrolin.tienganhgiaotiep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TabWidget;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Set anew by launch before each test.
	 */
	private MainActivity main;

	@Before
	public void launch() {
		main = App.launch();
	}

	/** Opens settings with the gear in the sliding menu of the current tab. */
	private Dialog openSettings(MainActivity main) {
		// The gear lives in the current tab's activity, not in MainActivity itself, so the click
		// goes to getCurrentActivity().
		App.click(main.getCurrentActivity(), R.id.lesson_setting);
		return ShadowDialog.getLatestDialog();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private void moveSpeedBar(Dialog settings, int progress) {
		SeekBar bar = (SeekBar) settings.findViewById(R.id.setting_seekbar);
		bar.setProgress(progress);
		// setProgress alone only reports onProgressChanged, as not from the user; the
		// stop-tracking callback is called by hand so the bar ends the way a real drag would.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
	}

	private String countdownAfter(TestActivity test, long millis) {
		App.later(millis);
		return ((TextView) test.findViewById(R.id.test_lesson_count_down_txt)).getText().toString();
	}

	private String opened(int id, Dialog settings) {
		settings.findViewById(id).performClick();
		Intent intent = App.nextStarted();
		// A chooser carries its real target in EXTRA_INTENT, so the data is read from that wrapped
		// intent; any other intent gives its own data, and the result reads as action, a space,
		// then the URI.
		return intent.getAction() + " " + (Intent.ACTION_CHOOSER.equals(intent.getAction())
				? ((Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT)).getData() : intent.getData());
	}

	@Test
	public void settingsShowVersionLanguageAndSpeedWhichTheTestThenUses() {
		Dialog settings = openSettings(main);
		assertEquals("1.0", text(settings, R.id.setting_version_txt));
		assertEquals(main.getResources().getStringArray(R.array.arr_language)[0], text(settings, R.id.setting_language_txt));
		// The label starts at 10 seconds; progress 2 turns it into 5, the progress plus three rule
		// checked in the next test.
		assertEquals(main.getString(R.string.label_setting_time_detail, 10), text(settings, R.id.setting_index_seekbar_txt));
		moveSpeedBar(settings, 2);
		assertEquals(main.getString(R.string.label_setting_time_detail, 5), text(settings, R.id.setting_index_seekbar_txt));

		assertEquals("android.intent.action.VIEW market://details?id=lorrolin.tienganhgiaotiep", opened(R.id.setting_rate_txt, settings));
		assertEquals("android.intent.action.VIEW market://search?q=pub:lorrolin", opened(R.id.setting_app_other, settings));
		assertEquals("android.intent.action.VIEW market://details?id=lorrolin.dictviet.en", opened(R.id.setting_english_vietnamese_txt, settings));
		assertEquals("android.intent.action.CHOOSER mailto:support%40example.com", opened(R.id.setting_report_txt, settings));
		settings.findViewById(R.id.setting_back_lnl).performClick();
		// The back row dismisses the dialog.
		assertFalse(settings.isShowing());

		TestActivity test = App.tab(main, 3);
		App.pickTopic(test, 0, false, true);
		App.click(test, R.id.test_lesson_start_btn);
		// One millisecond after start the countdown already shows the 5 seconds chosen above, not
		// the default 10.
		assertEquals("00:05", countdownAfter(test, 1));
	}

	@Test
	public void speedIsTenUntilSavedThenTheSavedProgressPlusThree() {
		// Before anything is saved the speed is 10; after a move it is progress + 3, so progress 0
		// gives 3 and progress 17 gives 20.
		assertEquals(10, main.getSpeedSeekBar());
		Dialog settings = openSettings(main);
		moveSpeedBar(settings, 0);
		assertEquals(3, main.getSpeedSeekBar());
		moveSpeedBar(settings, 17);
		assertEquals(20, main.getSpeedSeekBar());
	}

	@Test
	public void closingSettingsOpenedDuringAFourAnswerTestResumesTheCountdown() {
		openSettings(main).findViewById(R.id.setting_back_lnl).performClick();
		TestActivity test = App.tab(main, 3);
		App.pickTopic(test, 0, false, true);
		App.click(test, R.id.test_lesson_start_btn);
		// With the default 10 seconds, 2.5 seconds of running leaves 00:08.
		assertEquals("00:08", countdownAfter(test, 2500));
		Dialog settings = openSettings(main);
		// Three seconds pass while settings are open and the countdown stays at 00:08, so opening
		// settings paused it.
		assertEquals("00:08", countdownAfter(test, 3000));
		settings.findViewById(R.id.setting_back_lnl).performClick();
		// After closing, 2 more seconds bring it from 00:08 to 00:06, so counting resumed where it
		// stopped.
		assertEquals("00:06", countdownAfter(test, 2000));
	}

	private static String firstTabLabel(MainActivity main) {
		TabWidget tabs = main.getTabWidget();
		return ((TextView) tabs.getChildTabViewAt(0).findViewById(R.id.text_view_tab_title)).getText().toString();
	}

	@Test
	public void choosingTheOtherLanguageRestartsWithItsLabelsAndTheSameOneKeepsThem() {
		assertEquals("Bài học", firstTabLabel(main));
		openSettings(main).findViewById(R.id.setting_language_lnl).performClick();
		// Item 1 is the language not in use, so the activity finishes in order to restart in it.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertTrue(main.isFinishing());

		// The restart intent is built into a new activity by hand, since Robolectric does not
		// start the next activity by itself.
		MainActivity english = Robolectric.buildActivity(MainActivity.class, App.nextStarted()).setup().get();
		App.idle();
		assertEquals("Lesson", firstTabLabel(english));
		Dialog settings = openSettings(english);
		assertEquals("English", text(settings, R.id.setting_language_txt));
		settings.findViewById(R.id.setting_language_lnl).performClick();
		// Item 1 is now the language already in use, so the activity keeps running and its labels
		// stay.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertFalse(english.isFinishing());
		assertEquals("Lesson", firstTabLabel(english));
	}

	@Test
	public void translateOpensTheTranslationPageWithItsProgressBarAndBackCloses() {
		App.click(main.getCurrentActivity(), R.id.test_translate);
		Intent intent = App.nextStarted();
		TranslateActivity translate = Robolectric.buildActivity(TranslateActivity.class, intent).setup().get();
		WebView page = (WebView) translate.findViewById(R.id.translate_webview);
		assertEquals("http://translate.google.com.vn/m/translate?hl=vi", shadowOf(page).getLastLoadedUrl());
		// Robolectric's WebView loads no page, so the client's start and finish callbacks are
		// driven by hand to show and then hide the progress bar.
		shadowOf(page).getWebViewClient().onPageStarted(page, shadowOf(page).getLastLoadedUrl(), null);
		assertEquals(android.view.View.VISIBLE, translate.findViewById(R.id.webview_progressbar).getVisibility());
		shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
		assertEquals(android.view.View.GONE, translate.findViewById(R.id.webview_progressbar).getVisibility());
		App.click(translate, R.id.test_back_lnl);
		// The back row finishes the translate activity.
		assertTrue(translate.isFinishing());
	}
}
