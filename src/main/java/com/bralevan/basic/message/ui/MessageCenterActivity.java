package com.bralevan.basic.message.ui;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.bralevan.common.base.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;

public class MessageCenterActivity extends BaseActivity {
    @Override
    protected int bindLayoutId() {
        return 0;
    }

    @Override
    protected void initSystemBarStyle() {
        ImmersionBar.with(this).
                fitsSystemWindows(false).
                init();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        FrameLayout v = new FrameLayout(this);
        int identifier = 0x33331122;
        v.setId(identifier);
        setContentView(v);

        MessageCenterDIYFragment fragment = new MessageCenterDIYFragment();
        //传递Activity 的Bundle
        Bundle bundle = getIntent().getExtras();
        if(bundle == null){
            bundle = new Bundle();
        }
        bundle.putInt("form", 1);
        fragment.setArguments(bundle);

    getSupportFragmentManager().
                beginTransaction().
                add(identifier, fragment).
                commitNow();
    }
}//end of class
