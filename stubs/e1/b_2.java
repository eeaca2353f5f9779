package e1;

import android.webkit.WebSettings;

import androidx.webkit.WebSettingsCompat;

/**
 * Stand-in under the minified name that the app's code calls; no registry serves this name. It
 * hands on to the served androidx.webkit library.
 */
public final class b_2 {
  private b_2() {}

  /** Sets the force-dark mode (0 off, 2 on) of the settings. */
  public static void a(WebSettings settings, int mode) {
    WebSettingsCompat.setForceDark(settings, mode);
  }
}
