/*
 * Drives the browser's secondary screens under Robolectric through real intents, views and
 * dialogs. It answers the page's part through the callbacks that the WebView shadow captured. Each
 * test then checks the rows shown, the intents started, the toasts and the SharedPreferences files
 * that the screens read and write. The helpers flatten a screen's list into its texts,
 * depth-first, so assertions pick rows and strings by position. After a dialog or row click the
 * main looper is idled, so posted work runs before the next check.
 */
package com.pelvonix.kbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** History, bookmarks, downloads and the tool screens, reached from the browser as a user does. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
  /**
   * Both are set only by browse, so a test must call browse before it uses either one.
   */
  private MainActivity browser;
  private WebView page;

  private void browse(String url) {
    // A null url gives an intent with no data, which lets the browser choose its own start page;
    // the settings test relies on this.
    browser = Robolectric.buildActivity(MainActivity.class,
        new Intent().setData(url == null ? null : Uri.parse(url))).setup().get();
    page = browser.findViewById(R.id.webView);
  }

  private static SharedPreferences prefs(String name) {
    // These are the same private files the screens use, so a test can seed them or read them back
    // directly.
    return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
  }

  private static <T extends Activity> T start(Class<T> screen, Intent intent) {
    // setup runs the lifecycle up to resume and visible, so the screen's list is built before it
    // is returned; a null intent is passed on unchanged.
    return Robolectric.buildActivity(screen, intent).setup().get();
  }

  /** Starts the screen that the browser opened last. */
  private <T extends Activity> T startedScreen(Class<T> screen) {
    // This consumes the browser's next started intent. The assert fails when a different screen
    // was opened; the same intent, extras included, then starts the screen.
    Intent intent = shadowOf(browser).getNextStartedActivity();
    assertEquals(screen.getName(), intent.getComponent().getClassName());
    return start(screen, intent);
  }

  private static LinearLayout list(Activity screen) {
    return screen.findViewById(R.id.listContainer);
  }

  private static List<String> texts(View view) {
    List<String> texts = new ArrayList<>();
    // Switches and buttons are TextViews too, so their texts also land in the list, even when
    // empty.
    if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        // A parent's text comes before its children's texts, so a row's first line precedes its
        // second.
        texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
      }
    }
    return texts;
  }

  private static String onlyText(Activity screen) {
    // This throws on a list with no text, so it fits screens that always show at least a
    // placeholder row.
    return texts(list(screen)).get(0);
  }

  private static String clipboard() {
    ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.CLIPBOARD_SERVICE);
    // getPrimaryClip is null when nothing was copied, so this throws in that case.
    return cm.getPrimaryClip().getItemAt(0).getText().toString();
  }

  /** Types into the shown appcompat dialog's field and presses its positive button. */
  private static void answer(String typed) {
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    // The dialog's custom slot holds its content. The loop follows first children down to the
    // EditText, and the cast fails if it meets a plain view first.
    View field = dialog.findViewById(androidx.appcompat.R.id.custom);
    while (!(field instanceof EditText)) field = ((ViewGroup) field).getChildAt(0);
    ((EditText) field).setText(typed);
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // Idling lets whatever the click posted run before the caller asserts.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void historyRecordsEachPageOnceNewestFirstAndOpensIt() {
    // With nothing stored, the history screen shows a single placeholder row.
    assertEquals("暂无历史记录", onlyText(start(HistoryActivity.class, null)));
    browse("https://a.org/");
    ShadowWebView shadow = shadowOf(page);
    // Runs the client's started and finished callbacks once for the first page, as a real load
    // would.
    shadow.performSuccessfulPageLoadClientCallbacks();
    // a.org is loaded twice. The two stored lines asserted next show that a repeated address is
    // kept once.
    for (String url : new String[] {"https://a.org/", "https://b.org/", "https://a.org/"}) {
      page.loadUrl(url);
      shadowOf(Looper.getMainLooper()).idle();
    }
    // Entries are newline-separated in the form number|url|anything. With three loads of two
    // addresses, the first line is b.org.
    String[] lines = prefs("history").getString("urls", "").split("\n");
    assertEquals(2, lines.length);
    assertTrue(lines[0].matches("\\d+\\|https://b\\.org/\\|.*"));

    HistoryActivity history = start(HistoryActivity.class, null);
    View newest = list(history).getChildAt(0);
    // The row's second text is a time formatted as two-digit month-day and hour:minute, then two
    // spaces, then the url.
    assertTrue(texts(newest).get(1).matches("\\d\\d-\\d\\d \\d\\d:\\d\\d  https://b\\.org/"));
    newest.performClick();
    // Tapping a row starts an intent whose data is that row's url.
    assertEquals("https://b.org/", shadowOf(history).getNextStartedActivity().getDataString());

    StringBuilder many = new StringBuilder();
    // The seed has 120 lines of the form i|url|P, and the screen builds only 100 rows from them.
    for (int i = 0; i < 120; i++) many.append(i).append("|https://p").append(i).append(".org/|P\n");
    prefs("history").edit().putString("urls", many.toString()).apply();
    assertEquals(100, list(start(HistoryActivity.class, null)).getChildCount());
  }

  @Test
  @Config(shadows = PageShadow.class)
  public void bookmarkAddedFromThePageIsListedOpenedAndDeleted() {
    assertTrue(onlyText(start(BookmarkActivity.class, null)).startsWith("暂无书签"));
    browse("https://a.org/");
    ((PageShadow) Shadow.extract(page)).title = "Beach Day | Gallery";
    // An UNKNOWN_TYPE hit with no extra is a long press on the page itself rather than on a link
    // or image, which brings up the page menu.
    shadowOf(page).setHitTestResult(
        ShadowWebView.createHitTestResult(WebView.HitTestResult.UNKNOWN_TYPE, null));
    shadowOf(page).getOnLongClickListener().onLongClick(page);
    ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    // The third menu item is compared with the escaped text before it is clicked.
    assertEquals("\u6dfb\u52a0\u4e66\u7b7e", menu.getItems()[2].toString());
    menu.clickOnItem(2);

    BookmarkActivity bookmarks = start(BookmarkActivity.class, null);
    View row = list(bookmarks).getChildAt(0);
    // A bookmark row shows the title first and the url second.
    assertEquals(List.of("Beach Day   Gallery", "https://a.org/"), texts(row));
    row.performClick();
    assertEquals("https://a.org/", shadowOf(bookmarks).getNextStartedActivity().getDataString());
    // A long press asks for confirmation; the positive button deletes the row, and the placeholder
    // comes back.
    row.performLongClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(onlyText(bookmarks).startsWith("暂无书签"));

    // A delete takes only the rows of that address
    prefs("bookmarks").edit().putString("list", "Docs|https://a.org/x\nNotes\nA|https://a.org/\n").apply();
    // Row 2 is a.org/ and must leave a.org/x behind. Row 1 is the line with no pipe, which still
    // shows as a row and can be deleted. A fresh screen each round keeps the indexes aligned with
    // the stored list.
    for (int index : new int[] {2, 1}) {
      bookmarks = start(BookmarkActivity.class, null);
      list(bookmarks).getChildAt(index).performLongClick();
      ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals("Docs|https://a.org/x\n", prefs("bookmarks").getString("list", ""));
  }

  @Test
  public void pageDownloadIsEnqueuedOrWaitsForThePermissionAndIsListedWithItsState() {
    assertEquals("暂无下载记录", onlyText(start(DownloadActivity.class, null)));
    browse("https://a.org/");
    ShadowDownloadManager downloads =
        Shadow.extract(browser.getSystemService(Context.DOWNLOAD_SERVICE));
    String file = "https://d.org/file.zip";
    // With the default SDK the request is enqueued at once and no permission is asked.
    shadowOf(page).getDownloadListener().onDownloadStart(file, "UA", null, "application/zip", 10);
    assertEquals(1, downloads.getRequestCount());
    assertNull(shadowOf(browser).getLastRequestedPermission());

    // Before Android 10 the download waits for the storage permission, then starts
    ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
    shadowOf(page).getDownloadListener().onDownloadStart(file, "UA", null, "application/zip", 10);
    // The count stays at 1 because the download now waits for the permission instead of being
    // enqueued.
    assertEquals(1, downloads.getRequestCount());
    String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    assertEquals(storage, shadowOf(browser).getLastRequestedPermission().requestedPermissions[0]);
    shadowOf(browser.getApplication()).grantPermissions(storage);
    // Replays the permission answer with code 1001. Granting it enqueues the waiting download, so
    // the count rises to 2.
    browser.onRequestPermissionsResult(1001, new String[] {storage},
        new int[] {PackageManager.PERMISSION_GRANTED});
    assertEquals(2, downloads.getRequestCount());
    assertEquals("\u5f00\u59cb\u4e0b\u8f7d", ShadowToast.getTextOfLatestToast());
    DownloadManager.Request running = downloads.getRequest(0);
    // Request 0 is the first download, and its title is the url's last path segment.
    assertEquals("file.zip", shadowOf(running).getTitle().toString());
    shadowOf(running).setStatus(DownloadManager.STATUS_RUNNING);
    shadowOf(running).setBytesSoFar(2048);
    // Sizes are shown in KB as whole numbers: 2048 and 10240 bytes divided by 1024 give the
    // expected "2/10KB".
    shadowOf(running).setTotalSize(10240);
    int[] states = {DownloadManager.STATUS_PENDING, DownloadManager.STATUS_SUCCESSFUL,
        DownloadManager.STATUS_FAILED, DownloadManager.STATUS_PAUSED};
    DownloadManager manager = (DownloadManager) browser.getSystemService(Context.DOWNLOAD_SERVICE);
    // Adds one request for each remaining state, so the screen lists six downloads in all.
    for (int state : states) {
      DownloadManager.Request request = new DownloadManager.Request(Uri.parse(file)).setTitle("f");
      shadowOf(request).setStatus(state);
      manager.enqueue(request);
    }
    List<String> shown = texts(list(start(DownloadActivity.class, null)));
    for (String state : new String[] {"下载中 2/10KB", "等待中", "已完成", "失败", "已暂停"}) {
      // The state text doubles as the failure message, naming the missing one.
      assertTrue(state, shown.contains(state));
    }
    assertTrue(shown.contains("file.zip"));
  }

  @Test
  public void snifferListsThePageResourcesInGroupsAndCopiesATappedLink() {
    browse("https://a.org/");
    browser.findViewById(R.id.toolResourceSniffer).performClick();
    // Builds 60 links, numbered 0 to 59.
    StringBuilder links = new StringBuilder("\"https://l.org/0\"");
    for (int i = 1; i < 60; i++) links.append(",\"https://l.org/").append(i).append('"');
    // The resources come as two images, no videos, one audio file and the 60 links.
    String json = "{\"imgs\":[\"https://i.org/1.png\",\"https://i.org/2.png\"],\"videos\":[],"
        + "\"audios\":[\"https://s.org/a.mp3\"],\"links\":[" + links + "]}";
    shadowOf(page).getLastEvaluatedJavascriptCallback()
        .onReceiveValue("\"" + json.replace("\"", "\\\"") + "\"");
    ResourceSnifferActivity sniffer = startedScreen(ResourceSnifferActivity.class);

    List<String> shown = texts(list(sniffer));
    // A group with no items gets no header, so videos are absent. Each header carries its group's
    // full count.
    assertEquals(List.of("图片 (2)", "https://i.org/1.png", "https://i.org/2.png", "音频 (1)",
        "https://s.org/a.mp3", "链接 (60)"), shown.subList(0, 6));
    // 6 + 50: the six texts above plus 50 link rows. Only 50 of the 60 links are listed, though
    // the header counts all 60.
    assertEquals(6 + 50, shown.size());
    // Child 4 is the audio link (header, two images, header, link), so rows and texts line up one
    // to one.
    list(sniffer).getChildAt(4).performClick();
    assertEquals("https://s.org/a.mp3", clipboard());
    assertEquals("已复制链接", ShadowToast.getTextOfLatestToast());

    // A JSON string that is not an object gives the failure row instead of groups.
    Intent broken = new Intent().putExtra("resources", "\"oops\"");
    assertTrue(onlyText(start(ResourceSnifferActivity.class, broken)).startsWith("解析失败"));
  }

  @Test
  public void viewSourceShowsTheDecodedHtmlOrTheFailure() {
    browse("https://a.org/");
    browser.findViewById(R.id.toolViewSource).performClick();
    shadowOf(page).getLastEvaluatedJavascriptCallback()
        .onReceiveValue("\"\\u003Chtml>\\n<p class=\\\"x\\\">KB</p>\"");
    assertEquals("<html>\n<p class=\"x\">KB</p>", onlyText(startedScreen(SourceViewActivity.class)));
    // The literal null, which evaluateJavascript returns when a script has no result, also gives
    // the failure text.
    Intent none = new Intent().putExtra("source", "null");
    assertTrue(onlyText(start(SourceViewActivity.class, none)).startsWith("解析失败"));
  }

  @Test
  public void cookieEditorListsThePairsAndClearsThem() {
    // The value itself contains '=', so the editor splits each pair at its first '=' only: name
    // sid, value a=b.
    CookieManager.getInstance().setCookie("https://a.org/", "sid=a=b");
    browse("https://a.org/");
    browser.findViewById(R.id.toolCookieEditor).performClick();
    CookieEditorActivity editor = startedScreen(CookieEditorActivity.class);
    List<String> shown = texts(list(editor));
    assertEquals(List.of("sid", "a=b"), shown.subList(0, 2));
    // The last row is the clear action: it clears the cookies, shows a toast and finishes the
    // editor.
    list(editor).getChildAt(list(editor).getChildCount() - 1).performClick();
    assertEquals("已清除", ShadowToast.getTextOfLatestToast());
    assertTrue(editor.isFinishing());
    String left = CookieManager.getInstance().getCookie("https://a.org/");
    // The cookie must be gone, or at least no longer hold a=b.
    assertTrue(left, left == null || !left.contains("a=b"));

    browse("https://b.org/");
    browser.findViewById(R.id.toolCookieEditor).performClick();
    // b.org has no cookies, so only the placeholder row shows.
    assertEquals("当前页面无 Cookie", onlyText(startedScreen(CookieEditorActivity.class)));
  }

  @Test
  public void scriptSwitchesAreStoredAndANamedScriptIsListedWithItsSwitch() {
    ScriptActivity scripts = start(ScriptActivity.class, null);
    // Each script row is a group whose second child is its Switch. Switches start off by default,
    // so one click stores true under the script's name.
    Switch first = (Switch) ((ViewGroup) list(scripts).getChildAt(0)).getChildAt(1);
    first.performClick();
    assertTrue(prefs("scripts").getBoolean("去广告增强", false));
    assertEquals("去广告增强: 启用", ShadowToast.getTextOfLatestToast());
    scripts = start(ScriptActivity.class, null);
    // The stored state comes back on a fresh screen.
    assertTrue(((Switch) ((ViewGroup) list(scripts).getChildAt(0)).getChildAt(1)).isChecked());

    // Child 6 is the add row, after six built-in scripts.
    View add = list(scripts).getChildAt(6);
    add.performClick();
    TextView title = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle);
    assertEquals("新建脚本", title.getText().toString());
    answer("");
    // An empty name saves nothing, so the file still holds only the one switch.
    assertEquals(1, prefs("scripts").getAll().size());
    add.performClick();
    answer("我的脚本");
    // The named script is inserted before the add row, which makes 8 children: six built-in, the
    // new one, then add.
    assertEquals(8, list(scripts).getChildCount());
    scripts = start(ScriptActivity.class, null);
    assertEquals("+ 添加自定义脚本", texts(list(scripts).getChildAt(7)).get(0));
    ViewGroup mine = (ViewGroup) list(scripts).getChildAt(6);
    assertEquals("我的脚本", texts(mine).get(0));
    Switch mineSwitch = (Switch) mine.getChildAt(1);
    // A new script starts enabled, so the click below turns it off and stores false.
    assertTrue(mineSwitch.isChecked());
    mineSwitch.performClick();
    assertFalse(prefs("scripts").getBoolean("我的脚本", true));
    assertEquals("我的脚本: 禁用", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void settingsAreStoredAndTakeEffectWhenTheBrowserOpens() {
    SettingsActivity settings = start(SettingsActivity.class, null);
    LinearLayout rows = settings.findViewById(R.id.settingsContainer);
    rows.getChildAt(0).performClick();
    // Whitespace alone counts as empty and stores no homepage.
    answer("  ");
    assertFalse(prefs("kbrowser").contains("homepage"));
    rows.getChildAt(0).performClick();
    answer("https://home.example/");
    // The row's second text shows the saved value.
    assertEquals("https://home.example/", texts(rows.getChildAt(0)).get(1));
    ((ViewGroup) rows.getChildAt(1)).getChildAt(1).performClick();
    ((ViewGroup) rows.getChildAt(2)).getChildAt(1).performClick();
    // One click each on the toggles of rows 1 and 2 sets amoled_mode to true and layout_mode to 1.
    assertTrue(prefs("kbrowser").getBoolean("amoled_mode", false));
    assertEquals(1, prefs("kbrowser").getInt("layout_mode", 0));

    browse(null);
    // Opening with no url loads the stored homepage, and layout mode 1 hides the sidebar and the
    // menu button.
    assertEquals("https://home.example/", shadowOf(page).getLastLoadedUrl());
    assertEquals(View.GONE, browser.findViewById(R.id.sidebar).getVisibility());
    assertEquals(View.GONE, browser.findViewById(R.id.btnMenu).getVisibility());
  }
}
