/*
 * Start screen: a search box that turns typed text into a URL and opens it in MainActivity, a
 * choice of search engine, and buttons for the history, bookmark, download and settings screens.
 * The engine's query prefix and display name are stored together in the "kbrowser" preferences.
 * initSearch shows the saved name, doSearch reads the saved prefix, and selectEngine writes both.
 * prefs must be set, and initViews must run, before initSearch, which uses prefs and the fields
 * initViews assigns.
 */
package com.pelvonix.kbrowser;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

public class HomeActivity extends androidx.appcompat.app.AppCompatActivity {

    private EditText searchInput;
    private ImageView btnClear;
    private SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        prefs = getSharedPreferences("kbrowser", MODE_PRIVATE);

        initViews();
        initSearch();
    }

    private void initViews() {
        searchInput = findViewById(R.id.searchInput);
        btnClear = findViewById(R.id.btnClear);

        findViewById(R.id.btnHistory).setOnClickListener(v -> startHistory(v));
        findViewById(R.id.btnBookmark).setOnClickListener(v -> startBookmarks(v));
        findViewById(R.id.btnDownload).setOnClickListener(v -> startDownloads(v));
        findViewById(R.id.btnSettings).setOnClickListener(v -> startSettings(v));
        findViewById(R.id.searchEngine).setOnClickListener(v -> showEnginePicker());
    }

    private void initSearch() {
        // This default name pairs with the default prefix in doSearch, so before any choice the
        // label and the search both mean Bing.
        String engineName = prefs.getString("search_engine_name", "必应 Bing");
        ((TextView) findViewById(R.id.searchEngine)).setText(engineName);

        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            // Soft keyboards send IME_ACTION_SEARCH with a null event, while a hardware Enter
            // arrives as a key event; hence the null check before reading it. Returning true
            // consumes the action.
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                doSearch();
                return true;
            }
            return false;
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the box holds text.
                btnClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        btnClear.setOnClickListener(v -> {
            searchInput.setText("");
            searchInput.requestFocus();
        });
    }

    private void doSearch() {
        String input = searchInput.getText().toString().trim();
        if (input.isEmpty()) return;

        String url;
        if (input.startsWith("http://") || input.startsWith("https://") ||
            input.startsWith("file://") || input.startsWith("about:")) {
            url = input;
        } else if (input.matches("^[a-zA-Z0-9][-a-zA-Z0-9]{0,62}(\\.[a-zA-Z0-9][-a-zA-Z0-9]{0,62})+\\S*$")) {
            // 形如域名时直接补全协议
            url = "https://" + input;
        } else {
            // 作为关键词搜索
            String engine = prefs.getString("search_engine", "https://www.bing.com/search?q=");
            url = engine + Uri.encode(input);
        }
        openBrowser(url);
    }

    private void openBrowser(String url) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setData(Uri.parse(url));
        // CLEAR_TOP reuses a MainActivity already in the task instead of stacking a new one above
        // the others.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void startHistory(View v) {
        startActivity(new Intent(this, HistoryActivity.class));
    }

    private void startBookmarks(View v) {
        startActivity(new Intent(this, BookmarkActivity.class));
    }

    private void startDownloads(View v) {
        startActivity(new Intent(this, DownloadActivity.class));
    }

    private void startSettings(View v) {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    private void showEnginePicker() {
        String[] engines = {"必应 Bing", "Google", "百度", "DuckDuckGo"};
        // engines and urls are parallel arrays: the dialog index w picks the same position in
        // both, so an edit must keep them aligned.
        String[] urls = {
            "https://www.bing.com/search?q=",
            "https://www.google.com/search?q=",
            "https://www.baidu.com/s?wd=",
            "https://duckduckgo.com/?q="
        };

        new AlertDialog.Builder(this)
            .setTitle("选择搜索引擎")
            .setItems(engines, (d, w) -> selectEngine(engines, urls, d, w))
            .show();
    }

    private void selectEngine(String[] engines, String[] urls, DialogInterface d, int w) {
        // Both keys go into one edit, so the stored name and prefix change together.
        prefs.edit()
            .putString("search_engine", urls[w])
            .putString("search_engine_name", engines[w])
            .apply();
        ((TextView) findViewById(R.id.searchEngine)).setText(engines[w]);
        // The label is updated directly because initSearch only reads the saved name once, at
        // creation.
        Toast.makeText(this, "已切换到 " + engines[w], Toast.LENGTH_SHORT).show();
    }
}
