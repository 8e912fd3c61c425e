package lorrolin.tienganhgiaotiep;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Launches the app as a user does and reaches into its screens; shared by the tests and StartApp. */
final class App {
	private App() {
	}

	/** Starts MainActivity; background tasks run inline, so on return the tabs are up. */
	static MainActivity launch() {
		// Inline execution makes the start's AsyncTasks finish inside setup.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs what onPostExecute posted and is still queued on the paused main looper.
		idle();
		return main;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets millis of the main looper's time pass, running what falls due. */
	static void later(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Opens tab index and returns its activity. */
	static <T extends Activity> T tab(MainActivity main, int index) {
		main.getTabHost().setCurrentTab(index);
		// Lets the tab's activity finish starting before it is read.
		idle();
		@SuppressWarnings("unchecked")
		T activity = (T) main.getCurrentActivity();
		return activity;
	}

	/** The row at position, as the list's adapter draws it. */
	static View row(ListView list, int position) {
		// A fresh view on each call, not the one on screen, so clicks on it act only through the
		// adapter's listeners.
		return list.getAdapter().getView(position, null, list);
	}

	/** Taps the star of each row before any of their database writes has run, then runs them. */
	static void tapStarsBeforeTheirWritesRun(ListView list, int... positions) {
		PausedExecutorService background = new PausedExecutorService();
		// Every write is held until runAll, so all taps see the state from before any write.
		ShadowPausedAsyncTask.overrideExecutor(background);
		for (int position : positions) {
			row(list, position).findViewById(R.id.lesson_detail_item_bookmark).performClick();
		}
		// Tasks started later also go to this paused executor and wait for its runAll.
		background.runAll();
	}

	/** The next activity the app asked to start, or null. */
	static Intent nextStarted() {
		// Consumes the intent: a second call returns the one after it.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** Picks a topic in the menu and answers the start dialog. */
	static void pickTopic(TestActivity test, int topic, boolean typed, boolean answerInEnglish) {
		((ListView) test.findViewById(R.id.test_list)).performItemClick(null, topic, 0);
		answerStartDialog(typed, answerInEnglish);
	}

	static void answerStartDialog(boolean typed, boolean answerInEnglish) {
		// The latest dialog must be the start dialog, so call this right after the topic tap.
		AlertDialog start = ShadowAlertDialog.getLatestAlertDialog();
		if (typed) {
			((RadioGroup) start.findViewById(R.id.dialog_start_lesson_radio_group)).check(R.id.dialog_start_lesson_random_no_limit);
		}
		((CheckBox) start.findViewById(R.id.dialog_start_lesson_switch)).setChecked(answerInEnglish);
		start.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.idle();
	}
}
