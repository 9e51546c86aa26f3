/*
 * Shows the sign-in rules, rendered from HTML, in a dialog whose confirm view dismisses it.
 */
package com.bralevan.activities.module.actmanage.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bralevan.activities.R;

public class SignRuleDialog extends Dialog implements View.OnClickListener {

	private Context		        context;
	/**
	 * Stays null until onCreate runs, which happens when the dialog is first shown.
	 */
	private TextView			ruleText;
	private TextView			confirmButton;

	public SignRuleDialog(Context context) {
		super(context, R.style.customDialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_rule_dialog);
		initViews();
	}

	private void initViews() {
		ruleText = (TextView) findViewById(R.id.sign_rule_tv);
		confirmButton = (TextView) findViewById(R.id.confirm);
		confirmButton.setOnClickListener(this);
	}

	/**
	 * Must be called after the dialog is shown. Before that, or with null or empty text, the call
	 * does nothing and the layout's text stays.
	 */
	public void setRuleText(String rule) {
		if (ruleText != null && !TextUtils.isEmpty(rule)){
			ruleText.setText(Html.fromHtml(rule));
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.confirm){
			dismiss();
		}
	}
}
