/*
 * Lists scripts as rows, each with a switch whose on/off state is kept as a boolean under the
 * script's name in the private "scripts" preferences. loadScripts rebuilds the whole list from six
 * preset names plus every stored key, and ends it with an add row whose listener is built with
 * this activity. onAddScriptClicked asks for a name in a dialog, stores it as enabled and calls
 * loadScripts again so the new row appears.
 */
package com.pelvonix.kbrowser;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import handlers.AddScriptListener;

public class ScriptActivity extends BaseActivity
{
    /**
     * Set in onCreate before loadScripts first reads it; onAddScriptClicked writes through the
     * same field of the activity it is given.
     */
    private SharedPreferences scriptPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setupToolbar("脚本管理");

        scriptPrefs = getSharedPreferences("scripts", MODE_PRIVATE);
        loadScripts();
    }

    private void loadScripts()
    {
        ViewGroup container = findViewById(R.id.listContainer);
        // Clearing first lets loadScripts run again after an add without leaving the old rows and
        // add button in place.
        container.removeAllViews();

        // 预置增强脚本
        String[] scriptNames = {"去广告增强", "自动展开全文", "夜间模式增强", "视频加速", "快捷键增强", "自定义CSS"};
        // Scripts created with the add row follow the presets, in name order.
        List<String> names = new ArrayList<>(Arrays.asList(scriptNames));
        for(String stored : new TreeSet<>(scriptPrefs.getAll().keySet()))
        {
            // Skipping names already listed keeps a preset that has been toggled, and so stored,
            // from appearing twice.
            if(!names.contains(stored)) names.add(stored);
        }

        for(String name : names)
        {
            // A name that was never toggled has no entry yet and shows as off.
            boolean enabled = scriptPrefs.getBoolean(name, false);

            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(android.view.Gravity.CENTER_VERTICAL);
            row.setPadding(48, 24, 48, 24);

            TextView nameTv = new TextView(this);
            nameTv.setText(name);
            nameTv.setTextColor(getColor(R.color.text_primary));
            nameTv.setTextSize(13);
            nameTv.setLayoutParams(new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            Switch toggleSwitch = new Switch(this);
            toggleSwitch.setChecked(enabled);
            toggleSwitch.setOnCheckedChangeListener((btn, on) -> {
                // Each change is written at once with apply, so the state persists with no
                // separate save step; name is the value captured for this row.
                scriptPrefs.edit().putBoolean(name, on).apply();
                Toast.makeText(this, name + ": " + (on ? "启用" : "禁用"), Toast.LENGTH_SHORT).show();
            });

            row.addView(nameTv);
            row.addView(toggleSwitch);
            container.addView(row);
        }

        TextView addBtn = new TextView(this);
        addBtn.setText("+ 添加自定义脚本");
        addBtn.setTextColor(getColor(R.color.accent));
        addBtn.setTextSize(13);
        addBtn.setPadding(48, 32, 48, 32);
        addBtn.setOnClickListener(new AddScriptListener(this));
        container.addView(addBtn);
    }

    public static void onAddScriptClicked(ScriptActivity activity, View view)
    {
        EditText input = new EditText(activity);
        input.setHint("脚本名称");

        new AlertDialog.Builder(activity)
            .setTitle("新建脚本")
            .setView(input)
            .setPositiveButton("创建", (dialog, which) -> {
                String name = input.getText().toString();
                // Only an empty name is rejected; a name already stored, preset or custom, is set
                // to enabled rather than added as a second row.
                if(!name.isEmpty())
                {
                    activity.scriptPrefs.edit().putBoolean(name, true).apply();
                    activity.loadScripts();
                }
            })
            .setNegativeButton("取消", null)
            .show();
    }
}
