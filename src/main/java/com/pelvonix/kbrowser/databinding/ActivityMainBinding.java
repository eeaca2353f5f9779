/*
 * Connects the views of the activity_main layout to typed fields so callers can reach them without
 * repeated lookups. Either inflate method builds the view tree from the layout, adds it to a
 * parent if asked, and hands the inflated root to bind. bind can also be used on a tree inflated
 * elsewhere. bind finds each child by id in a fixed order, wraps the eighteen tool entries in
 * ItemToolBinding, and passes everything to the private constructor, which only stores the
 * references. The first required view that is not found stops binding with a NullPointerException
 * naming that id.
 */
package com.pelvonix.kbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.pelvonix.kbrowser.R;

/**
 * Holds only references into one inflated tree and keeps no other state, so each bind call yields
 * a separate instance tied to the tree it was given.
 */
public final class ActivityMainBinding {
  /**
   * Root of the inflated tree. bind fills this field and drawerLayout with the same DrawerLayout
   * object, so the two fields always refer to one view.
   */
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Found below the root by id addressBar. The result of findChildViewById is cast to the declared
   * EditText type at the call site, so a view of another class under that id makes bind fail with
   * a ClassCastException rather than a null.
   */
  @NonNull
  public final EditText addressBar;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnForward;

  @NonNull
  public final ImageView btnMenu;

  @NonNull
  public final ImageView btnMore;

  @NonNull
  public final ImageView btnRefresh;

  /**
   * Not looked up by id: bind casts the root view itself, so this is identical to rootView and to
   * what getRoot returns.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout findBar;

  @NonNull
  public final ImageView findClose;

  @NonNull
  public final TextView findCount;

  @NonNull
  public final EditText findInput;

  @NonNull
  public final ImageView findNext;

  @NonNull
  public final ImageView findPrev;

  @NonNull
  public final ImageView panelClose;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView sideAdblock;

  @NonNull
  public final ImageView sideBookmark;

  @NonNull
  public final ImageView sideDownload;

  @NonNull
  public final ImageView sideHistory;

  @NonNull
  public final ImageView sideHome;

  @NonNull
  public final ImageView sideNight;

  @NonNull
  public final ImageView sideRead;

  @NonNull
  public final ImageView sideScript;

  @NonNull
  public final ImageView sideSettings;

  @NonNull
  public final ImageView sideTranslate;

  @NonNull
  public final LinearLayout sidebar;

  @NonNull
  public final TextView statusApp;

  @NonNull
  public final LinearLayout statusBar;

  @NonNull
  public final TextView statusCpu;

  @NonNull
  public final TextView statusRam;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final LinearLayout tabContainer;

  @NonNull
  public final TextView tabCount;

  @NonNull
  public final HorizontalScrollView tabScroll;

  /**
   * Every tool field except toolPanel holds an ItemToolBinding built over the view with that id,
   * not the view itself.
   */
  @NonNull
  public final ItemToolBinding toolAdblock;

  @NonNull
  public final ItemToolBinding toolCookieEditor;

  @NonNull
  public final ItemToolBinding toolDNS;

  @NonNull
  public final ItemToolBinding toolDownloadManager;

  @NonNull
  public final ItemToolBinding toolFind;

  @NonNull
  public final ItemToolBinding toolFullScreenshot;

  @NonNull
  public final ItemToolBinding toolInspect;

  /**
   * Typed as a plain LinearLayout and stored directly, unlike the tool entries around it, which
   * are wrapped.
   */
  @NonNull
  public final LinearLayout toolPanel;

  @NonNull
  public final ItemToolBinding toolPasswords;

  @NonNull
  public final ItemToolBinding toolPortScan;

  @NonNull
  public final ItemToolBinding toolProxy;

  @NonNull
  public final ItemToolBinding toolReadMode;

  @NonNull
  public final ItemToolBinding toolRequestBlock;

  @NonNull
  public final ItemToolBinding toolResourceSniffer;

  @NonNull
  public final ItemToolBinding toolScreenshot;

  @NonNull
  public final ItemToolBinding toolScriptManager;

  @NonNull
  public final ItemToolBinding toolTranslate;

  @NonNull
  public final ItemToolBinding toolUASwitch;

  @NonNull
  public final ItemToolBinding toolViewSource;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final WebView webView;

  /**
   * Private, so instances come only from bind, which is the only place the null checks happen. The
   * constructor stores each argument as given, without checking it.
   */
  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull EditText addressBar,
      @NonNull ImageView btnBack, @NonNull ImageView btnForward, @NonNull ImageView btnMenu,
      @NonNull ImageView btnMore, @NonNull ImageView btnRefresh, @NonNull DrawerLayout drawerLayout,
      @NonNull LinearLayout findBar, @NonNull ImageView findClose, @NonNull TextView findCount,
      @NonNull EditText findInput, @NonNull ImageView findNext, @NonNull ImageView findPrev,
      @NonNull ImageView panelClose, @NonNull ProgressBar progressBar,
      @NonNull ImageView sideAdblock, @NonNull ImageView sideBookmark,
      @NonNull ImageView sideDownload, @NonNull ImageView sideHistory, @NonNull ImageView sideHome,
      @NonNull ImageView sideNight, @NonNull ImageView sideRead, @NonNull ImageView sideScript,
      @NonNull ImageView sideSettings, @NonNull ImageView sideTranslate,
      @NonNull LinearLayout sidebar, @NonNull TextView statusApp, @NonNull LinearLayout statusBar,
      @NonNull TextView statusCpu, @NonNull TextView statusRam, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull LinearLayout tabContainer, @NonNull TextView tabCount,
      @NonNull HorizontalScrollView tabScroll, @NonNull ItemToolBinding toolAdblock,
      @NonNull ItemToolBinding toolCookieEditor, @NonNull ItemToolBinding toolDNS,
      @NonNull ItemToolBinding toolDownloadManager, @NonNull ItemToolBinding toolFind,
      @NonNull ItemToolBinding toolFullScreenshot, @NonNull ItemToolBinding toolInspect,
      @NonNull LinearLayout toolPanel, @NonNull ItemToolBinding toolPasswords,
      @NonNull ItemToolBinding toolPortScan, @NonNull ItemToolBinding toolProxy,
      @NonNull ItemToolBinding toolReadMode, @NonNull ItemToolBinding toolRequestBlock,
      @NonNull ItemToolBinding toolResourceSniffer, @NonNull ItemToolBinding toolScreenshot,
      @NonNull ItemToolBinding toolScriptManager, @NonNull ItemToolBinding toolTranslate,
      @NonNull ItemToolBinding toolUASwitch, @NonNull ItemToolBinding toolViewSource,
      @NonNull LinearLayout topBar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.addressBar = addressBar;
    this.btnBack = btnBack;
    this.btnForward = btnForward;
    this.btnMenu = btnMenu;
    this.btnMore = btnMore;
    this.btnRefresh = btnRefresh;
    this.drawerLayout = drawerLayout;
    this.findBar = findBar;
    this.findClose = findClose;
    this.findCount = findCount;
    this.findInput = findInput;
    this.findNext = findNext;
    this.findPrev = findPrev;
    this.panelClose = panelClose;
    this.progressBar = progressBar;
    this.sideAdblock = sideAdblock;
    this.sideBookmark = sideBookmark;
    this.sideDownload = sideDownload;
    this.sideHistory = sideHistory;
    this.sideHome = sideHome;
    this.sideNight = sideNight;
    this.sideRead = sideRead;
    this.sideScript = sideScript;
    this.sideSettings = sideSettings;
    this.sideTranslate = sideTranslate;
    this.sidebar = sidebar;
    this.statusApp = statusApp;
    this.statusBar = statusBar;
    this.statusCpu = statusCpu;
    this.statusRam = statusRam;
    this.swipeRefresh = swipeRefresh;
    this.tabContainer = tabContainer;
    this.tabCount = tabCount;
    this.tabScroll = tabScroll;
    this.toolAdblock = toolAdblock;
    this.toolCookieEditor = toolCookieEditor;
    this.toolDNS = toolDNS;
    this.toolDownloadManager = toolDownloadManager;
    this.toolFind = toolFind;
    this.toolFullScreenshot = toolFullScreenshot;
    this.toolInspect = toolInspect;
    this.toolPanel = toolPanel;
    this.toolPasswords = toolPasswords;
    this.toolPortScan = toolPortScan;
    this.toolProxy = toolProxy;
    this.toolReadMode = toolReadMode;
    this.toolRequestBlock = toolRequestBlock;
    this.toolResourceSniffer = toolResourceSniffer;
    this.toolScreenshot = toolScreenshot;
    this.toolScriptManager = toolScriptManager;
    this.toolTranslate = toolTranslate;
    this.toolUASwitch = toolUASwitch;
    this.toolViewSource = toolViewSource;
    this.topBar = topBar;
    this.webView = webView;
  }

  /**
   * Returns the DrawerLayout at the top of activity_main, the same object held in drawerLayout. It
   * is typed as DrawerLayout so callers need no cast.
   */
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching. Because there is no parent,
   * the inflated root gets no layout parameters generated from one.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With true and a null parent, the addView
   * call fails with a NullPointerException.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the inflated root rather than
    // parent. A non-null parent can still generate the root's layout parameters from the XML. The
    // attach is then done by hand, so bind always receives the activity_main root.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // addView reuses the layout parameters generated at inflation, so the root keeps the sizes
      // declared in its XML.
      parent.addView(root);
    }
    // If a required view is missing, bind throws here after any attach has already happened, so
    // the root stays in parent.
    return bind(root);
  }

  /**
   * Accepts any view whose tree matches activity_main. Lookups run in ordinal order of the id
   * names, and the first absent id ends the method with an exception, so later views are not
   * checked. A root that is not a DrawerLayout fails with ClassCastException at the cast after the
   * button lookups, before the find views are checked.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Holds the id being looked up. After a break it is still the id of the missing view, which
    // the error message below depends on, so each lookup must assign id before calling
    // findChildViewById.
    int id;
    // Labeled block used as a single exit for every missing view. A break skips the return at the
    // end and falls through to the exception, so the block only finishes normally by returning a
    // binding.
    missingId: {
      id = R.id.addressBar;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when nothing below carries the id.
      EditText addressBar = ViewBindings.findChildViewById(rootView, id);
      if (addressBar == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnForward;
      ImageView btnForward = ViewBindings.findChildViewById(rootView, id);
      if (btnForward == null) {
        break missingId;
      }

      id = R.id.btnMenu;
      ImageView btnMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnMenu == null) {
        break missingId;
      }

      id = R.id.btnMore;
      ImageView btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.btnRefresh;
      ImageView btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      // The drawerLayout field is taken by casting the root, with no lookup and no null check,
      // because findChildViewById never returns the root.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.findBar;
      // Lookups continue on the same root. Reaching this point means the cast above succeeded, so
      // the root is known to be a DrawerLayout.
      LinearLayout findBar = ViewBindings.findChildViewById(rootView, id);
      if (findBar == null) {
        break missingId;
      }

      id = R.id.findClose;
      ImageView findClose = ViewBindings.findChildViewById(rootView, id);
      if (findClose == null) {
        break missingId;
      }

      id = R.id.findCount;
      TextView findCount = ViewBindings.findChildViewById(rootView, id);
      if (findCount == null) {
        break missingId;
      }

      id = R.id.findInput;
      EditText findInput = ViewBindings.findChildViewById(rootView, id);
      if (findInput == null) {
        break missingId;
      }

      id = R.id.findNext;
      ImageView findNext = ViewBindings.findChildViewById(rootView, id);
      if (findNext == null) {
        break missingId;
      }

      id = R.id.findPrev;
      ImageView findPrev = ViewBindings.findChildViewById(rootView, id);
      if (findPrev == null) {
        break missingId;
      }

      id = R.id.panelClose;
      ImageView panelClose = ViewBindings.findChildViewById(rootView, id);
      if (panelClose == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sideAdblock;
      ImageView sideAdblock = ViewBindings.findChildViewById(rootView, id);
      if (sideAdblock == null) {
        break missingId;
      }

      id = R.id.sideBookmark;
      ImageView sideBookmark = ViewBindings.findChildViewById(rootView, id);
      if (sideBookmark == null) {
        break missingId;
      }

      id = R.id.sideDownload;
      ImageView sideDownload = ViewBindings.findChildViewById(rootView, id);
      if (sideDownload == null) {
        break missingId;
      }

      id = R.id.sideHistory;
      ImageView sideHistory = ViewBindings.findChildViewById(rootView, id);
      if (sideHistory == null) {
        break missingId;
      }

      id = R.id.sideHome;
      ImageView sideHome = ViewBindings.findChildViewById(rootView, id);
      if (sideHome == null) {
        break missingId;
      }

      id = R.id.sideNight;
      ImageView sideNight = ViewBindings.findChildViewById(rootView, id);
      if (sideNight == null) {
        break missingId;
      }

      id = R.id.sideRead;
      ImageView sideRead = ViewBindings.findChildViewById(rootView, id);
      if (sideRead == null) {
        break missingId;
      }

      id = R.id.sideScript;
      ImageView sideScript = ViewBindings.findChildViewById(rootView, id);
      if (sideScript == null) {
        break missingId;
      }

      id = R.id.sideSettings;
      ImageView sideSettings = ViewBindings.findChildViewById(rootView, id);
      if (sideSettings == null) {
        break missingId;
      }

      id = R.id.sideTranslate;
      ImageView sideTranslate = ViewBindings.findChildViewById(rootView, id);
      if (sideTranslate == null) {
        break missingId;
      }

      id = R.id.sidebar;
      LinearLayout sidebar = ViewBindings.findChildViewById(rootView, id);
      if (sidebar == null) {
        break missingId;
      }

      id = R.id.statusApp;
      TextView statusApp = ViewBindings.findChildViewById(rootView, id);
      if (statusApp == null) {
        break missingId;
      }

      id = R.id.statusBar;
      LinearLayout statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.statusCpu;
      TextView statusCpu = ViewBindings.findChildViewById(rootView, id);
      if (statusCpu == null) {
        break missingId;
      }

      id = R.id.statusRam;
      TextView statusRam = ViewBindings.findChildViewById(rootView, id);
      if (statusRam == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      // The cast at the call site requires the view with this id to be a SwipeRefreshLayout or a
      // subclass of it.
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tabContainer;
      LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      id = R.id.tabCount;
      TextView tabCount = ViewBindings.findChildViewById(rootView, id);
      if (tabCount == null) {
        break missingId;
      }

      id = R.id.tabScroll;
      HorizontalScrollView tabScroll = ViewBindings.findChildViewById(rootView, id);
      if (tabScroll == null) {
        break missingId;
      }

      // Tool entries are looked up as plain View and checked for null here, so a missing entry is
      // reported under its own id before ItemToolBinding.bind is called on it.
      id = R.id.toolAdblock;
      View toolAdblock = ViewBindings.findChildViewById(rootView, id);
      if (toolAdblock == null) {
        break missingId;
      }
      // If ItemToolBinding.bind throws, the exception is not caught here and propagates out of
      // this method unchanged.
      ItemToolBinding binding_toolAdblock = ItemToolBinding.bind(toolAdblock);

      id = R.id.toolCookieEditor;
      View toolCookieEditor = ViewBindings.findChildViewById(rootView, id);
      if (toolCookieEditor == null) {
        break missingId;
      }
      ItemToolBinding binding_toolCookieEditor = ItemToolBinding.bind(toolCookieEditor);

      id = R.id.toolDNS;
      View toolDNS = ViewBindings.findChildViewById(rootView, id);
      if (toolDNS == null) {
        break missingId;
      }
      ItemToolBinding binding_toolDNS = ItemToolBinding.bind(toolDNS);

      id = R.id.toolDownloadManager;
      View toolDownloadManager = ViewBindings.findChildViewById(rootView, id);
      if (toolDownloadManager == null) {
        break missingId;
      }
      ItemToolBinding binding_toolDownloadManager = ItemToolBinding.bind(toolDownloadManager);

      id = R.id.toolFind;
      View toolFind = ViewBindings.findChildViewById(rootView, id);
      if (toolFind == null) {
        break missingId;
      }
      ItemToolBinding binding_toolFind = ItemToolBinding.bind(toolFind);

      id = R.id.toolFullScreenshot;
      View toolFullScreenshot = ViewBindings.findChildViewById(rootView, id);
      if (toolFullScreenshot == null) {
        break missingId;
      }
      ItemToolBinding binding_toolFullScreenshot = ItemToolBinding.bind(toolFullScreenshot);

      id = R.id.toolInspect;
      View toolInspect = ViewBindings.findChildViewById(rootView, id);
      if (toolInspect == null) {
        break missingId;
      }
      ItemToolBinding binding_toolInspect = ItemToolBinding.bind(toolInspect);

      // toolPanel sits among the tool lookups because of the name order, but it is bound directly
      // as a LinearLayout and not wrapped.
      id = R.id.toolPanel;
      LinearLayout toolPanel = ViewBindings.findChildViewById(rootView, id);
      if (toolPanel == null) {
        break missingId;
      }

      id = R.id.toolPasswords;
      View toolPasswords = ViewBindings.findChildViewById(rootView, id);
      if (toolPasswords == null) {
        break missingId;
      }
      ItemToolBinding binding_toolPasswords = ItemToolBinding.bind(toolPasswords);

      id = R.id.toolPortScan;
      View toolPortScan = ViewBindings.findChildViewById(rootView, id);
      if (toolPortScan == null) {
        break missingId;
      }
      ItemToolBinding binding_toolPortScan = ItemToolBinding.bind(toolPortScan);

      id = R.id.toolProxy;
      View toolProxy = ViewBindings.findChildViewById(rootView, id);
      if (toolProxy == null) {
        break missingId;
      }
      ItemToolBinding binding_toolProxy = ItemToolBinding.bind(toolProxy);

      id = R.id.toolReadMode;
      View toolReadMode = ViewBindings.findChildViewById(rootView, id);
      if (toolReadMode == null) {
        break missingId;
      }
      ItemToolBinding binding_toolReadMode = ItemToolBinding.bind(toolReadMode);

      id = R.id.toolRequestBlock;
      View toolRequestBlock = ViewBindings.findChildViewById(rootView, id);
      if (toolRequestBlock == null) {
        break missingId;
      }
      ItemToolBinding binding_toolRequestBlock = ItemToolBinding.bind(toolRequestBlock);

      id = R.id.toolResourceSniffer;
      View toolResourceSniffer = ViewBindings.findChildViewById(rootView, id);
      if (toolResourceSniffer == null) {
        break missingId;
      }
      ItemToolBinding binding_toolResourceSniffer = ItemToolBinding.bind(toolResourceSniffer);

      id = R.id.toolScreenshot;
      View toolScreenshot = ViewBindings.findChildViewById(rootView, id);
      if (toolScreenshot == null) {
        break missingId;
      }
      ItemToolBinding binding_toolScreenshot = ItemToolBinding.bind(toolScreenshot);

      id = R.id.toolScriptManager;
      View toolScriptManager = ViewBindings.findChildViewById(rootView, id);
      if (toolScriptManager == null) {
        break missingId;
      }
      ItemToolBinding binding_toolScriptManager = ItemToolBinding.bind(toolScriptManager);

      id = R.id.toolTranslate;
      View toolTranslate = ViewBindings.findChildViewById(rootView, id);
      if (toolTranslate == null) {
        break missingId;
      }
      ItemToolBinding binding_toolTranslate = ItemToolBinding.bind(toolTranslate);

      id = R.id.toolUASwitch;
      View toolUASwitch = ViewBindings.findChildViewById(rootView, id);
      if (toolUASwitch == null) {
        break missingId;
      }
      ItemToolBinding binding_toolUASwitch = ItemToolBinding.bind(toolUASwitch);

      id = R.id.toolViewSource;
      View toolViewSource = ViewBindings.findChildViewById(rootView, id);
      if (toolViewSource == null) {
        break missingId;
      }
      ItemToolBinding binding_toolViewSource = ItemToolBinding.bind(toolViewSource);

      id = R.id.topBar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView argument, and drawerLayout receives the
      // same object. Arguments are positional and many share a type, so swapping two ImageView
      // arguments would still compile; keep this list in the constructor's parameter order.
      return new ActivityMainBinding((DrawerLayout) rootView, addressBar, btnBack, btnForward,
          btnMenu, btnMore, btnRefresh, drawerLayout, findBar, findClose, findCount, findInput,
          findNext, findPrev, panelClose, progressBar, sideAdblock, sideBookmark, sideDownload,
          sideHistory, sideHome, sideNight, sideRead, sideScript, sideSettings, sideTranslate,
          sidebar, statusApp, statusBar, statusCpu, statusRam, swipeRefresh, tabContainer, tabCount,
          tabScroll, binding_toolAdblock, binding_toolCookieEditor, binding_toolDNS,
          binding_toolDownloadManager, binding_toolFind, binding_toolFullScreenshot,
          binding_toolInspect, toolPanel, binding_toolPasswords, binding_toolPortScan,
          binding_toolProxy, binding_toolReadMode, binding_toolRequestBlock,
          binding_toolResourceSniffer, binding_toolScreenshot, binding_toolScriptManager,
          binding_toolTranslate, binding_toolUASwitch, binding_toolViewSource, topBar, webView);
    }
    // getResourceName turns the id that failed into package:type/entry form. For example, a
    // missing webView gives a name ending in id/webView.
    String missingId = rootView.getResources().getResourceName(id);
    // An absent view is reported as a NullPointerException. Callers that inflate a layout lacking
    // any of these ids see it at bind time, not later when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
