package com.pelvonix.kbrowser;

import android.view.View;

/**
 * The click on a ResourceSnifferActivity row: copies its link. The action number is the one its
 * caller passes.
 */
public class ActivityClickListener implements View.OnClickListener
{
    private final ResourceSnifferActivity activity;
    private final String url;
    private final int action;

    public ActivityClickListener(ResourceSnifferActivity activity, String url, int action)
    {
        this.activity = activity;
        this.url = url;
        this.action = action;
    }

    @Override
    public void onClick(View view)
    {
        ResourceSnifferActivity.copyLink(activity, url, view);
    }
}
