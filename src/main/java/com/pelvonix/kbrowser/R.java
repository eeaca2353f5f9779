package com.pelvonix.kbrowser;

/**
 * KBrowser R 类
 */
public final class R {

    private R() {}  // 私有构造函数防止实例化

    /**
     * color 资源
     */
    public static final class color {
        private color() {}

        public static final int accent = 2131034137;
        public static final int accent_dim = 2131034138;
        public static final int amoled_bg = 2131034141;
        public static final int amoled_surface = 2131034142;
        public static final int amoled_text = 2131034143;
        public static final int amoled_text_dim = 2131034144;
        public static final int bg_elevated = 2131034151;
        public static final int bg_primary = 2131034152;
        public static final int bg_secondary = 2131034153;
        public static final int bg_tertiary = 2131034154;
        public static final int border = 2131034155;
        public static final int divider = 2131034210;
        public static final int error = 2131034211;
        public static final int glass_bg = 2131034216;
        public static final int glass_bg_strong = 2131034217;
        public static final int glass_border = 2131034218;
        public static final int glass_border_strong = 2131034219;
        public static final int glass_highlight = 2131034220;
        public static final int home_bg_end = 2131034223;
        public static final int home_bg_start = 2131034224;
        public static final int scrim = 2131034723;
        public static final int success = 2131034728;
        public static final int text_primary = 2131034735;
        public static final int text_secondary = 2131034736;
        public static final int text_tertiary = 2131034737;
        public static final int transparent = 2131034740;
        public static final int warning = 2131034741;
    }

    /**
     * drawable 资源
     */
    public static final class drawable {
        private drawable() {}

        public static final int bg_address_bar = 2131165299;
        public static final int bg_glass_address = 2131165300;
        public static final int bg_glass_card = 2131165301;
        public static final int bg_glass_panel = 2131165302;
        public static final int bg_glass_search = 2131165303;
        public static final int bg_glass_toolbar = 2131165304;
        public static final int bg_home_gradient = 2131165305;
        public static final int bg_progress = 2131165306;
        public static final int bg_search_box = 2131165307;
        public static final int bg_tab_active = 2131165308;
        public static final int bg_tab_inactive = 2131165309;
        public static final int ic_adblock = 2131165323;
        public static final int ic_back = 2131165324;
        public static final int ic_bookmark = 2131165325;
        public static final int ic_close = 2131165327;
        public static final int ic_cookie = 2131165328;
        public static final int ic_dns = 2131165329;
        public static final int ic_down = 2131165330;
        public static final int ic_download = 2131165331;
        public static final int ic_find = 2131165332;
        public static final int ic_forward = 2131165333;
        public static final int ic_history = 2131165334;
        public static final int ic_home = 2131165335;
        public static final int ic_inspect = 2131165336;
        public static final int ic_launcher_foreground = 2131165338;
        public static final int ic_menu = 2131165342;
        public static final int ic_more = 2131165343;
        public static final int ic_night = 2131165348;
        public static final int ic_password = 2131165349;
        public static final int ic_portscan = 2131165350;
        public static final int ic_proxy = 2131165351;
        public static final int ic_read = 2131165352;
        public static final int ic_refresh = 2131165353;
        public static final int ic_request = 2131165354;
        public static final int ic_screenshot = 2131165355;
        public static final int ic_script = 2131165356;
        public static final int ic_settings = 2131165357;
        public static final int ic_shield = 2131165358;
        public static final int ic_site_baidu = 2131165359;
        public static final int ic_site_bilibili = 2131165360;
        public static final int ic_site_bing = 2131165361;
        public static final int ic_site_douyin = 2131165362;
        public static final int ic_site_github = 2131165363;
        public static final int ic_site_google = 2131165364;
        public static final int ic_site_jd = 2131165365;
        public static final int ic_site_taobao = 2131165366;
        public static final int ic_site_weibo = 2131165367;
        public static final int ic_site_xhs = 2131165368;
        public static final int ic_site_youtube = 2131165369;
        public static final int ic_site_zhihu = 2131165370;
        public static final int ic_sniffer = 2131165371;
        public static final int ic_source = 2131165372;
        public static final int ic_translate = 2131165373;
        public static final int ic_ua = 2131165374;
        public static final int ic_up = 2131165375;
    }

    /**
     * id 资源
     */
    public static final class id {
        private id() {}

        public static final int addressBar = 2131230791;
        public static final int btnBack = 2131230819;
        public static final int btnBookmark = 2131230820;
        public static final int btnClear = 2131230821;
        public static final int btnDownload = 2131230822;
        public static final int btnForward = 2131230823;
        public static final int btnHistory = 2131230824;
        public static final int btnMenu = 2131230825;
        public static final int btnMore = 2131230826;
        public static final int btnRefresh = 2131230827;
        public static final int btnSettings = 2131230828;
        public static final int drawerLayout = 2131230896;
        public static final int findBar = 2131230917;
        public static final int findClose = 2131230918;
        public static final int findCount = 2131230919;
        public static final int findInput = 2131230920;
        public static final int findNext = 2131230921;
        public static final int findPrev = 2131230922;
        public static final int listContainer = 2131230974;
        public static final int panelClose = 2131231059;
        public static final int progressBar = 2131231074;
        public static final int searchBox = 2131231097;
        public static final int searchEngine = 2131231098;
        public static final int searchInput = 2131231099;
        public static final int settingsContainer = 2131231113;
        public static final int shortcutIcon = 2131231117;
        public static final int shortcutName = 2131231118;
        public static final int sideAdblock = 2131231122;
        public static final int sideBookmark = 2131231123;
        public static final int sideDownload = 2131231124;
        public static final int sideHistory = 2131231125;
        public static final int sideHome = 2131231126;
        public static final int sideNight = 2131231127;
        public static final int sideRead = 2131231128;
        public static final int sideScript = 2131231129;
        public static final int sideSettings = 2131231130;
        public static final int sideTranslate = 2131231131;
        public static final int sidebar = 2131231132;
        public static final int statusApp = 2131231160;
        public static final int statusBar = 2131231161;
        public static final int statusCpu = 2131231162;
        public static final int statusRam = 2131231163;
        public static final int swipeRefresh = 2131231169;
        public static final int tabContainer = 2131231170;
        public static final int tabCount = 2131231171;
        public static final int tabScroll = 2131231173;
        public static final int toolAdblock = 2131231208;
        public static final int toolCookieEditor = 2131231209;
        public static final int toolDNS = 2131231210;
        public static final int toolDownloadManager = 2131231211;
        public static final int toolFind = 2131231212;
        public static final int toolFullScreenshot = 2131231213;
        public static final int toolIcon = 2131231214;
        public static final int toolInspect = 2131231215;
        public static final int toolName = 2131231216;
        public static final int toolPanel = 2131231217;
        public static final int toolPasswords = 2131231218;
        public static final int toolPortScan = 2131231219;
        public static final int toolProxy = 2131231220;
        public static final int toolReadMode = 2131231221;
        public static final int toolRequestBlock = 2131231222;
        public static final int toolResourceSniffer = 2131231223;
        public static final int toolScreenshot = 2131231224;
        public static final int toolScriptManager = 2131231225;
        public static final int toolStatus = 2131231226;
        public static final int toolTranslate = 2131231227;
        public static final int toolUASwitch = 2131231228;
        public static final int toolViewSource = 2131231229;
        public static final int toolbar = 2131231230;
        public static final int toolbarBack = 2131231231;
        public static final int toolbarTitle = 2131231232;
        public static final int topBar = 2131231234;
        public static final int webView = 2131231259;
    }

    /**
     * layout 资源
     */
    public static final class layout {
        private layout() {}

        public static final int activity_home = 2131427356;
        public static final int activity_list = 2131427357;
        public static final int activity_main = 2131427358;
        public static final int activity_settings = 2131427359;
        public static final int item_shortcut = 2131427376;
        public static final int item_tool = 2131427377;
        public static final int toolbar = 2131427436;
    }

    /**
     * mipmap 资源
     */
    public static final class mipmap {
        private mipmap() {}

        public static final int ic_launcher = 2131558400;
        public static final int ic_launcher_round = 2131558401;
    }

    /**
     * style 资源 — 对应 res/values/styles.xml
     */
    public static final class style {
        private style() {}
        // 全局主题
        public static final int Theme_KBrowser = 2131755526;
        public static final int Theme_KBrowser_Amoled = 2131755527;
        // 元素样式
        public static final int AddressBar = 2131755008;
        public static final int TabText = 2131755379;
        public static final int TabText_Active = 2131755380;
        public static final int SidebarIcon = 2131755378;
        public static final int ToolItem = 2131755706;
        public static final int PanelGroupTitle = 2131755301;
    }

    /**
     * string 资源 — 对应 res/values/strings.xml
     */
    public static final class string {
        private string() {}
        // App
        public static final int app_name = 2131689501;
        public static final int version = 2131689646;

        // 地址栏 / 搜索框
        public static final int address_hint = 2131689499;

        // 工具面板项
        public static final int tool_find = 2131689630;
        public static final int tool_screenshot = 2131689640;
        public static final int tool_full_screenshot = 2131689631;
        public static final int tool_inspect = 2131689632;
        public static final int tool_view_source = 2131689645;
        public static final int tool_translate = 2131689643;
        public static final int tool_ua_switch = 2131689644;
        public static final int tool_cookie_editor = 2131689626;
        public static final int tool_request_block = 2131689638;
        public static final int tool_script_manager = 2131689641;
        public static final int tool_adblock = 2131689624;
        public static final int tool_resource_sniffer = 2131689639;
        public static final int tool_port_scan = 2131689635;
        public static final int tool_dns = 2131689628;
        public static final int tool_download_manager = 2131689629;

        // 侧边栏
        public static final int nav_home = 2131689612;
        public static final int nav_bookmarks = 2131689608;
        public static final int nav_history = 2131689611;
        public static final int nav_downloads = 2131689609;
        public static final int nav_extensions = 2131689610;
        public static final int nav_scripts = 2131689613;
        public static final int nav_settings = 2131689614;

        // 状态
        public static final int status_loading = 2131689623;
        public static final int status_done = 2131689622;

        // 工具名称
        public static final int tool_night_mode = 2131689633;
        public static final int tool_read_mode = 2131689637;
        public static final int tool_proxy = 2131689636;
        public static final int tool_passwords = 2131689634;
        public static final int tool_add_bookmark = 2131689625;
        public static final int tool_copy_url = 2131689627;
        public static final int tool_share = 2131689642;
    }
}
