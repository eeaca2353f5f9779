/*
 * Lists the cookies passed in the "cookies" intent extra as name/value rows and offers a button
 * that expires them for the page named in the "url" extra. The extra is read as "name=value" pairs
 * separated by ';', the form of a cookie header. onCreate only parses and displays. clearCookies
 * re-reads the same extra and writes each name back through the WebView CookieManager, using the
 * URL captured when the button was built.
 */
package com.pelvonix.kbrowser;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class CookieEditorActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        setupToolbar("Cookie 编辑");

        String currentUrl = getIntent().getStringExtra("url");
        String cookieStr = getIntent().getStringExtra("cookies");

        LinearLayout container = findViewById(R.id.listContainer);

        // A null or empty extra gets only a placeholder line and no clear button.
        if (cookieStr != null && !cookieStr.isEmpty()) {
            String[] pairs = cookieStr.split(";");
            for (String pair : pairs) {
                String trimmed = pair.trim();
                // Limit 2 keeps '=' inside the value: "sid=a=b" shows name "sid" and value "a=b".
                // A piece with no '=' is not shown but is still expired by clearCookies.
                String[] parts = trimmed.split("=", 2);
                if (parts.length >= 2) {
                    LinearLayout row = new LinearLayout(this);
                    row.setOrientation(LinearLayout.VERTICAL);
                    row.setPadding(48, 20, 48, 20);

                    TextView nameView = new TextView(this);
                    nameView.setText(parts[0].trim());
                    nameView.setTextColor(getColor(R.color.accent));
                    nameView.setTextSize(12);
                    nameView.setTypeface(Typeface.MONOSPACE);
                    row.addView(nameView);

                    TextView valView = new TextView(this);
                    valView.setText(parts[1].trim());
                    valView.setTextColor(getColor(R.color.text_secondary));
                    valView.setTextSize(11);
                    valView.setTypeface(Typeface.MONOSPACE);
                    valView.setPadding(0, 4, 0, 0);
                    row.addView(valView);

                    container.addView(row);
                }
            }

            // The button is only built when the extra is non-empty, which is what lets
            // clearCookies split it without a null check.
            TextView clearBtn = new TextView(this);
            clearBtn.setText("清除当前站点 Cookie");
            clearBtn.setTextColor(getColor(R.color.error));
            clearBtn.setTextSize(13);
            clearBtn.setPadding(48, 32, 48, 32);
            clearBtn.setOnClickListener(v -> clearCookies(currentUrl, v));
            container.addView(clearBtn);
        } else {
            TextView empty = new TextView(this);
            empty.setText("当前页面无 Cookie");
            empty.setTextColor(getColor(R.color.text_tertiary));
            empty.setTextSize(13);
            empty.setGravity(android.view.Gravity.CENTER);
            empty.setPadding(0, 100, 0, 0);
            container.addView(empty);
        }
    }

    /**
     * Writes each shown cookie back empty and expired, which removes it; an empty cookie string
     * would set nothing. The rows above are not rebuilt, so the screen closes instead of showing
     * the old values.
     */
    private void clearCookies(String url, View v) {
        for (String pair : getIntent().getStringExtra("cookies").split(";")) {
            CookieManager.getInstance().setCookie(url, pair.split("=", 2)[0].trim() + "=; Max-Age=0");
        }
        Toast.makeText(this, "已清除", Toast.LENGTH_SHORT).show();
        finish();
    }
}
