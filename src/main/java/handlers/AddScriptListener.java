package handlers;

import android.view.View;

import com.pelvonix.kbrowser.ScriptActivity;

/**
 * The click on ScriptActivity's "+ 添加自定义脚本" row.
 */
public class AddScriptListener implements View.OnClickListener
{
    private final ScriptActivity activity;

    public AddScriptListener(ScriptActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        ScriptActivity.onAddScriptClicked(activity, view);
    }
}
