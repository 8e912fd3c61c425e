package lorrolin.tienganhgiaotiep;

import android.app.Activity;
import org.robolectric.annotation.Filter;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * ShadowActivity.getParent() returns a shadow-only field that is never set when a child activity
 * is launched through LocalActivityManager, so child.getParent() would be null. This subclass
 * keeps every ShadowActivity behaviour but adds a no-op static @Filter for getParent(): the
 * filtered (= real) Activity.getParent() then runs and returns mParent set by Activity.attach().
 * (Static, so it also works for activities whose shadow is another ShadowActivity subclass.)
 */
@Implements(Activity.class)
public class RealParentActivity extends ShadowActivity {
  /**
   * Keep the body empty: being static, this filter runs on every getParent() call of every
   * activity, whatever its shadow class.
   */
  @Filter(methodName = "getParent")
  protected static void realGetParent() {}
}
