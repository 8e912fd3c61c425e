package lorrolin.tienganhgiaotiep;

import android.app.TabActivity;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Pass-through replacement for Robolectric's ShadowTabActivity (whose getTabHost() returns a new,
 * detached TabHost instead of the @android:id/tabhost from the layout).
 */
@SuppressWarnings("deprecation")
@Implements(TabActivity.class)
public class RealTabActivity extends ShadowActivity {}
