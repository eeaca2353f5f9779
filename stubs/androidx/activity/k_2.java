package androidx.activity;

import android.view.View;

import androidx.viewbinding.ViewBindings;
import androidx.webkit.WebViewFeature;

/**
 * Stand-in under the minified name that the app's code calls; no registry serves this name. It
 * hands on to the served androidx.viewbinding and androidx.webkit libraries.
 */
public final class k_2 {
  private k_2() {}

  /** The view lookup of every binding class. */
  public static <T extends View> T s(int id, View root) {
    return ViewBindings.findChildViewById(root, id);
  }

  /** Whether the WebView can be forced dark. */
  public static boolean A() {
    return WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK);
  }
}
