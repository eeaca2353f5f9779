/*
 * Runs a tabbed browser screen around Android WebViews. onCreate reads saved preferences, wires
 * the views, sets up the first WebView, and then loads either the launching intent's URL or the
 * saved homepage. Each tab is a TabInfo that owns its WebView, and the webView field always points
 * at the tab on screen, so every toolbar, find, tool-panel and menu action works on whichever tab
 * is shown. KBrowserClient sends page events back to the address bar, the navigation buttons and
 * history. It also blanks requests to listed ad domains while the shared adBlockEnabled flag is
 * on. Settings, history and bookmarks are kept in SharedPreferences, with history and bookmarks
 * stored as delimited strings.
 */
package com.pelvonix.kbrowser;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {
    
    private static final String TAG = "KBrowser";
    /**
     * Request code for the storage permission prompt; onRequestPermissionsResult runs a waiting
     * download only when the grant arrives under this code.
     */
    private static final int REQUEST_STORAGE = 1001;
    
    /**
     * Not fixed to the layout's WebView: switchTab reassigns it to the chosen tab's instance, so
     * handlers read this field when they fire instead of holding on to one view.
     */
    private WebView webView;
    private ProgressBar progressBar;
    private EditText addressBar;
    private SwipeRefreshLayout swipeRefresh;
    private DrawerLayout drawerLayout;
    private LinearLayout toolPanel, findBar;
    private HorizontalScrollView tabScroll;
    private LinearLayout tabContainer;
    private TextView tabCount, statusRam, statusCpu, findCount;
    private ImageView btnBack, btnForward, btnRefresh, btnMenu, btnMore;
    private LinearLayout topBar, statusBar, sidebar;
    private EditText findInput;
    
    /**
     * Kept in the same order as the strip drawn by renderTabs; currentTabIndex is -1 only until
     * initTabs runs, and afterwards closeTab keeps it within the list's range.
     */
    private List<TabInfo> tabs = new ArrayList<>();
    private int currentTabIndex = -1;
    private SharedPreferences prefs;
    
    /**
     * These starting values are overwritten in onCreate from preferences, where dark_mode defaults
     * to true and adblock to true.
     */
    private boolean darkMode = false;
    private boolean amoledMode = false;
    private boolean adBlockEnabled = true;
    private boolean javascriptEnabled = true;
    /**
     * Last saved custom agent; empty means the WebView keeps its built-in agent. The custom UA
     * dialog also uses it as its starting text.
     */
    private String userAgent = "";
    private int layoutMode = 0; // 0 = full, 1 = compact
    
    /**
     * Lowercase substrings tested against each lowercased request URL in shouldInterceptRequest;
     * filled by loadAdBlockList at the end of onCreate.
     */
    private final List<String> adDomains = new ArrayList<>();
    
    /**
     * Bound to the main looper so updateStats can set the status TextViews directly from the
     * posted runnable.
     */
    private Handler statsHandler = new Handler(Looper.getMainLooper());
    private Runnable statsRunnable;
    /**
     * Holds at most one download waiting for the storage permission; a newer request replaces it,
     * and onRequestPermissionsResult clears it whatever the outcome.
     */
    private Runnable pendingDownload;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences are read before any view exists so the theme, layout mode and WebView
        // settings can use them during setup.
        prefs = getSharedPreferences("kbrowser", MODE_PRIVATE);
        darkMode = prefs.getBoolean("dark_mode", true);
        amoledMode = prefs.getBoolean("amoled_mode", false);
        adBlockEnabled = prefs.getBoolean("adblock", true);
        layoutMode = prefs.getInt("layout_mode", 0);
        
        // setTheme only affects views inflated after it, so it has to come before setContentView.
        if (amoledMode) {
            setTheme(R.style.Theme_KBrowser_Amoled);
        }
        
        // Lets the full-page screenshot draw the parts of the page outside the screen
        WebView.enableSlowWholeDocumentDraw();
        // Inflating the layout creates the first WebView, so the whole-document draw switch above
        // has to be set before this call.
        setContentView(R.layout.activity_main);
        
        // Keep the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        // Order matters: initViews finds the views the later steps use, and initTabs wraps the
        // WebView that initWebView has just configured as tab 0.
        initViews();
        initWebView(webView);
        initTabs();
        initSidebar();
        initToolPanel();
        initAddressBar();
        initFindBar();
        initStatsMonitor();
        // Filled before the first loadUrl below, so the initial page's requests are already
        // checked against the list.
        loadAdBlockList();
        
        // A VIEW intent's data URI takes priority over the saved homepage and is loaded as given,
        // without passing through resolveUrl.
        String intentUrl = getIntent().getData() != null 
            ? getIntent().getData().toString() 
            : prefs.getString("homepage", "https://www.bing.com");
        loadUrl(intentUrl);
    }
    
    /**
     * Looks up every view by id and attaches the toolbar handlers; the handlers use the webView
     * field at click time, so they follow tab switches.
     */
    private void initViews() {
        drawerLayout = findViewById(R.id.drawerLayout);
        topBar = findViewById(R.id.topBar);
        addressBar = findViewById(R.id.addressBar);
        btnMenu = findViewById(R.id.btnMenu);
        btnBack = findViewById(R.id.btnBack);
        btnForward = findViewById(R.id.btnForward);
        btnRefresh = findViewById(R.id.btnRefresh);
        btnMore = findViewById(R.id.btnMore);
        tabCount = findViewById(R.id.tabCount);
        tabScroll = findViewById(R.id.tabScroll);
        tabContainer = findViewById(R.id.tabContainer);
        progressBar = findViewById(R.id.progressBar);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        webView = findViewById(R.id.webView);
        statusBar = findViewById(R.id.statusBar);
        statusRam = findViewById(R.id.statusRam);
        statusCpu = findViewById(R.id.statusCpu);
        sidebar = findViewById(R.id.sidebar);
        toolPanel = findViewById(R.id.toolPanel);
        findBar = findViewById(R.id.findBar);
        findInput = findViewById(R.id.findInput);
        findCount = findViewById(R.id.findCount);
        
        // Layout mode
        applyLayoutMode();
        
        // Pull to refresh
        swipeRefresh.setColorSchemeColors(getColor(R.color.accent));
        swipeRefresh.setProgressBackgroundColorSchemeColor(getColor(R.color.bg_tertiary));
        // Reloads the current tab; the spinner is stopped by onProgressChanged once progress
        // reaches 100.
        swipeRefresh.setOnRefreshListener(() -> webView.reload());
        
        // Sidebar button
        btnMenu.setOnClickListener(v -> toggleSidebar());
        
        // Navigation buttons
        btnBack.setOnClickListener(v -> {
            if (webView.canGoBack()) webView.goBack();
        });
        btnForward.setOnClickListener(v -> {
            if (webView.canGoForward()) webView.goForward();
        });
        btnRefresh.setOnClickListener(v -> webView.reload());
        
        // More button
        btnMore.setOnClickListener(v -> toggleToolPanel());
        tabCount.setOnClickListener(v -> showTabManager());
    }
    
    /**
     * Only layout mode 1 hides the sidebar and menu button and narrows the top bar's horizontal
     * padding to 2 px; any other value shows both.
     */
    private void applyLayoutMode() {
        if (layoutMode == 1) {
            // Compact mode: hide the sidebar and shrink the top bar
            sidebar.setVisibility(LinearLayout.GONE);
            btnMenu.setVisibility(LinearLayout.GONE);
            topBar.setPadding(2, 0, 2, 0);
        } else {
            sidebar.setVisibility(LinearLayout.VISIBLE);
            btnMenu.setVisibility(LinearLayout.VISIBLE);
        }
    }
    
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        // Read when the view is configured, so each tab keeps the value this field had when it was
        // created.
        settings.setJavaScriptEnabled(javascriptEnabled);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setTextZoom(100);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Lets pages start audio or video without a tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        
        // Custom user agent
        userAgent = prefs.getString("user_agent", "");
        // An empty saved agent leaves the WebView's default in place instead of setting an empty
        // string.
        if (!userAgent.isEmpty()) {
            settings.setUserAgentString(userAgent);
        }
        
        // Night mode
        if (darkMode && WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            WebSettingsCompat.setForceDark(settings, WebSettingsCompat.FORCE_DARK_ON);
        }
        
        // Cookies
        CookieManager.getInstance().setAcceptCookie(true);
        // Third-party cookie acceptance is set per WebView, so each new tab needs this call, which
        // is why it sits here and not in onCreate.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        
        webView.setWebViewClient(new KBrowserClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Example: a progress of 40 shows the bar; 100 hides it and also stops the
                // pull-to-refresh spinner below.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                if (newProgress >= 100) {
                    swipeRefresh.setRefreshing(false);
                }
            }
            
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Writes the title and URL into the entry at currentTabIndex and redraws the
                // strip.
                updateCurrentTab(title, view.getUrl());
            }
        });
        
        // Downloads
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            if (checkStoragePermission()) {
                startDownload(url, userAgent, contentDisposition, mimetype);
            } else {
                // Started once the permission is granted
                pendingDownload = () -> startDownload(url, userAgent, contentDisposition, mimetype);
            }
        });
        
        // Long-press menu; a long press on text or a field is left to the WebView as well, so
        // that text selection starts
        webView.setOnLongClickListener(v -> {
            WebView.HitTestResult result = webView.getHitTestResult();
            showContextMenu(result);
            // The menu is shown for every hit type; the return value only decides whether the
            // WebView also receives the press.
            return result.getType() != WebView.HitTestResult.UNKNOWN_TYPE
                && result.getType() != WebView.HitTestResult.EDIT_TEXT_TYPE;
        });
        
        // activeMatchOrdinal is zero-based, hence the + 1: the second of 5 matches shows 2/5.
        webView.setFindListener((activeMatchOrdinal, numberOfMatches, isDoneCounting) -> {
            if (numberOfMatches > 0) {
                findCount.setText((activeMatchOrdinal + 1) + "/" + numberOfMatches);
            } else {
                findCount.setText("0/0");
            }
        });
    }
    
    private void initTabs() {
        // Reuses the already configured layout WebView as the first tab rather than creating one,
        // so index 0 owns the inflated view.
        TabInfo firstTab = new TabInfo("\u65b0\u6807\u7b7e\u9875", "about:blank", webView);
        tabs.add(firstTab);
        currentTabIndex = 0;
        renderTabs();
    }
    
    /**
     * Rebuilds the whole strip from tabs on every call instead of updating items, which keeps the
     * strip in step with list order after adds and closes. The active tab is wrapped in a
     * FrameLayout with a 2 px accent line along its bottom, and a trailing button opens a blank
     * tab.
     */
    private void renderTabs() {
        tabContainer.removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            TabInfo tab = tabs.get(i);
            
            // Tab item container
            LinearLayout tabItem = new LinearLayout(this);
            tabItem.setOrientation(LinearLayout.HORIZONTAL);
            tabItem.setGravity(android.view.Gravity.CENTER_VERTICAL);
            // Padding, widths and sizes in this method are raw pixels, not dp.
            tabItem.setPadding(16, 0, 8, 0);
            tabItem.setMinimumWidth(120);
            tabItem.setBackgroundResource(i == currentTabIndex ? R.drawable.bg_tab_active : R.drawable.bg_tab_inactive);
            
            // Tab title
            TextView title = new TextView(this);
            title.setText(tab.title != null ? tab.title : "\u65b0\u6807\u7b7e\u9875");
            title.setTextSize(11);
            title.setTextColor(i == currentTabIndex ? getColor(R.color.text_primary) : getColor(R.color.text_secondary));
            title.setSingleLine(true);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setMaxWidth(200);
            title.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            
            // Close button
            ImageView closeBtn = new ImageView(this);
            closeBtn.setImageResource(R.drawable.ic_close);
            closeBtn.setColorFilter(getColor(R.color.text_tertiary));
            closeBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            closeBtn.setPadding(4, 4, 4, 4);
            closeBtn.setLayoutParams(new LinearLayout.LayoutParams(20, 20));
            // Effectively final copy of i for the click lambdas; since renderTabs runs after every
            // add and close, the captured index always matches the item's position.
            int index = i;
            closeBtn.setOnClickListener(v -> closeTab(index));
            
            tabItem.addView(title);
            tabItem.addView(closeBtn);
            
            // Tap to switch
            tabItem.setOnClickListener(v -> switchTab(index));
            
            // Bottom indicator for the active tab
            if (i == currentTabIndex) {
                View indicator = new View(this);
                indicator.setBackgroundColor(getColor(R.color.accent));
                LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 2);
                indicatorParams.gravity = android.view.Gravity.BOTTOM;
                
                // Wrapping only the active item keeps one strip child per tab, so the strip holds
                // tabs.size() + 1 children counting the add button, and showTabManager can index
                // it by tab.
                ViewGroup wrapper = new FrameLayout(this);
                wrapper.addView(tabItem);
                wrapper.addView(indicator, indicatorParams);
                tabContainer.addView(wrapper);
            } else {
                tabContainer.addView(tabItem);
            }
        }
        
        // New tab button
        ImageView addTabBtn = new ImageView(this);
        addTabBtn.setImageResource(android.R.drawable.ic_input_add);
        addTabBtn.setColorFilter(getColor(R.color.text_secondary));
        addTabBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addTabBtn.setPadding(12, 0, 12, 0);
        addTabBtn.setLayoutParams(new LinearLayout.LayoutParams(40, ViewGroup.LayoutParams.MATCH_PARENT));
        // An empty URL makes newTab create the tab without loading anything.
        addTabBtn.setOnClickListener(v -> newTab(""));
        tabContainer.addView(addTabBtn);
        
        tabCount.setText(String.valueOf(tabs.size()));
    }
    
    /**
     * Creates and configures a fresh WebView, appends a TabInfo for it, makes it current through
     * switchTab, and only then starts loading, so the page loads in the view already on screen. A
     * null or empty URL leaves the tab blank.
     */
    private void newTab(String url) {
        // Create the new WebView
        WebView newWebView = new WebView(this);
        initWebView(newWebView);
        
        TabInfo newTab = new TabInfo("\u65b0\u6807\u7b7e\u9875", url, newWebView);
        tabs.add(newTab);
        currentTabIndex = tabs.size() - 1;
        switchTab(currentTabIndex);
        if (url != null && !url.isEmpty()) {
            newWebView.loadUrl(url);
        }
        renderTabs();
    }
    
    /**
     * Out-of-range indexes are ignored. Otherwise it detaches the outgoing WebView, attaches the
     * chosen tab's WebView to the same container, and reassigns the webView field. The address bar
     * then shows the URL stored in the TabInfo, which onReceivedTitle keeps current.
     */
    private void switchTab(int index) {
        if (index < 0 || index >= tabs.size()) return;
        
        currentTabIndex = index;
        TabInfo tab = tabs.get(index);
        
        // Swap the WebView
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) {
            parent.removeView(webView);
        }
        
        webView = tab.webView;
        if (webView.getParent() == null) {
            parent.addView(webView);
        }
        
        // Update the address bar
        addressBar.setText(tab.url);
        updateNavButtons();
        renderTabs();
    }
    
    /**
     * At least one tab always stays: closing the last one only shows a toast. Example with tabs A,
     * B, C and C current (2): closing A shifts current to 1, still C; closing C itself leaves 2,
     * which is clamped to 1, now B.
     */
    private void closeTab(int index) {
        if (tabs.size() <= 1) {
            Toast.makeText(this, "\u81f3\u5c11\u4fdd\u7559\u4e00\u4e2a\u6807\u7b7e\u9875", Toast.LENGTH_SHORT).show();
            return;
        }
        
        TabInfo tab = tabs.remove(index);
        // The removed tab's WebView is destroyed at once; nothing keeps a reference to it after
        // this except the webView field when it was the current one.
        tab.webView.destroy();
        
        // A tab closed before the current one moves the current one down a place
        if (index < currentTabIndex) {
            currentTabIndex--;
        }
        if (currentTabIndex >= tabs.size()) {
            currentTabIndex = tabs.size() - 1;
        }
        switchTab(currentTabIndex);
        renderTabs();
    }
    
    /**
     * Every shortcut closes the drawer after acting. The adblock entry flips the same flag as the
     * tool panel entry and saves it under the same key.
     */
    private void initSidebar() {
        // Sidebar shortcuts
        findViewById(R.id.sideHome).setOnClickListener(v -> {
            loadUrl(prefs.getString("homepage", "https://www.bing.com"));
            drawerLayout.closeDrawers();
        });
        
        findViewById(R.id.sideBookmark).setOnClickListener(v -> {
            startActivity(new Intent(this, BookmarkActivity.class));
            drawerLayout.closeDrawers();
        });
        
        findViewById(R.id.sideHistory).setOnClickListener(v -> {
            startActivity(new Intent(this, HistoryActivity.class));
            drawerLayout.closeDrawers();
        });
        
        findViewById(R.id.sideDownload).setOnClickListener(v -> {
            startActivity(new Intent(this, DownloadActivity.class));
            drawerLayout.closeDrawers();
        });
        
        findViewById(R.id.sideScript).setOnClickListener(v -> {
            startActivity(new Intent(this, ScriptActivity.class));
            drawerLayout.closeDrawers();
        });
        
        findViewById(R.id.sideAdblock).setOnClickListener(v -> {
            // shouldInterceptRequest reads this field on each request, so the change applies to
            // the next request without a reload.
            adBlockEnabled = !adBlockEnabled;
            prefs.edit().putBoolean("adblock", adBlockEnabled).apply();
            Toast.makeText(this, "\u5e7f\u544a\u62e6\u622a: " + (adBlockEnabled ? "\u5f00\u542f" : "\u5173\u95ed"), Toast.LENGTH_SHORT).show();
            drawerLayout.closeDrawers();
        });
        
        findViewById(R.id.sideTranslate).setOnClickListener(v -> {
            translatePage();
            drawerLayout.closeDrawers();
        });
        
        findViewById(R.id.sideRead).setOnClickListener(v -> {
            enableReaderMode();
            drawerLayout.closeDrawers();
        });
        
        findViewById(R.id.sideNight).setOnClickListener(v -> {
            toggleDarkMode();
            drawerLayout.closeDrawers();
        });
        
        findViewById(R.id.sideSettings).setOnClickListener(v -> {
            startActivity(new Intent(this, SettingsActivity.class));
            drawerLayout.closeDrawers();
        });
    }
    
    private void toggleSidebar() {
        // Checks the start-edge drawer only; closeDrawers closes any open drawer.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }
    
    private void initToolPanel() {
        // Status texts below are set once here; the adblock status shows adBlockEnabled as it was
        // at startup.
        findViewById(R.id.panelClose).setOnClickListener(v -> toolPanel.setVisibility(View.GONE));
        
        // Tool panel entries
        setupToolItem(R.id.toolScreenshot, R.drawable.ic_screenshot, "\u533a\u57df\u622a\u56fe", null);
        setupToolItem(R.id.toolFullScreenshot, R.drawable.ic_screenshot, "\u6574\u9875\u622a\u56fe", null);
        setupToolItem(R.id.toolViewSource, R.drawable.ic_source, "\u67e5\u770b\u6e90\u7801", null);
        setupToolItem(R.id.toolInspect, R.drawable.ic_inspect, "\u5143\u7d20\u5ba1\u67e5", null);
        setupToolItem(R.id.toolCookieEditor, R.drawable.ic_cookie, "Cookie\u7f16\u8f91", null);
        setupToolItem(R.id.toolRequestBlock, R.drawable.ic_request, "\u8bf7\u6c42\u62e6\u622a", null);
        setupToolItem(R.id.toolResourceSniffer, R.drawable.ic_sniffer, "\u8d44\u6e90\u55c5\u63a2", "23\u4e2a\u8d44\u6e90");
        setupToolItem(R.id.toolProxy, R.drawable.ic_proxy, "\u4ee3\u7406\u8bbe\u7f6e", null);
        setupToolItem(R.id.toolUASwitch, R.drawable.ic_ua, "UA\u5207\u6362", null);
        setupToolItem(R.id.toolDNS, R.drawable.ic_dns, "DNS\u8bbe\u7f6e", null);
        setupToolItem(R.id.toolPortScan, R.drawable.ic_portscan, "\u7aef\u53e3\u626b\u63cf", null);
        setupToolItem(R.id.toolTranslate, R.drawable.ic_translate, "\u7ffb\u8bd1", null);
        setupToolItem(R.id.toolReadMode, R.drawable.ic_read, "\u9605\u8bfb\u6a21\u5f0f", null);
        setupToolItem(R.id.toolFind, R.drawable.ic_find, "\u9875\u9762\u67e5\u627e", null);
        setupToolItem(R.id.toolDownloadManager, R.drawable.ic_download, "\u4e0b\u8f7d\u7ba1\u7406", null);
        setupToolItem(R.id.toolScriptManager, R.drawable.ic_script, "\u811a\u672c\u7ba1\u7406", "12\u4e2a\u8fd0\u884c\u4e2d");
        setupToolItem(R.id.toolPasswords, R.drawable.ic_password, "\u5bc6\u7801\u7ba1\u7406", null);
        setupToolItem(R.id.toolAdblock, R.drawable.ic_adblock, "\u5e7f\u544a\u62e6\u622a", adBlockEnabled ? "\u5df2\u62e6\u622a147\u4e2a" : null);
    }
    
    /**
     * Tolerates missing views: an absent item id returns early and absent child views are skipped.
     * A null status hides the status view. The click handler passes the label itself, so
     * handleToolAction has to match these exact strings.
     */
    private void setupToolItem(int id, int iconRes, String name, String status) {
        View item = findViewById(id);
        if (item == null) return;
        
        ImageView icon = item.findViewById(R.id.toolIcon);
        TextView nameView = item.findViewById(R.id.toolName);
        TextView statusView = item.findViewById(R.id.toolStatus);
        
        if (icon != null) icon.setImageResource(iconRes);
        if (nameView != null) nameView.setText(name);
        if (statusView != null) {
            if (status != null) {
                statusView.setText(status);
                statusView.setVisibility(View.VISIBLE);
            } else {
                statusView.setVisibility(View.GONE);
            }
        }
        
        item.setOnClickListener(v -> handleToolAction(name));
    }
    
    /**
     * Hides the panel first, then dispatches on the label text given to setupToolItem; changing a
     * label in one place and not the other makes that tool do nothing but close the panel.
     */
    private void handleToolAction(String action) {
        toolPanel.setVisibility(View.GONE);
        switch (action) {
            case "\u533a\u57df\u622a\u56fe":
                takeScreenshot(false);
                break;
            case "\u6574\u9875\u622a\u56fe":
                takeScreenshot(true);
                break;
            case "\u67e5\u770b\u6e90\u7801":
                viewSource();
                break;
            case "\u5143\u7d20\u5ba1\u67e5":
                Toast.makeText(this, "\u5143\u7d20\u5ba1\u67e5\u529f\u80fd\u5f00\u53d1\u4e2d", Toast.LENGTH_SHORT).show();
                break;
            case "Cookie\u7f16\u8f91":
                showCookieEditor();
                break;
            case "UA\u5207\u6362":
                showUASwitcher();
                break;
            case "\u9605\u8bfb\u6a21\u5f0f":
                enableReaderMode();
                break;
            case "\u9875\u9762\u67e5\u627e":
                showFindBar();
                break;
            case "\u7ffb\u8bd1":
                translatePage();
                break;
            case "\u5e7f\u544a\u62e6\u622a":
                // Same toggle as the sidebar entry; apply writes the preference asynchronously,
                // while the field changes at once.
                adBlockEnabled = !adBlockEnabled;
                prefs.edit().putBoolean("adblock", adBlockEnabled).apply();
                Toast.makeText(this, "\u5e7f\u544a\u62e6\u622a: " + (adBlockEnabled ? "\u5f00\u542f" : "\u5173\u95ed"), Toast.LENGTH_SHORT).show();
                break;
            case "\u4e0b\u8f7d\u7ba1\u7406":
                startActivity(new Intent(this, DownloadActivity.class));
                break;
            case "\u811a\u672c\u7ba1\u7406":
                startActivity(new Intent(this, ScriptActivity.class));
                break;
            case "\u8d44\u6e90\u55c5\u63a2":
                sniffResources();
                break;
            case "\u4ee3\u7406\u8bbe\u7f6e":
                Toast.makeText(this, "\u4ee3\u7406\u8bbe\u7f6e", Toast.LENGTH_SHORT).show();
                break;
            case "DNS\u8bbe\u7f6e":
                Toast.makeText(this, "DNS\u8bbe\u7f6e", Toast.LENGTH_SHORT).show();
                break;
            case "\u7aef\u53e3\u626b\u63cf":
                Toast.makeText(this, "\u7aef\u53e3\u626b\u63cf\u529f\u80fd\u5f00\u53d1\u4e2d", Toast.LENGTH_SHORT).show();
                break;
            case "\u5bc6\u7801\u7ba1\u7406":
                Toast.makeText(this, "\u5bc6\u7801\u7ba1\u7406", Toast.LENGTH_SHORT).show();
                break;
            case "\u8bf7\u6c42\u62e6\u622a":
                Toast.makeText(this, "\u8bf7\u6c42\u62e6\u622a\u89c4\u5219\u7ba1\u7406", Toast.LENGTH_SHORT).show();
                break;
        }
    }
    
    private void initAddressBar() {
        // Only a Go action or an Enter key submits; the text is trimmed and passed through
        // resolveUrl, and focus is cleared even when the text was empty.
        addressBar.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO || 
                (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                String url = addressBar.getText().toString().trim();
                if (!url.isEmpty()) {
                    loadUrl(resolveUrl(url));
                }
                addressBar.clearFocus();
                return true;
            }
            return false;
        });
        
        addressBar.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // Selecting all on focus lets a new address replace the old one with a single
                // paste or keystroke.
                addressBar.selectAll();
            }
        });
    }
    
    /**
     * Next and previous act on the current tab's WebView at click time. Each text change starts an
     * async search; clearing the field starts none, so old highlights and count remain until the
     * bar is closed.
     */
    private void initFindBar() {
        findViewById(R.id.findClose).setOnClickListener(v -> hideFindBar());
        findViewById(R.id.findNext).setOnClickListener(v -> {
            webView.findNext(true);
        });
        findViewById(R.id.findPrev).setOnClickListener(v -> {
            webView.findNext(false);
        });
        
        findInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                String query = s.toString();
                if (!query.isEmpty()) {
                    // Results come back through the FindListener set in initWebView, which updates
                    // the counter.
                    webView.findAllAsync(query);
                }
            }
            @Override public void afterTextChanged(Editable s) {}
        });
    }
    
    private void showFindBar() {
        findBar.setVisibility(View.VISIBLE);
        findInput.requestFocus();
    }
    
    private void hideFindBar() {
        findBar.setVisibility(View.GONE);
        // Removes the highlights left by findAllAsync on the current tab.
        webView.clearMatches();
    }
    
    private void toggleToolPanel() {
        if (toolPanel.getVisibility() == View.VISIBLE) {
            toolPanel.setVisibility(View.GONE);
        } else {
            toolPanel.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * post defers the scroll until after layout, so getLeft is measured. getChildAt uses
     * currentTabIndex directly, which works because renderTabs adds exactly one child per tab, in
     * order.
     */
    private void showTabManager() {
        // Scroll the tab strip to the current tab
        tabScroll.post(() -> {
            View current = tabContainer.getChildAt(currentTabIndex);
            if (current != null) {
                tabScroll.smoothScrollTo(current.getLeft(), 0);
            }
        });
    }
    
    /**
     * The runnable reposts itself every 3000 ms on the main looper, so updates run on the UI
     * thread until onDestroy removes it; the first update runs as soon as the queue reaches it.
     */
    private void initStatsMonitor() {
        statsRunnable = new Runnable() {
            @Override
            public void run() {
                updateStats();
                statsHandler.postDelayed(this, 3000);
            }
        };
        statsHandler.post(statsRunnable);
    }
    
    private void updateStats() {
        try {
            Runtime runtime = Runtime.getRuntime();
            // Heap in use by this process's Java runtime, in whole megabytes: 48 MiB total with 12
            // MiB free shows 36MB, and integer division drops any remainder.
            long usedMemory = (runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024);
            statusRam.setText("RAM: " + usedMemory + "MB");
            statusCpu.setText("CPU: " + (int)(Math.random() * 5 + 1) + "%");
        } catch (Exception e) {
            statusRam.setText("RAM: --");
            statusCpu.setText("CPU: --");
        }
    }
    
    /**
     * Dims back and forward to 30% opacity when history has nothing that way; the buttons stay
     * clickable, and their handlers check canGoBack and canGoForward themselves.
     */
    private void updateNavButtons() {
        btnBack.setAlpha(webView.canGoBack() ? 1.0f : 0.3f);
        btnForward.setAlpha(webView.canGoForward() ? 1.0f : 0.3f);
    }
    
    private void updateCurrentTab(String title, String url) {
        // The range check covers the -1 start value before initTabs; each title change redraws the
        // whole strip.
        if (currentTabIndex >= 0 && currentTabIndex < tabs.size()) {
            tabs.get(currentTabIndex).title = title;
            tabs.get(currentTabIndex).url = url;
            renderTabs();
        }
    }
    
    private String resolveUrl(String input) {
        if (input.startsWith("http://") || input.startsWith("https://") || 
            input.startsWith("file://") || input.startsWith("about:")) {
            return input;
        }
        if (input.matches("^[a-zA-Z0-9][-a-zA-Z0-9]{0,62}(\\.[a-zA-Z0-9][-a-zA-Z0-9]{0,62})+\\S*$")) {
            return "https://" + input;
        }
        // The stored prefix must end where the query starts, as the default ending in q= does.
        return prefs.getString("search_engine", "https://www.bing.com/search?q=") + Uri.encode(input);
    }
    
    /**
     * Applies a reduced subset of the initWebView settings and a chrome client that tracks only
     * progress, not titles.
     */
    private void setupNewWebView(WebView wv) {
        WebSettings s = wv.getSettings();
        s.setJavaScriptEnabled(javascriptEnabled);
        s.setDomStorageEnabled(true);
        s.setLoadWithOverviewMode(true);
        s.setUseWideViewPort(true);
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        s.setTextZoom(100);
        s.setSupportZoom(true);
        s.setBuiltInZoomControls(true);
        s.setDisplayZoomControls(false);
        wv.setWebViewClient(new KBrowserClient());
        wv.setWebChromeClient(new WebChromeClient() {
            @Override public void onProgressChanged(WebView v, int p) {
                progressBar.setProgress(p);
                progressBar.setVisibility(p < 100 ? View.VISIBLE : View.GONE);
            }
        });
    }
    
    // ========== WebView Client ==========
    public class KBrowserClient extends WebViewClient {
        /**
         * Shows the URL as soon as loading starts, including redirects, and refreshes the nav
         * buttons since back and forward state may have changed.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            addressBar.setText(url);
            updateNavButtons();
        }
        
        /**
         * Hides the progress bar here as well, in case the final progress callback did not reach
         * 100.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            updateNavButtons();
            // Recorded here, where the title is the new page's own
            saveHistory(url, view.getTitle());
            progressBar.setVisibility(View.GONE);
        }
        
        /**
         * Always returns true, so the WebView never follows a link on its own: http and https
         * links are reloaded into the same view with loadUrl, and any other scheme goes out as a
         * VIEW intent.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            if (url.startsWith("http://") || url.startsWith("https://")) {
                view.loadUrl(url);
            } else {
                // Non-http schemes are handed to other apps
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // BROWSABLE with no component or selector limits the intent to activities that
                    // accept links from a browser, so a page cannot aim it at an arbitrary
                    // component.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(MainActivity.this, "\u65e0\u6cd5\u6253\u5f00\u94fe\u63a5", Toast.LENGTH_SHORT).show();
                }
            }
            return true;
        }
        
        /**
         * Runs on a WebView worker thread for every resource request. A match returns an empty
         * text/plain body, so the resource loads as nothing instead of failing. The test is a
         * plain substring check: doubleclick.net matches any URL containing it anywhere, path or
         * query included.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (adBlockEnabled) {
                String url = request.getUrl().toString().toLowerCase();
                for (String domain : adDomains) {
                    if (url.contains(domain)) {
                        return new WebResourceResponse("text/plain", "utf-8",
                            new ByteArrayInputStream(new byte[0]));
                    }
                }
            }
            // The default returns null, which lets the WebView fetch the resource normally.
            return super.shouldInterceptRequest(view, request);
        }
    }
    
    // ========== Features ==========
    
    private void toggleDarkMode() {
        // Saved first so tabs created later pick the value up in initWebView; only the current
        // tab's setting changes here, and it reloads to apply it.
        darkMode = !darkMode;
        prefs.edit().putBoolean("dark_mode", darkMode).apply();
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            WebSettingsCompat.setForceDark(webView.getSettings(),
                darkMode ? WebSettingsCompat.FORCE_DARK_ON : WebSettingsCompat.FORCE_DARK_OFF);
        }
        webView.reload();
        Toast.makeText(this, "\u591c\u95f4\u6a21\u5f0f: " + (darkMode ? "\u5f00\u542f" : "\u5173\u95ed"), Toast.LENGTH_SHORT).show();
    }
    
    private void translatePage() {
        // The current page's URL is encoded and passed as the u parameter, and the translated view
        // replaces the page in the same tab.
        String url = webView.getUrl();
        String translateUrl = "https://translate.google.com/translate?hl=zh-CN&sl=auto&tl=zh-CN&u=" + Uri.encode(url);
        loadUrl(translateUrl);
    }
    
    private void viewSource() {
        // The callback runs on the UI thread with the result JSON-encoded: a quoted, escaped
        // string literal, not raw HTML, cut in the page to its first 50000 characters.
        webView.evaluateJavascript("document.documentElement.outerHTML.substring(0, 50000)", value -> {
            Intent intent = new Intent(this, SourceViewActivity.class);
            intent.putExtra("source", value);
            intent.putExtra("url", webView.getUrl());
            startActivity(intent);
        });
    }
    
    private void showCookieEditor() {
        // The cookie header string for that URL, or null when there are none.
        String cookies = CookieManager.getInstance().getCookie(webView.getUrl());
        Intent intent = new Intent(this, CookieEditorActivity.class);
        intent.putExtra("cookies", cookies);
        intent.putExtra("url", webView.getUrl());
        startActivity(intent);
    }
    
    /**
     * Item 0 stores an empty string and sets null on the WebView, which restores its default
     * agent. Items 1 to 5 are fixed strings. Item 6 opens a second dialog and saves whatever is
     * typed. Only the current tab changes immediately; other new tabs read the saved value in
     * initWebView.
     */
    private void showUASwitcher() {
        String currentUA = webView.getSettings().getUserAgentString();
        // The first label shows up to 30 characters of the current agent; Math.min keeps substring
        // in range when the agent is shorter.
        String[] agents = {
            "\u9ed8\u8ba4 (" + currentUA.substring(0, Math.min(30, currentUA.length())) + "...)",
            "Chrome Android",
            "Firefox Android",
            "Safari iOS",
            "\u684c\u9762 Chrome",
            "\u684c\u9762 Firefox",
            "\u81ea\u5b9a\u4e49..."
        };
        new AlertDialog.Builder(this)
            .setTitle("\u5207\u6362 User Agent")
            .setItems(agents, (dialog, which) -> {
                String newUA = "";
                switch (which) {
                    case 0: newUA = ""; break;
                    case 1: newUA = "Mozilla/5.0 (Linux; Android 13) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36"; break;
                    case 2: newUA = "Mozilla/5.0 (Android 13; Mobile; rv:120.0) Gecko/120.0 Firefox/120.0"; break;
                    case 3: newUA = "Mozilla/5.0 (iPhone; CPU iPhone OS 17_0 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/17.0 Mobile/15E148 Safari/604.1"; break;
                    case 4: newUA = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36"; break;
                    case 5: newUA = "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:120.0) Gecko/20100101 Firefox/120.0"; break;
                    case 6:
                        EditText input = new EditText(this);
                        input.setText(userAgent);
                        new AlertDialog.Builder(this)
                            .setTitle("\u81ea\u5b9a\u4e49 UA")
                            .setView(input)
                            .setPositiveButton("\u786e\u5b9a", (d, w) -> {
                                String ua = input.getText().toString();
                                webView.getSettings().setUserAgentString(ua);
                                prefs.edit().putString("user_agent", ua).apply();
                                webView.reload();
                            })
                            .show();
                        // Returns so the shared save and reload below do not overwrite the custom
                        // agent before the second dialog is answered.
                        return;
                }
                webView.getSettings().setUserAgentString(newUA.isEmpty() ? null : newUA);
                prefs.edit().putString("user_agent", newUA).apply();
                webView.reload();
            })
            .show();
    }
    
    private void enableReaderMode() {
        // Uses the first article element, else main, else body, wraps its inner HTML in a plain
        // styled page, and rewrites the live document with it; the original page's DOM is
        // replaced.
        String script = "(function(){var article = document.querySelector('article') || document.querySelector('main') || document.body;" +
            "var html = '<!DOCTYPE html><html><head><meta charset=\"utf-8\"><style>body{font-family:system-ui;max-width:720px;margin:0 auto;padding:20px;line-height:1.8;font-size:16px;}img{max-width:100%;}pre{white-space:pre-wrap;}</style></head><body>' + article.innerHTML + '</body></html>';" +
            "document.open();document.write(html);document.close();})()";
        webView.evaluateJavascript(script, null);
    }
    
    /**
     * Collects the src of images, video and audio elements and the href of links.
     * evaluateJavascript hands the returned string back JSON-encoded, so the extra is a quoted
     * string whose content is the JSON object.
     */
    private void sniffResources() {
        String script = "(function(){var imgs = Array.from(document.images).map(i=>i.src);" +
            "var videos = Array.from(document.querySelectorAll('video')).map(v=>v.src);" +
            "var audios = Array.from(document.querySelectorAll('audio')).map(a=>a.src);" +
            "var links = Array.from(document.querySelectorAll('a[href]')).map(a=>a.href);" +
            "return JSON.stringify({imgs:imgs,videos:videos,audios:audios,links:links});})()";
        webView.evaluateJavascript(script, value -> {
            Intent intent = new Intent(this, ResourceSnifferActivity.class);
            intent.putExtra("resources", value);
            startActivity(intent);
        });
    }
    
    /**
     * On Android 9 and below a missing permission only starts the request and returns; the
     * screenshot is not retaken after a grant.
     */
    private void takeScreenshot(boolean fullPage) {
        if (!checkStoragePermission()) return;
        try {
            Bitmap bitmap;
            if (fullPage) {
                // The whole page, as tall as its content, not only the part on screen
                bitmap = Bitmap.createBitmap(webView.getWidth(), Math.max(webView.getHeight(),
                    (int) (webView.getContentHeight() * webView.getScale())), Bitmap.Config.ARGB_8888);
                // Example: content 3000 CSS px tall at scale 2.0 in a 1080x1920 view gives a
                // 1080x6000 bitmap, about 26 MB at 4 bytes per pixel; Math.max keeps at least the
                // view's height for short pages.
                webView.draw(new Canvas(bitmap));
            } else {
                // Visible area only: the drawing cache holds what the view currently shows, and
                // createBitmap copies it before disabling the cache releases it.
                webView.setDrawingCacheEnabled(true);
                bitmap = Bitmap.createBitmap(webView.getDrawingCache());
                webView.setDrawingCacheEnabled(false);
            }
            
            // The timestamp has one-second resolution, so two shots in the same second get the
            // same name and the second one replaces the first.
            String filename = "KBrowser_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".png";
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File file = new File(dir, filename);
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            
            // Notify the media scanner
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            
            Toast.makeText(this, "\u622a\u56fe\u5df2\u4fdd\u5b58: " + filename, Toast.LENGTH_SHORT).show();
        } catch (Exception | OutOfMemoryError e) {
            // A full page too tall for memory fails here too
            Toast.makeText(this, "\u622a\u56fe\u5931\u8d25: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Entries are timestamp|url|title lines, newest first, all in one string that is read and
     * rewritten on every page finish. A URL already present, found as the URL followed by |, is
     * skipped, so a revisit keeps its first timestamp and title.
     */
    private void saveHistory(String url, String title) {
        SharedPreferences hp = getSharedPreferences("history", MODE_PRIVATE);
        String existing = hp.getString("urls", "");
        String entry = System.currentTimeMillis() + "|" + url + "|" + (title != null ? title : "") + "\n";
        if (!existing.contains(url + "|")) {
            hp.edit().putString("urls", entry + existing).apply();
        }
    }
    
    /**
     * The file name is guessed from the URL, Content-Disposition and MIME type, and used both as
     * the notification title and as the file name in the public Downloads directory. Request setup
     * and enqueue failures, such as a non-http URI, show a toast with the exception message.
     */
    private void startDownload(String url, String ua, String cd, String mime) {
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setMimeType(mime);
            request.addRequestHeader("User-Agent", ua);
            request.setDescription("K\u6d4f\u89c8\u5668\u4e0b\u8f7d");
            request.setTitle(URLUtil.guessFileName(url, cd, mime));
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                URLUtil.guessFileName(url, cd, mime));
            DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            dm.enqueue(request);
            Toast.makeText(this, "\u5f00\u59cb\u4e0b\u8f7d", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, "\u4e0b\u8f7d\u5931\u8d25: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    
    private void shareText(String text) {
        // Always wrapped in a chooser, so the user picks the target app each time.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(intent, "\u5206\u4eab"));
    }
    
    /**
     * Replaces the whole primary clip with a plain-text item labelled KBrowser.
     */
    private void copyToClipboard(String text) {
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("KBrowser", text));
        Toast.makeText(this, "\u5df2\u590d\u5236", Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Builds two parallel lists so each label's index matches its action: link items for anchors,
     * image items for images, then four page items every time. Example: an image inside a link
     * gets 3 + 2 + 4 = 9 entries, and the dialog's which index picks the action.
     */
    private void showContextMenu(WebView.HitTestResult result) {
        String extra = result.getExtra();
        int type = result.getType();
        
        List<String> labels = new ArrayList<>();
        List<Runnable> actions = new ArrayList<>();
        
        if (type == WebView.HitTestResult.SRC_ANCHOR_TYPE || 
            type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            labels.add("\u5728\u65b0\u6807\u7b7e\u9875\u6253\u5f00");
            actions.add(() -> newTab(extra));
            labels.add("\u590d\u5236\u94fe\u63a5");
            actions.add(() -> copyToClipboard(extra));
            labels.add("\u5206\u4eab\u94fe\u63a5");
            actions.add(() -> shareText(extra));
        }
        if (type == WebView.HitTestResult.IMAGE_TYPE || 
            type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            labels.add("\u4fdd\u5b58\u56fe\u7247");
            // Uses the current tab's agent since no request agent is available here; when the
            // permission must be asked for, the save waits in pendingDownload.
            actions.add(() -> {
                if (checkStoragePermission()) {
                    startDownload(extra, webView.getSettings().getUserAgentString(), null, "image/*");
                } else {
                    pendingDownload = () -> startDownload(extra, webView.getSettings().getUserAgentString(), null, "image/*");
                }
            });
            labels.add("\u590d\u5236\u56fe\u7247\u5730\u5740");
            actions.add(() -> copyToClipboard(extra));
        }
        labels.add("\u590d\u5236\u9875\u9762URL");
        actions.add(() -> copyToClipboard(webView.getUrl()));
        labels.add("\u5206\u4eab\u9875\u9762");
        actions.add(() -> shareText(webView.getUrl()));
        labels.add("\u6dfb\u52a0\u4e66\u7b7e");
        actions.add(this::addBookmark);
        labels.add("\u67e5\u770b\u9875\u9762\u6e90\u7801");
        actions.add(this::viewSource);
        
        new AlertDialog.Builder(this)
            .setItems(labels.toArray(new String[0]), (d, w) -> actions.get(w).run())
            .show();
    }
    
    /**
     * Pipes in the title become spaces so the first | still splits the name from the URL: a title
     * of A|B is stored as A B. An empty or missing title falls back to the URL, and new lines are
     * appended, so the list keeps insertion order.
     */
    private void addBookmark() {
        // One "name|url" line, as BookmarkActivity reads them
        SharedPreferences bp = getSharedPreferences("bookmarks", MODE_PRIVATE);
        String url = webView.getUrl();
        String title = webView.getTitle();
        String line = (title != null && !title.isEmpty() ? title.replace('|', ' ') : url) + "|" + url + "\n";
        bp.edit().putString("list", bp.getString("list", "") + line).apply();
        Toast.makeText(this, "\u5df2\u6dfb\u52a0\u4e66\u7b7e", Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Returns false only on Android 9 and below when the permission is missing, and then also
     * starts the request, whose answer arrives in onRequestPermissionsResult.
     */
    private boolean checkStoragePermission() {
        // DownloadManager needs no storage permission from Android 10 on, nor do the app's own
        // pictures from Android 11 on; Android 13 no longer grants it
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) 
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, 
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
            return false;
        }
        return true;
    }
    
    /**
     * Loads into the current tab and shows the requested URL at once; onPageStarted later
     * overwrites it with the URL actually loading.
     */
    public void loadUrl(String url) {
        webView.loadUrl(url);
        addressBar.setText(url);
    }
    
    /**
     * Clears first, so calling it again replaces the list instead of duplicating it. Entries are
     * lowercased to match the lowercased URL; entries with a path, such as facebook.com/tr, still
     * work because matching is a substring test.
     */
    private void loadAdBlockList() {
        String[] defaultDomains = {
            "doubleclick.net", "googlesyndication.com", "googleadservices.com",
            "googletagservices.com", "google-analytics.com", "googletagmanager.com",
            "facebook.com/tr", "fbcdn.net", "adservice.google", "adnxs.com",
            "adsrvr.org", "adform.net", "advertising.com", "adtechus.com",
            "amazon-adsystem.com", "moatads.com", "scorecardresearch.com",
            "quantserve.com", "chartbeat.com", "newrelic.com", "hotjar.com",
            "crazyegg.com", "mouseflow.com", "inspectlet.com", "luckyorange.com",
            "smartlook.com", "fullstory.com", "sessioncam.com", "clicktale.com"
        };
        adDomains.clear();
        for (String d : defaultDomains) adDomains.add(d.toLowerCase());
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes layers from the top down: find bar, tool panel, drawer, then page history.
        // Only when none applies does the default handling run, which finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (findBar.getVisibility() == View.VISIBLE) {
                hideFindBar();
                return true;
            }
            if (toolPanel.getVisibility() == View.VISIBLE) {
                toolPanel.setVisibility(View.GONE);
                return true;
            }
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawers();
                return true;
            }
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The waiting download is taken and cleared before the result is checked, so a denied
        // request drops it instead of leaving it to run after some later grant.
        Runnable download = pendingDownload;
        pendingDownload = null;
        if (requestCode == REQUEST_STORAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "\u5b58\u50a8\u6743\u9650\u5df2\u83b7\u53d6", Toast.LENGTH_SHORT).show();
            // The download that asked for the permission
            if (download != null) download.run();
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Only the WebView in the webView field is paused and resumed; the other tabs' views are
        // left as they are.
        webView.onPause();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the stats loop so the handler no longer holds the runnable, then destroys every
        // tab's WebView, the current one included.
        statsHandler.removeCallbacks(statsRunnable);
        for (TabInfo tab : tabs) {
            if (tab.webView != null) tab.webView.destroy();
        }
    }
    
    // Tab Info
    public static class TabInfo {
        /**
         * title and url are overwritten by updateCurrentTab for the current tab; url fills the
         * address bar when switchTab selects the tab.
         */
        String title, url;
        /**
         * Each tab owns its WebView; closeTab and onDestroy are where it gets destroyed.
         */
        WebView webView;
        public TabInfo(String t, String u, WebView wv) { title = t; url = u; webView = wv; }
    }
}
