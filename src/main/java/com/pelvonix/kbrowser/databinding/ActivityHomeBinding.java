/*
 * Binds the home screen layout to typed view references. inflate builds the activity_home tree,
 * attaches it to the parent only on request, and hands the root to bind. bind looks up eight child
 * views by id in a fixed order and either returns a binding holding them all or throws, naming the
 * first id it could not find.
 */
package com.pelvonix.kbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.pelvonix.kbrowser.R;

public final class ActivityHomeBinding {
  private final LinearLayout rootView;

  public final ImageView btnBookmark;

  public final ImageView btnClear;

  public final ImageView btnDownload;

  public final ImageView btnHistory;

  public final ImageView btnSettings;

  public final LinearLayout searchBox;

  public final TextView searchEngine;

  public final EditText searchInput;

  /**
   * Private, so bind is the only creator, and bind calls it only after every lookup has returned a
   * view; none of the public fields is ever null.
   */
  private ActivityHomeBinding(LinearLayout rootView, ImageView btnBookmark,
      ImageView btnClear, ImageView btnDownload,
      ImageView btnHistory, ImageView btnSettings,
      LinearLayout searchBox, TextView searchEngine,
      EditText searchInput) {
    this.rootView = rootView;
    this.btnBookmark = btnBookmark;
    this.btnClear = btnClear;
    this.btnDownload = btnDownload;
    this.btnHistory = btnHistory;
    this.btnSettings = btnSettings;
    this.searchBox = searchBox;
    this.searchEngine = searchEngine;
    this.searchInput = searchInput;
  }

  public View getRoot() {
    return getRootLayout();
  }

  public LinearLayout getRootLayout() {
    return rootView;
  }

  public static ActivityHomeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityHomeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still lets the parent supply layout parameters; attaching is
    // done separately by addView, so passing attachToParent true with a null parent fails there
    // with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityHomeBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Any break leaves the labeled block, skipping the return and reaching the throw with id still
    // holding the failed lookup; because lookups run top to bottom, if both btnClear and
    // searchInput were absent, btnClear is the one reported.
    missingId: {
      id = R.id.btnBookmark;
      ImageView btnBookmark = ViewBindings.findChildViewById(rootView, id);
      if (btnBookmark == null) {
        break missingId;
      }

      id = R.id.btnClear;
      ImageView btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btnDownload;
      ImageView btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.btnHistory;
      ImageView btnHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnHistory == null) {
        break missingId;
      }

      id = R.id.btnSettings;
      ImageView btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.searchBox;
      LinearLayout searchBox = ViewBindings.findChildViewById(rootView, id);
      if (searchBox == null) {
        break missingId;
      }

      id = R.id.searchEngine;
      TextView searchEngine = ViewBindings.findChildViewById(rootView, id);
      if (searchEngine == null) {
        break missingId;
      }

      id = R.id.searchInput;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      // The root is cast without a check, so bind expects the layout's top view to be a
      // LinearLayout.
      return new ActivityHomeBinding((LinearLayout) rootView, btnBookmark, btnClear, btnDownload,
          btnHistory, btnSettings, searchBox, searchEngine, searchInput);
    }
    // Turns the numeric id back into its resource name so the message shows a readable name rather
    // than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
