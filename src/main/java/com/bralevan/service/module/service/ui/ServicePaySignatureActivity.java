/*
 * Lets the user draw a signature and returns it as a PNG path. initViews sets the title and tip
 * from the extras, falling back to default strings. It also preloads an earlier signature image
 * from extra_data2 when that file exists. Confirming saves the drawing into the cache directory
 * and returns its path under extra_data1 with RESULT_OK; leaving by the back button sets no
 * result.
 */
package com.bralevan.service.module.service.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bralevan.common.base.BaseActivity;
import com.bralevan.service.R;
import com.framework.view.iv.signature.SignatureView;

import java.io.File;

/**
 * 签名：用户在框内签名，保存成图片后把路径（extra_data1）交回调用方
 */
public class ServicePaySignatureActivity extends BaseActivity implements View.OnClickListener {

    private SignatureView signatureView;

    @Override
    protected int bindLayoutId() {
        return R.layout.service_pay_signature;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        Intent intent = getIntent();
        String title = intent.getStringExtra("extra_data1");
        ((TextView) findViewById(R.id.title)).setText(TextUtils.isEmpty(title) ? getString(R.string.sign) : title);
        String tips = intent.getStringExtra("add_tips");
        ((TextView) findViewById(R.id.signature_tips)).setText(TextUtils.isEmpty(tips) ? getString(R.string.order_signature_tip) : tips);
        signatureView = findViewById(R.id.signature_view);
        String signed = intent.getStringExtra("extra_data2");
        // A missing, empty or nonexistent path leaves the pad blank.
        if (!TextUtils.isEmpty(signed) && new File(signed).exists()) {
            signatureView.setBitmap(BitmapFactory.decodeFile(signed));
        }
        findViewById(R.id.LButton).setOnClickListener(this);
        findViewById(R.id.signature_clear).setOnClickListener(this);
        findViewById(R.id.signature_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.LButton) {
            finish();
        } else if (id == R.id.signature_clear) {
            signatureView.clear();
        } else if (id == R.id.signature_ok) {
            // An empty pad shows a message and keeps the screen open.
            if (!signatureView.hasSignature()) {
                show(R.string.signature_empty);
                return;
            }
            // The millisecond timestamp gives each save its own file name in the app cache.
            String path = new File(getCacheDir(), "signature_" + System.currentTimeMillis() + ".png").getPath();
            // When the save fails no result is set and the screen stays open.
            if (!signatureView.saveToFile(path, false, 0)) {
                show(R.string.signature_save_fail);
                return;
            }
            // The output reuses key extra_data1, which on input carried the title.
            setResult(RESULT_OK, new Intent().putExtra("extra_data1", path));
            finish();
        }
    }
}
