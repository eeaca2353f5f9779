/*
 * Base for the list screens: setupToolbar looks up a toolbar in the current layout, sets its title
 * and makes its back icon finish the screen. Call it after setContentView, because it finds views
 * and silently does nothing when the toolbar or any part of it is absent.
 */
package com.pelvonix.kbrowser;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 所有子页面的基类，包含标准工具栏处理
 */
public abstract class BaseActivity extends androidx.appcompat.app.AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setupToolbar(String title) {
        View toolbar = findViewById(R.id.toolbar);
        if (toolbar == null) return;

        TextView titleView = toolbar.findViewById(R.id.toolbarTitle);
        if (titleView != null) titleView.setText(title);

        ImageView back = toolbar.findViewById(R.id.toolbarBack);
        if (back != null) {
            back.setOnClickListener(v -> navigateBack(v));
        }
    }

    private void navigateBack(View v) {
        finish();
    }
}
