package lorrolin.tienganhgiaotiep;

import android.app.ActivityGroup;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Pass-through replacement for Robolectric's ShadowActivityGroup (fake getCurrentActivity()). */
@SuppressWarnings("deprecation")
@Implements(ActivityGroup.class)
public class RealActivityGroup extends ShadowActivity {}
