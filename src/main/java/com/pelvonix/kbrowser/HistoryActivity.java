/*
 * Lists browsing history kept under the "urls" key of the "history" preferences in stored order,
 * and reopens an entry's URL in MainActivity on tap. Each stored line is time|url|title, with the
 * time in epoch milliseconds. loadHistory parses, formats and renders at most 100 entries in one
 * pass. Each row shows the title, then a short timestamp followed by the URL.
 */
package com.pelvonix.kbrowser;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HistoryActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        setupToolbar("历史记录");
        loadHistory();
    }

    private void loadHistory() {
        LinearLayout container = findViewById(R.id.listContainer);
        container.removeAllViews();
        SharedPreferences prefs = getSharedPreferences("history", MODE_PRIVATE);
        String saved = prefs.getString("urls", "");

        if (saved.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("暂无历史记录");
            empty.setTextColor(getColor(R.color.text_tertiary));
            empty.setTextSize(13);
            empty.setGravity(android.view.Gravity.CENTER);
            empty.setPadding(0, 100, 0, 0);
            container.addView(empty);
            return;
        }

        String[] lines = saved.split("\n");
        // One formatter serves all rows. "MM-dd HH:mm" shows month, day and time in the device's
        // default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        int count = 0;

        for (String line : lines) {
            // Entries past the hundredth are skipped rather than ending the loop. Only rows that
            // reach count++ use up the limit, so blank or short lines do not.
            if (line.trim().isEmpty() || count >= 100) continue;
            String[] parts = line.split("\\|", 3);
            if (parts.length < 2) continue;

            long time = Long.parseLong(parts[0]);
            final String url = parts[1];
            String title = parts.length > 2 ? parts[2] : url;

            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(48, 16, 48, 16);

            TextView titleView = new TextView(this);
            // An empty third field also falls back to the URL.
            titleView.setText(title != null && !title.isEmpty() ? title : url);
            titleView.setTextColor(getColor(R.color.text_primary));
            titleView.setTextSize(13);
            titleView.setSingleLine(true);
            titleView.setEllipsize(android.text.TextUtils.TruncateAt.END);
            row.addView(titleView);

            TextView timeView = new TextView(this);
            timeView.setText(sdf.format(new Date(time)) + "  " + url);
            timeView.setTextColor(getColor(R.color.text_secondary));
            timeView.setTextSize(10);
            timeView.setPadding(0, 2, 0, 0);
            timeView.setSingleLine(true);
            timeView.setEllipsize(android.text.TextUtils.TruncateAt.END);
            row.addView(timeView);

            row.setOnClickListener(v -> openEntry(url, v));
            container.addView(row);
            count++;
        }
    }

    private void openEntry(String url, View view) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setData(Uri.parse(url));
        // CLEAR_TOP reuses a MainActivity already in the task and finishes the screens stacked
        // above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
