package com.pelvonix.kbrowser;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONTokener;

/**
 * Shows the "source" extra: the value that evaluateJavascript handed back, a JSON string literal
 * of the page's HTML. The "url" extra titles the screen.
 */
public class SourceViewActivity extends BaseActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setupToolbar(getIntent().getStringExtra("url"));

        LinearLayout container = findViewById(R.id.listContainer);
        try
        {
            // Decodes every JSON escape, so \u003C becomes < and \n a line break. A missing extra
            // throws here too and shows the failure text.
            Object html = new JSONTokener(getIntent().getStringExtra("source")).nextValue();
            if(!(html instanceof String)) throw new JSONException("无源码: " + html);

            TextView source = new TextView(this);
            source.setText((String) html);
            source.setTextColor(getColor(R.color.text_primary));
            source.setTextSize(11);
            source.setTypeface(Typeface.MONOSPACE);
            source.setTextIsSelectable(true);
            source.setPadding(32, 16, 32, 16);
            container.addView(source);
        }
        catch(Exception e)
        {
            TextView error = new TextView(this);
            error.setText("解析失败: " + e.getMessage());
            error.setTextColor(getColor(R.color.error));
            container.addView(error);
        }
    }
}
