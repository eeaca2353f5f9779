package handlers;

import android.view.View;

import com.pelvonix.kbrowser.ScriptActivity;

/**
 * The click on ScriptActivity's "+ 添加自定义脚本" row. The action number is the one its caller
 * passes.
 */
public class AddScriptListener implements View.OnClickListener
{
    private final int action;
    private final ScriptActivity activity;

    public AddScriptListener(int action, ScriptActivity activity)
    {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        ScriptActivity.onAddScriptClicked(activity, view);
    }
}
