/*
 * Shows the rule strings passed in the intent under RULE_EXTRA as a list, one row per string
 * through ShareRuleAdapter; the left title button closes the screen.
 */
package com.bralevan.integral.module.shareapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.bralevan.common.base.BaseActivity;
import com.bralevan.R;
import com.bralevan.integral.module.shareapp.adapter.ShareRuleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请有奖规则界面
 */
public class RulesActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Callers put an ArrayList of String under this key, and initDatas reads it with
     * getStringArrayListExtra.
     */
    public static final String RULE_EXTRA = "rule";//邀请规则的intent参数键

    private ListView rulesList;//规则列表

    private List<String> rules = new ArrayList<String>();//规则列表

    private ShareRuleAdapter rulesAdapter;//列表适配器

    @Override
    protected int bindLayoutId() {
        return R.layout.shareapp_rules_activity;
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        Button title = (Button) findViewById(R.id.LButton);
        title.setText(R.string.invite_rule);
        title.setOnClickListener(this);

        rulesList = (ListView) findViewById(R.id.rules_list);

    }

    @Override
    protected void initDatas() {
        super.initDatas();

        Intent i = getIntent();//接受从活动中过来的规则

        // The intent's list replaces the initial empty list, so the empty one is kept only when
        // getIntent returns null.
        if (i != null)
            rules = i.getStringArrayListExtra(RULE_EXTRA);

        rulesAdapter = new ShareRuleAdapter(this, rules, R.layout.shareapp_rules_item);

        rulesList.setAdapter(rulesAdapter);
        rulesAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.LButton) {
            this.finish();
        }
    }
}
