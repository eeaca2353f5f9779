/*
 * Binds one item_shortcut view tree, whose root must be a LinearLayout, to its icon and name
 * views. inflate creates the tree, attaching it to parent only when asked, and always passes the
 * inflated root to bind. bind finds shortcutIcon, then shortcutName, below that root. The first
 * one missing ends binding with a NullPointerException naming its id, and each call yields a
 * separate binding over its own tree.
 */
package com.pelvonix.kbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.pelvonix.kbrowser.R;

public final class ItemShortcutBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView shortcutIcon;

  @NonNull
  public final TextView shortcutName;

  private ItemShortcutBinding(@NonNull LinearLayout rootView, @NonNull ImageView shortcutIcon,
      @NonNull TextView shortcutName) {
    this.rootView = rootView;
    this.shortcutIcon = shortcutIcon;
    this.shortcutName = shortcutName;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShortcutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShortcutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent supplies layout parameters for the item root, while attaching it is left
    // to the attachToParent flag.
    View root = inflater.inflate(R.layout.item_shortcut, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShortcutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.shortcutIcon;
      ImageView shortcutIcon = ViewBindings.findChildViewById(rootView, id);
      if (shortcutIcon == null) {
        break missingId;
      }

      id = R.id.shortcutName;
      TextView shortcutName = ViewBindings.findChildViewById(rootView, id);
      if (shortcutName == null) {
        break missingId;
      }

      return new ItemShortcutBinding((LinearLayout) rootView, shortcutIcon, shortcutName);
    }
    // id still holds whichever of the two lookups failed, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
