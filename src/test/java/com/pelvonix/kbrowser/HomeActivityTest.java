package com.pelvonix.kbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start page: search box, engine picker, clear icon and the entry buttons. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
  private HomeActivity home;
  private EditText input;

  @Before
  public void setUp() {
    home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    input = home.findViewById(R.id.searchInput);
  }

  private Intent search(String text) {
    input.setText(text);
    input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    return shadowOf(home).getNextStartedActivity();
  }

  @Test
  public void searchBoxOpensTheBrowserOnAUrlADomainOrTheEngine() {
    Intent intent = search("https://example.org/a");
    assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
    assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    assertEquals("https://example.org/a", intent.getDataString());
    assertEquals("https://example.org", search("example.org").getDataString());
    assertEquals("https://www.bing.com/search?q=hello%20world", search("hello world").getDataString());
    assertEquals("https://www.bing.com/search?q=node.js%20tutorial",
        search("node.js tutorial").getDataString());
    assertNull(search("   "));
  }

  @Test
  public void enginePickerStoresLabelsAndUsesTheChoice() {
    home.findViewById(R.id.searchEngine).performClick();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    ListView list = dialog.getListView();
    assertEquals(4, list.getAdapter().getCount());
    list.performItemClick(null, 1, 1);

    assertEquals("Google", ((TextView) home.findViewById(R.id.searchEngine)).getText().toString());
    assertEquals("已切换到 Google", ShadowToast.getTextOfLatestToast());
    assertEquals("Google", home.getSharedPreferences("kbrowser", Context.MODE_PRIVATE)
        .getString("search_engine_name", null));
    assertEquals("https://www.google.com/search?q=kb", search("kb").getDataString());
  }

  @Test
  public void clearIconShowsWithTextAndEmptiesTheBox() {
    View clear = home.findViewById(R.id.btnClear);
    assertEquals(View.GONE, clear.getVisibility());
    input.setText("abc");
    assertEquals(View.VISIBLE, clear.getVisibility());
    clear.performClick();
    assertEquals("", input.getText().toString());
    assertEquals(View.GONE, clear.getVisibility());
  }

  @Test
  public void entryButtonsOpenTheirScreens() {
    int[] buttons = {R.id.btnHistory, R.id.btnBookmark, R.id.btnDownload, R.id.btnSettings};
    Class<?>[] screens = {HistoryActivity.class, BookmarkActivity.class, DownloadActivity.class,
        SettingsActivity.class};
    for (int i = 0; i < buttons.length; i++) {
      home.findViewById(buttons[i]).performClick();
      assertEquals(screens[i].getName(),
          shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
  }
}
