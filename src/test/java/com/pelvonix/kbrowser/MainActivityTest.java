package com.pelvonix.kbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** The browser screen, driven as a user drives it; PageShadow plays the page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageShadow.class)
public class MainActivityTest {
  private MainActivity activity;

  private void open(String url) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
    if (url != null) intent.setData(Uri.parse(url));
    activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
  }

  /** The WebView of the current tab: only the first one has the id. */
  private WebView page() {
    ViewGroup swipe = activity.findViewById(R.id.swipeRefresh);
    for (int i = 0; i < swipe.getChildCount(); i++) {
      if (swipe.getChildAt(i) instanceof WebView) return (WebView) swipe.getChildAt(i);
    }
    return null;
  }

  private PageShadow pageShadow() {
    return Shadow.extract(page());
  }

  private static SharedPreferences prefs() {
    return RuntimeEnvironment.getApplication().getSharedPreferences("kbrowser", Context.MODE_PRIVATE);
  }

  private void click(int id) {
    activity.findViewById(id).performClick();
  }

  private int visibility(int id) {
    return activity.findViewById(id).getVisibility();
  }

  private String text(int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  private String startedClass() {
    return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
  }

  /** Lets the drawer's slide finish, as the frames after it would. */
  private boolean drawerOpen() {
    DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
    idle();
    drawer.computeScroll();
    idle();
    return drawer.isDrawerOpen(GravityCompat.START);
  }

  @Test
  public void opensTheIntentOrTheHomepageAndTheAddressBarResolvesInput() {
    open("https://example.org/");
    assertEquals("https://example.org/", pageShadow().getLastLoadedUrl());
    assertEquals("https://example.org/", text(R.id.addressBar));

    prefs().edit().putString("homepage", "https://home.example/")
        .putString("search_engine", "https://duckduckgo.com/?q=").apply();
    open(null);
    assertEquals("https://home.example/", pageShadow().getLastLoadedUrl());
    EditText bar = activity.findViewById(R.id.addressBar);
    String[][] cases = {{"http://a.org/x", "http://a.org/x"}, {"example.org", "https://example.org"},
        {"hello world", "https://duckduckgo.com/?q=hello%20world"},
        {"3.5 apples", "https://duckduckgo.com/?q=3.5%20apples"}};
    for (String[] c : cases) {
      bar.setText(c[0]);
      bar.onEditorAction(EditorInfo.IME_ACTION_GO);
      assertEquals(c[1], pageShadow().getLastLoadedUrl());
    }
  }

  @Test
  public void navigationButtonsPullToRefreshAndTheBackKeyOrder() {
    open("https://a.org/");
    PageShadow page = pageShadow();
    page.pushEntryToHistory("https://a.org/");
    page.pushEntryToHistory("https://b.org/");
    click(R.id.btnBack);
    assertEquals(1, page.getGoBackInvocations());
    click(R.id.btnForward);
    assertEquals(1, page.getGoForwardInvocations());
    click(R.id.btnRefresh);
    SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefresh);
    ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
    assertEquals(2, page.getReloadInvocations());

    click(R.id.toolFind);
    click(R.id.btnMore);
    click(R.id.btnMenu);
    assertTrue(drawerOpen());
    KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
    activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
    assertEquals(View.GONE, visibility(R.id.findBar));
    assertEquals(View.VISIBLE, visibility(R.id.toolPanel));
    activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
    assertEquals(View.GONE, visibility(R.id.toolPanel));
    assertTrue(drawerOpen());
    activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
    assertFalse(drawerOpen());
    assertEquals(1, page.getGoBackInvocations());
    activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
    assertEquals(2, page.getGoBackInvocations());
  }

  /** A tab of the strip: its title, then its close button. */
  private ViewGroup tab(int index) {
    View item = ((ViewGroup) activity.findViewById(R.id.tabContainer)).getChildAt(index);
    if (item instanceof FrameLayout) item = ((ViewGroup) item).getChildAt(0);
    return (ViewGroup) item;
  }

  private View closeButton(int index) {
    return tab(index).getChildAt(1);
  }

  @Test
  public void tabsOpenSwitchAndCloseKeepingTheTabOnScreen() {
    open("https://a.org/");
    LinearLayout strip = activity.findViewById(R.id.tabContainer);
    WebView first = page();
    strip.getChildAt(strip.getChildCount() - 1).performClick();
    WebView second = page();
    strip.getChildAt(strip.getChildCount() - 1).performClick();
    assertEquals("3", text(R.id.tabCount));
    assertNotSame(second, page());
    strip.getChildAt(1).performClick();
    assertSame(second, page());

    closeButton(0).performClick();
    assertEquals("2", text(R.id.tabCount));
    assertSame(second, page());
    closeButton(1).performClick();
    assertSame(second, page());
    closeButton(0).performClick();
    assertEquals("1", text(R.id.tabCount));
    assertSame(second, page());
    assertEquals("\u81f3\u5c11\u4fdd\u7559\u4e00\u4e2a\u6807\u7b7e\u9875", ShadowToast.getTextOfLatestToast());
    assertNotSame(first, second);
  }

  @Test
  public void aTabOpenedWithPlusIsSetUpAsTheFirstOne() {
    prefs().edit().putString("user_agent", "KB/1.0").apply();
    open("https://a.org/");
    pageShadow().getWebChromeClient().onReceivedTitle(page(), "A");
    LinearLayout strip = activity.findViewById(R.id.tabContainer);
    strip.getChildAt(strip.getChildCount() - 1).performClick();
    EditText bar = activity.findViewById(R.id.addressBar);
    bar.setText("b.org");
    bar.onEditorAction(EditorInfo.IME_ACTION_GO);
    WebView second = page();
    pageShadow().getWebChromeClient().onReceivedTitle(second, "B");
    assertEquals("B", ((TextView) tab(1).getChildAt(0)).getText().toString());
    strip.getChildAt(0).performClick();
    assertEquals("https://a.org/", text(R.id.addressBar));
    strip.getChildAt(1).performClick();
    assertEquals("https://b.org", text(R.id.addressBar));

    assertEquals(4, longPress(WebView.HitTestResult.UNKNOWN_TYPE, null).getItems().length);
    pageShadow().getDownloadListener()
        .onDownloadStart("https://d.org/f.zip", "UA", null, "application/zip", 1);
    ShadowDownloadManager downloads = Shadow.extract(activity.getSystemService(Context.DOWNLOAD_SERVICE));
    assertEquals(1, downloads.getRequestCount());
    click(R.id.toolFind);
    pageShadow().findListener.onFindResultReceived(0, 2, true);
    assertEquals("1/2", text(R.id.findCount));
    assertEquals(2, second.getSettings().getForceDark());
    assertEquals("KB/1.0", second.getSettings().getUserAgentString());
    SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefresh);
    swipe.setRefreshing(true);
    pageShadow().getWebChromeClient().onProgressChanged(second, 100);
    assertFalse(swipe.isRefreshing());
  }

  @Test
  public void drawerOpensAndItsEntriesDoTheirJobs() {
    open("https://a.org/");
    click(R.id.btnMenu);
    assertTrue(drawerOpen());
    click(R.id.btnMenu);
    assertFalse(drawerOpen());

    click(R.id.sideHome);
    assertEquals("https://www.bing.com", pageShadow().getLastLoadedUrl());
    prefs().edit().putString("homepage", "https://home.example/").apply();
    click(R.id.sideHome);
    assertEquals("https://home.example/", pageShadow().getLastLoadedUrl());
    int[] entries = {R.id.sideBookmark, R.id.sideHistory, R.id.sideDownload, R.id.sideScript,
        R.id.sideSettings};
    Class<?>[] screens = {BookmarkActivity.class, HistoryActivity.class, DownloadActivity.class,
        ScriptActivity.class, SettingsActivity.class};
    for (int i = 0; i < entries.length; i++) {
      click(entries[i]);
      assertEquals(screens[i].getName(), startedClass());
    }
    click(R.id.sideAdblock);
    assertFalse(prefs().getBoolean("adblock", true));
  }

  @Test
  public void moreButtonTogglesTheToolPanelWhoseEntriesRunTheirActions() {
    open("https://a.org/");
    click(R.id.btnMore);
    assertEquals(View.VISIBLE, visibility(R.id.toolPanel));
    click(R.id.panelClose);
    assertEquals(View.GONE, visibility(R.id.toolPanel));
    click(R.id.btnMore);
    click(R.id.btnMore);
    assertEquals(View.GONE, visibility(R.id.toolPanel));

    click(R.id.btnMore);
    click(R.id.toolDownloadManager);
    assertEquals(View.GONE, visibility(R.id.toolPanel));
    assertEquals(DownloadActivity.class.getName(), startedClass());
    click(R.id.toolScriptManager);
    assertEquals(ScriptActivity.class.getName(), startedClass());
    int[] toasting = {R.id.toolInspect, R.id.toolProxy, R.id.toolDNS, R.id.toolPortScan,
        R.id.toolPasswords, R.id.toolRequestBlock};
    for (int i = 0; i < toasting.length; i++) {
      click(toasting[i]);
      assertEquals(i + 1, ShadowToast.shownToastCount());
    }
    click(R.id.toolAdblock);
    assertFalse(prefs().getBoolean("adblock", true));
  }

  @Test
  public void findInPageSearchesStepsCountsAndCloses() {
    open("https://a.org/");
    click(R.id.toolFind);
    assertEquals(View.VISIBLE, visibility(R.id.findBar));
    ((EditText) activity.findViewById(R.id.findInput)).setText("kb");
    PageShadow page = pageShadow();
    assertEquals("kb", page.findQuery);
    click(R.id.findNext);
    click(R.id.findNext);
    click(R.id.findPrev);
    assertEquals(1, page.findSteps);
    page.findListener.onFindResultReceived(1, 3, true);
    assertEquals("2/3", text(R.id.findCount));
    page.findListener.onFindResultReceived(0, 0, true);
    assertEquals("0/0", text(R.id.findCount));
    click(R.id.findClose);
    assertEquals(View.GONE, visibility(R.id.findBar));
    assertNull(page.findQuery);
  }

  private WebResourceResponse request(String url) {
    WebResourceRequest request = new WebResourceRequest() {
      @Override public Uri getUrl() { return Uri.parse(url); }
      @Override public boolean isForMainFrame() { return false; }
      @Override public boolean isRedirect() { return false; }
      @Override public boolean hasGesture() { return false; }
      @Override public String getMethod() { return "GET"; }
      @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
    };
    return pageShadow().getWebViewClient().shouldInterceptRequest(page(), request);
  }

  @Test
  public void adBlockingAnswersListedDomainsWithAnEmptyResponseWhileOn() throws Exception {
    open("https://a.org/");
    WebResourceResponse blocked = request("https://securepubads.g.doubleclick.net/x");
    assertEquals(0, blocked.getData().available());
    assertNull(request("https://example.org/"));
    click(R.id.toolAdblock);
    assertNull(request("https://securepubads.g.doubleclick.net/x"));
    assertNull(request("https://example.org/"));
  }

  private ShadowAlertDialog longPress(int type, String extra) {
    pageShadow().setHitTestResult(ShadowWebView.createHitTestResult(type, extra));
    // Robolectric's WebView does not pass a long press on, so the test hands it to the listener.
    pageShadow().getOnLongClickListener().onLongClick(page());
    return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
  }

  private boolean longPressConsumed(int type) {
    pageShadow().setHitTestResult(ShadowWebView.createHitTestResult(type, "https://l.org/"));
    return pageShadow().getOnLongClickListener().onLongClick(page());
  }

  @Test
  public void longPressMenuActsOnTheLinkTheImageOrThePage() {
    open("https://a.org/");
    assertTrue(longPressConsumed(WebView.HitTestResult.SRC_ANCHOR_TYPE));
    assertFalse(longPressConsumed(WebView.HitTestResult.UNKNOWN_TYPE));
    int link = WebView.HitTestResult.SRC_ANCHOR_TYPE;
    assertEquals(7, longPress(link, "https://l.org/").getItems().length);
    longPress(link, "https://l.org/").clickOnItem(1);
    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals("https://l.org/", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    longPress(link, "https://l.org/").clickOnItem(2);
    Intent share = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, share.getAction());
    assertEquals("https://l.org/", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT))
        .getStringExtra(Intent.EXTRA_TEXT));

    int imageLink = WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE;
    assertEquals(9, longPress(imageLink, "https://l.org/").getItems().length);
    int image = WebView.HitTestResult.IMAGE_TYPE;
    assertEquals(6, longPress(image, "https://i.org/a.png").getItems().length);
    longPress(image, "https://i.org/a.png").clickOnItem(0);
    ShadowDownloadManager downloads = Shadow.extract(activity.getSystemService(Context.DOWNLOAD_SERVICE));
    assertEquals(Uri.parse("https://i.org/a.png"), shadowOf(downloads.getRequest(0)).getUri());
    longPress(image, "https://i.org/a.png").clickOnItem(1);
    assertEquals("https://i.org/a.png", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

    ShadowAlertDialog pageMenu = longPress(WebView.HitTestResult.UNKNOWN_TYPE, null);
    assertEquals(4, pageMenu.getItems().length);
    pageMenu.clickOnItem(0);
    assertEquals("https://a.org/", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    longPress(WebView.HitTestResult.UNKNOWN_TYPE, null).clickOnItem(3);
    pageShadow().getLastEvaluatedJavascriptCallback().onReceiveValue("\"<html>\"");
    assertEquals(SourceViewActivity.class.getName(), startedClass());
    longPress(link, "https://l.org/").clickOnItem(0);
    assertEquals("2", text(R.id.tabCount));
    assertEquals("https://l.org/", pageShadow().getLastLoadedUrl());
  }

  @Test
  public void nightModeForcesDarkAndIsStoredAndAmoledSetsTheTheme() {
    open("https://a.org/");
    assertEquals(2, page().getSettings().getForceDark());
    click(R.id.sideNight);
    assertFalse(prefs().getBoolean("dark_mode", true));
    assertEquals(0, page().getSettings().getForceDark());
    assertEquals(1, pageShadow().getReloadInvocations());
    click(R.id.sideNight);
    assertTrue(prefs().getBoolean("dark_mode", false));
    assertEquals(2, page().getSettings().getForceDark());

    prefs().edit().putBoolean("amoled_mode", true).apply();
    open("https://a.org/");
    TypedValue background = new TypedValue();
    activity.getTheme().resolveAttribute(android.R.attr.windowBackground, background, true);
    assertEquals(activity.getColor(R.color.amoled_bg), background.data);
  }

  @Test
  public void userAgentPresetsDefaultAndCustomAreStoredAndApplied() {
    open("https://a.org/");
    click(R.id.toolUASwitch);
    ShadowAlertDialog picker = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    assertEquals(7, picker.getItems().length);
    picker.clickOnItem(1);
    String chrome = page().getSettings().getUserAgentString();
    assertTrue(chrome.contains("Chrome"));
    assertEquals(chrome, prefs().getString("user_agent", null));
    click(R.id.toolUASwitch);
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    assertEquals("", prefs().getString("user_agent", null));

    click(R.id.toolUASwitch);
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(6);
    AlertDialog custom = ShadowAlertDialog.getLatestAlertDialog();
    ((EditText) shadowOf(custom).getView()).setText("KB/1.0");
    custom.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle();
    assertEquals("KB/1.0", prefs().getString("user_agent", null));
    open("https://a.org/");
    assertEquals("KB/1.0", page().getSettings().getUserAgentString());
  }

  @Test
  public void readerModeRunsItsScriptAndTranslateLoadsTheTranslatedPage() {
    open("https://a.org/x");
    click(R.id.toolReadMode);
    assertTrue(pageShadow().getLastEvaluatedJavascript().contains("document.write(html)"));
    click(R.id.toolTranslate);
    assertEquals("https://translate.google.com/translate?hl=zh-CN&sl=auto&tl=zh-CN&u="
        + Uri.encode("https://a.org/x"), pageShadow().getLastLoadedUrl());
  }

  /** The height that a PNG file's header gives. */
  private static int pngHeight(File png) throws Exception {
    return java.nio.ByteBuffer.wrap(java.nio.file.Files.readAllBytes(png.toPath()), 20, 4).getInt();
  }

  @Test
  public void screenshotIsSavedUnderPicturesBeforeAndroid10OnlyWithThePermission() throws Exception {
    open("https://a.org/");
    File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    pictures.mkdirs();
    int sdk = Build.VERSION.SDK_INT;
    ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
    click(R.id.toolScreenshot);
    assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
        shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    assertEquals(0, pictures.list().length);

    ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    click(R.id.toolScreenshot);
    String[] saved = pictures.list();
    assertEquals(1, saved.length);
    assertTrue(saved[0].matches("KBrowser_\\d{8}_\\d{6}\\.png"));
    assertEquals(page().getHeight(), pngHeight(new File(pictures, saved[0])));
    assertTrue(ShadowToast.getTextOfLatestToast().endsWith(saved[0]));

    pageShadow().contentHeight = page().getHeight() * 3;
    click(R.id.toolFullScreenshot);
    String shot = ShadowToast.getTextOfLatestToast().replaceAll(".* ", "");
    assertEquals(page().getHeight() * 3, pngHeight(new File(pictures, shot)));
  }

  @Test
  public void statusBarShowsRamAndCpuAndRefreshesEveryThreeSeconds() {
    open("https://a.org/");
    assertTrue(text(R.id.statusRam).matches("RAM: \\d+MB"));
    assertTrue(text(R.id.statusCpu).matches("CPU: \\d+%"));
    ((TextView) activity.findViewById(R.id.statusRam)).setText("");
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    assertTrue(text(R.id.statusRam).startsWith("RAM: "));
  }
}
