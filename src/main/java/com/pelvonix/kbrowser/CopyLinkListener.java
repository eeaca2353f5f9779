package com.pelvonix.kbrowser;

import android.view.View;

/**
 * The click on a ResourceSnifferActivity row: copies its link.
 */
public class CopyLinkListener implements View.OnClickListener
{
    private final ResourceSnifferActivity activity;
    private final String url;

    public CopyLinkListener(ResourceSnifferActivity activity, String url)
    {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View view)
    {
        ResourceSnifferActivity.copyLink(activity, url, view);
    }
}
