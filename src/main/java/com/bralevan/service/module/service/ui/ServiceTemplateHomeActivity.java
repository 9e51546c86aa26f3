/*
 * Hosts ServiceTemplateHomeFragment in a full-screen FrameLayout, passing on the intent extras
 * along with the menu title and a form flag of 1.
 */
package com.bralevan.service.module.service.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.bralevan.common.base.BaseActivity;
import com.bralevan.service.R;

public class ServiceTemplateHomeActivity extends BaseActivity {
    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        FrameLayout androidContentView = new FrameLayout(this);
        androidContentView.setFitsSystemWindows(false);
        androidContentView.setClipToPadding(true);
        androidContentView.setBackground(getResources().getDrawable(R.drawable.bg_title));
        // The container gets a fixed id so the fragment transaction below can target it.
        androidContentView.setId(com.bralevan.service.R.id.android_content_view);
        setContentView(androidContentView);

        ServiceTemplateHomeFragment androidContentFragment = new ServiceTemplateHomeFragment();
        Bundle args = getIntent().getExtras();
        // Without extras the fragment gets no arguments and keeps its defaults: form 0 and an
        // empty title.
        if(args!=null){
            String title =TextUtils.isEmpty(mMenuTitle)?"":mMenuTitle;
            args.putString("common_title",title);
            args.putInt("form",1);
            androidContentFragment.setArguments(args);
        }

        // commitNow adds the fragment synchronously, before initViews returns.
        getSupportFragmentManager().beginTransaction()
                .add(com.bralevan.service.R.id.android_content_view, androidContentFragment).commitNow();
    }

    @Override
    protected int bindLayoutId() {
        return 0;
    }
}
