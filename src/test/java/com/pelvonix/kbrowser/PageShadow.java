/*
 * Gives tests control over the WebView methods that Robolectric leaves empty. setFrame writes the
 * laid-out bounds into the view. The find methods only store what they receive, for a test to read
 * or call back through. getContentHeight, getScale and getTitle answer from fields that a test
 * sets.
 */
package com.pelvonix.kbrowser;

import android.view.View;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays the page where Robolectric's WebView does nothing: it takes the size that layout gives it
 * and records the find-in-page calls, and a test answers through the find listener; a title that a
 * test sets is the page's own, and so is the height of its content, at scale 1.
 */
@Implements(WebView.class)
public class PageShadow extends ShadowWebView {
  String findQuery;
  int findSteps;
  WebView.FindListener findListener;
  String title;
  int contentHeight;

  @Implementation
  protected boolean setFrame(int left, int top, int right, int bottom) {
    // Writing View's private bounds fields gives the page a real width and height after layout.
    // Returning true reports that the frame changed.
    ReflectionHelpers.setField(View.class, realView, "mLeft", left);
    ReflectionHelpers.setField(View.class, realView, "mTop", top);
    ReflectionHelpers.setField(View.class, realView, "mRight", right);
    ReflectionHelpers.setField(View.class, realView, "mBottom", bottom);
    return true;
  }

  @Implementation
  protected void findAllAsync(String query) {
    findQuery = query;
  }

  @Implementation
  protected void findNext(boolean forward) {
    // Keeps a net count: two forward steps and one back leave findSteps at 1.
    findSteps += forward ? 1 : -1;
  }

  @Implementation
  protected void clearMatches() {
    // Only the query is cleared; findSteps and the listener keep their values.
    findQuery = null;
  }

  @Implementation
  protected void setFindListener(WebView.FindListener listener) {
    findListener = listener;
  }

  @Implementation
  protected int getContentHeight() {
    return contentHeight;
  }

  @Implementation
  protected float getScale() {
    return 1f;
  }

  @Implementation
  protected String getTitle() {
    // A test that never sets a title gets ShadowWebView's own answer, because null falls through
    // to super.
    return title != null ? title : super.getTitle();
  }
}
