package com.pelvonix.kbrowser.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.pelvonix.kbrowser.R;

/**
 * Typed references for one item_tool view: an icon, a name and a status under a LinearLayout root.
 */
public final class ItemToolBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView toolIcon;

  @NonNull
  public final TextView toolName;

  @NonNull
  public final TextView toolStatus;

  private ItemToolBinding(@NonNull LinearLayout rootView, @NonNull ImageView toolIcon,
      @NonNull TextView toolName, @NonNull TextView toolStatus) {
    this.rootView = rootView;
    this.toolIcon = toolIcon;
    this.toolName = toolName;
    this.toolStatus = toolStatus;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Checks the icon, the name, then the status, and reports the first ID that is absent. The root
   * must be a LinearLayout.
   */
  @NonNull
  public static ItemToolBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolIcon;
      ImageView toolIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolIcon == null) {
        break missingId;
      }

      id = R.id.toolName;
      TextView toolName = ViewBindings.findChildViewById(rootView, id);
      if (toolName == null) {
        break missingId;
      }

      id = R.id.toolStatus;
      TextView toolStatus = ViewBindings.findChildViewById(rootView, id);
      if (toolStatus == null) {
        break missingId;
      }

      return new ItemToolBinding((LinearLayout) rootView, toolIcon, toolName, toolStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
