/*
 * Shows the resources a page scan returned, passed in as a JSON string in the "resources" intent
 * extra, as grouped rows in the list layout. onCreate unwraps and parses that string, then calls
 * addResourceGroup once per array: images, videos, audios and links, in that order. Each row gets
 * a CopyLinkListener built with this activity and its URL, and the static copyLink forwards to the
 * private clipboard method.
 */
package com.pelvonix.kbrowser;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResourceSnifferActivity extends BaseActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setupToolbar("资源嗅探");

        // getStringExtra returns null when the extra is absent; the startsWith call below then
        // throws, and the catch shows that as the parse error.
        String resources = getIntent().getStringExtra("resources");
        LinearLayout container = findViewById(R.id.listContainer);

        try
        {
            // 去掉 JS 返回值外层的引号和转义
            if(resources.startsWith("\"") && resources.endsWith("\""))
            {
                // Example: a value wrapped in quotes, with inner quotes written as
                // backslash-quote, loses the outer quotes and gets plain quotes back, so the text
                // parses as a JSON object.
                resources = resources.substring(1, resources.length() - 1)
                    .replace("\\\"", "\"").replace("\\\\", "\\");
            }
            JSONObject json = new JSONObject(resources);

            // optJSONArray yields null for a missing or non-array key, which addResourceGroup
            // returns on, so an absent group adds nothing.
            addResourceGroup(container, "图片", json.optJSONArray("imgs"));
            addResourceGroup(container, "视频", json.optJSONArray("videos"));
            addResourceGroup(container, "音频", json.optJSONArray("audios"));
            addResourceGroup(container, "链接", json.optJSONArray("links"));

        }
        catch(Exception e)
        {
            // Groups are only added after parsing succeeds, so a parse failure leaves this single
            // error line as the whole list.
            TextView error = new TextView(this);
            error.setText("解析失败: " + e.getMessage());
            error.setTextColor(getColor(R.color.error));
            container.addView(error);
        }
    }

    private void addResourceGroup(LinearLayout container, String title, JSONArray arr)
    {
        if(arr == null || arr.length() == 0) return;

        TextView header = new TextView(this);
        // The count is the full array length, while at most 50 rows follow: 120 images give a
        // header of 120 and 50 rows.
        header.setText(title + " (" + arr.length() + ")");
        header.setTextColor(getColor(R.color.accent));
        header.setTextSize(12);
        header.setAllCaps(true);
        header.setPadding(48, 24, 48, 8);
        container.addView(header);

        for(int i = 0; i < Math.min(arr.length(), 50); i++)
        {
            try
            {
                String url = arr.getString(i);
                // Empty entries and entries whose read throws are skipped, so fewer than 50 rows
                // can appear even for a long array.
                if(url == null || url.isEmpty()) continue;

                TextView item = new TextView(this);
                item.setText(url);
                item.setTextColor(getColor(R.color.text_secondary));
                item.setTextSize(11);
                item.setPadding(48, 8, 48, 8);
                item.setSingleLine(true);
                item.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                item.setOnClickListener(new CopyLinkListener(this, url));
                container.addView(item);
            }
            catch(Exception ignored) {}
        }
    }

    public static void copyLink(ResourceSnifferActivity activity, String link, View view)
    {
        activity.copyLinkToClipboard(link, view);
    }

    private void copyLinkToClipboard(String link, View view)
    {
        ClipboardManager cbm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        cbm.setPrimaryClip(ClipData.newPlainText("url", link));
        Toast.makeText(this, "已复制链接", Toast.LENGTH_SHORT).show();
    }
}
