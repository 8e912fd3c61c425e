package lorrolin.tienganhgiaotiep;

import android.content.Context;
import android.content.Intent;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * ActivityThread.performLaunchActivity (SDK 35) calls
 * SdkSandboxActivityAuthority.isSdkSandboxActivityIntent(mSystemContext, intent), and
 * mSystemContext is null under Robolectric -> NPE when LocalActivityManager (TabHost content
 * intents) launches a child activity. Nothing is an SDK-sandbox activity here.
 */
@Implements(
    className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
    isInAndroidSdk = false,
    minSdk = 34)
public class NoSdkSandboxActivityAuthority {
  /**
   * Always false, so performLaunchActivity never reads the null system context and every intent,
   * null included, launches as an ordinary child activity.
   */
  @Implementation
  protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
    return false;
  }
}
