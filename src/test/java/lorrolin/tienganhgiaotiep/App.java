package lorrolin.tienganhgiaotiep;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Launches the app as a user does and reaches into its screens; shared by the tests and StartApp. */
final class App {
	private App() {
	}

	/** Starts MainActivity; background tasks run inline, so on return the tabs are up. */
	static MainActivity launch() {
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return main;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens tab index and returns its activity. */
	static <T extends Activity> T tab(MainActivity main, int index) {
		main.getTabHost().setCurrentTab(index);
		idle();
		@SuppressWarnings("unchecked")
		T activity = (T) main.getCurrentActivity();
		return activity;
	}

	/** The row at position, as the list's adapter draws it. */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}
}
