/*
 * Binds the list screen layout, whose only required child is listContainer: inflate builds the
 * activity_list tree, attaches it to the parent only on request, and passes the root to bind,
 * which returns the binding or throws naming the missing id.
 */
package com.pelvonix.kbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.pelvonix.kbrowser.R;

public final class ActivityListBinding {
  private final LinearLayout rootView;

  public final LinearLayout listContainer;

  private ActivityListBinding(LinearLayout rootView,
      LinearLayout listContainer) {
    this.rootView = rootView;
    this.listContainer = listContainer;
  }

  public View getRoot() {
    return getRootLayout();
  }

  public LinearLayout getRootLayout() {
    return rootView;
  }

  public static ActivityListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach stays false here even when attachToParent is true, so the view is added once, by
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityListBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.listContainer;
      LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      // Reached only when listContainer was found; the unchecked cast expects the inflated root to
      // be a LinearLayout.
      return new ActivityListBinding((LinearLayout) rootView, listContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
