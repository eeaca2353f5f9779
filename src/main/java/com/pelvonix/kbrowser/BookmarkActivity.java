/*
 * Shows the bookmarks stored under the "list" key of the "bookmarks" preferences, one row per
 * entry. Tapping a row opens it in MainActivity, and a long press asks before deleting it. The
 * stored value is newline-separated lines of name|url. loadBookmarks parses it and rebuilds the
 * whole container. deleteAndReload rewrites the value through removeBookmark, then calls
 * loadBookmarks again so the screen matches what is saved. bookmarkPrefs is set in onCreate before
 * the first load, and every other method reads it.
 */
package com.pelvonix.kbrowser;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

public class BookmarkActivity extends BaseActivity {

    private SharedPreferences bookmarkPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        setupToolbar("书签");
        bookmarkPrefs = getSharedPreferences("bookmarks", MODE_PRIVATE);
        loadBookmarks();
    }

    private void loadBookmarks() {
        LinearLayout container = findViewById(R.id.listContainer);
        // Clearing first lets this run again after a delete without duplicating rows.
        container.removeAllViews();
        String saved = bookmarkPrefs.getString("list", "");

        if (saved.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("暂无书签\n\n在网页中长按或使用菜单添加书签");
            empty.setTextColor(getColor(R.color.text_tertiary));
            empty.setTextSize(13);
            empty.setGravity(android.view.Gravity.CENTER);
            empty.setPadding(0, 100, 0, 0);
            container.addView(empty);
            return;
        }

        String[] items = saved.split("\n");
        for (String item : items) {
            if (item.trim().isEmpty()) continue;
            String[] parts = item.split("\\|", 2);
            String name = parts.length > 0 ? parts[0] : "未命名";
            String url = parts.length > 1 ? parts[1] : "";

            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(48, 20, 48, 20);

            TextView nameView = new TextView(this);
            nameView.setText(name);
            nameView.setTextColor(getColor(R.color.text_primary));
            nameView.setTextSize(13);
            row.addView(nameView);

            TextView urlView = new TextView(this);
            urlView.setText(url);
            urlView.setTextColor(getColor(R.color.text_secondary));
            urlView.setTextSize(11);
            urlView.setPadding(0, 2, 0, 0);
            row.addView(urlView);

            final String fUrl = url;
            row.setOnClickListener(v -> openBookmarkUrl(fUrl, v));
            // Returning true marks the long press as handled, so releasing it does not also fire
            // the tap that opens the page.
            row.setOnLongClickListener((v) -> {
                new AlertDialog.Builder(this)
                    .setTitle("删除书签")
                    .setMessage("确定删除 \"" + name + "\"?")
                    .setPositiveButton("删除", (d, w) -> deleteAndReload(fUrl, d, w))
                    .setNegativeButton("取消", null)
                    .show();
                return true;
            });

            container.addView(row);
        }
    }

    private void openBookmarkUrl(String url, View v) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setData(Uri.parse(url));
        // With CLEAR_TOP, a MainActivity already in the task is brought forward and the screens
        // above it, this one included, are finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void deleteAndReload(String url, DialogInterface d, int w) {
        // Deletion matches by URL, so every bookmark with the same address is removed together,
        // whatever its name.
        removeBookmark(url);
        loadBookmarks();
    }

    private void removeBookmark(String url) {
        String saved = bookmarkPrefs.getString("list", "");
        StringBuilder sb = new StringBuilder();
        for (String l : saved.split("\n")) {
            // A line is dropped only if its address, after the first '|', is this URL.
            String[] parts = l.split("\\|", 2);
            if (!(parts.length > 1 ? parts[1] : "").equals(url)) sb.append(l).append("\n");
        }
        bookmarkPrefs.edit().putString("list", sb.toString()).apply();
    }
}
