package lorrolin.tienganhgiaotiep;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;

/** Pass-through replacement for Robolectric's ShadowTabHost.ShadowTabSpec. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {}
