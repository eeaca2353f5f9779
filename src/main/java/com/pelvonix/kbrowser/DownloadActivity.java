/*
 * Shows one row for each record an unfiltered DownloadManager query returns, with its title and a
 * status line, or a placeholder when there are none. loadDownloads clears the list before filling
 * it, so it can be called again to refresh. It closes the cursor after either branch. The screen
 * is built once in onCreate and does not update on its own while a download progresses.
 */
package com.pelvonix.kbrowser;

import android.app.DownloadManager;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DownloadActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        setupToolbar("下载管理");
        loadDownloads();
    }

    private void loadDownloads() {
        LinearLayout container = findViewById(R.id.listContainer);
        container.removeAllViews();

        DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        // A Query with no id or status filter set excludes no record by those criteria.
        Cursor cursor = dm.query(query);

        // A false moveToFirst is the empty case; otherwise the do-while handles the first row
        // before advancing.
        if (cursor.moveToFirst()) {
            do {
                String title = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                long bytesDownloaded = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                long total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                LinearLayout row = new LinearLayout(this);
                row.setOrientation(LinearLayout.VERTICAL);
                row.setPadding(48, 24, 48, 24);

                TextView nameView = new TextView(this);
                // A missing title is shown as a generic unknown-file label.
                nameView.setText(title != null ? title : "未知文件");
                nameView.setTextColor(getColor(R.color.text_primary));
                nameView.setTextSize(13);
                row.addView(nameView);

                String statusText;
                switch (status) {
                    case DownloadManager.STATUS_SUCCESSFUL: statusText = "已完成"; break;
                    case DownloadManager.STATUS_FAILED: statusText = "失败"; break;
                    // Sizes are shown in whole KB by integer division: 1536000 of 3072000 bytes
                    // gives "1500/3000KB". A total of -1, an unknown size, prints as 0, because
                    // -1/1024 truncates to 0.
                    case DownloadManager.STATUS_RUNNING: statusText = "下载中 " + (bytesDownloaded/1024) + "/" + (total/1024) + "KB"; break;
                    case DownloadManager.STATUS_PAUSED: statusText = "已暂停"; break;
                    case DownloadManager.STATUS_PENDING: statusText = "等待中"; break;
                    default: statusText = "未知";
                }
                TextView statusView = new TextView(this);
                statusView.setText(statusText);
                statusView.setTextColor(getColor(R.color.text_secondary));
                statusView.setTextSize(11);
                statusView.setPadding(0, 4, 0, 0);
                row.addView(statusView);

                container.addView(row);
            } while (cursor.moveToNext());
        } else {
            TextView empty = new TextView(this);
            empty.setText("暂无下载记录");
            empty.setTextColor(getColor(R.color.text_tertiary));
            empty.setTextSize(13);
            empty.setGravity(android.view.Gravity.CENTER);
            empty.setPadding(0, 100, 0, 0);
            container.addView(empty);
        }
        // Closing here, after both branches, releases the cursor whether or not it had rows.
        cursor.close();
    }
}
