/*
 * Scans a QR code from the camera preview. onResume opens the camera through CameraManager once
 * the SurfaceView's surface exists, either at once or from surfaceCreated, and registers this
 * activity for preview frames; onPause unregisters it and closes the camera. Each frame is cropped
 * to the framing rect and decoded by QRCodeReader. The first success returns the text under
 * EXTRA_RESULT with RESULT_OK and finishes the activity, while frames without a code are skipped.
 * The decode hints carry UTF-8 and a callback that passes candidate points to ScanBoxView.
 */
package com.framework.scan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevan.R;
import com.framework.lib.activity.BaseFrameworkFragmentActivity;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.scan.camera.CameraManager;
import com.framework.scan.view.ScanBoxResultPointCallback;
import com.framework.scan.view.ScanBoxView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫（COMMON_SCAN）：后置相机预览，ScanBoxView 画取景框，取景框内的二维码解出后把文本以
 * result_code 交回调用方。
 */
public class ScanActivity extends BaseFrameworkFragmentActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * The title falls back to R.string.web_scan when this extra is missing or empty.
     */
    public static final String EXTRA_TITLE = "sacn_title";
    public static final String EXTRA_RESULT = "result_code";

    private CameraManager cameraManager;
    private SurfaceView surfaceView;
    private ScanBoxView scanBoxView;
    /**
     * True between surfaceCreated and surfaceDestroyed. It lets onResume open the camera at once
     * when the surface survived a pause, instead of waiting for the callback.
     */
    private boolean hasSurface;
    private String title;
    private final QRCodeReader reader = new QRCodeReader();
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);

    @Override
    protected int getLayoutId() {
        return R.layout.scan_activity;
    }

    @Override
    protected void handleIntentExtras(Bundle bundle) {
        if (bundle != null) {
            title = bundle.getString(EXTRA_TITLE);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        cameraManager = new CameraManager(this);
    }

    @Override
    protected void initView() {
        surfaceView = findViewById(R.id.scan_preview);
        scanBoxView = findViewById(R.id.scan_box);
        // initView hands the manager to scanBoxView, so initData must have created it by then.
        scanBoxView.setCameraManager(cameraManager);
        ((TextView) findViewById(R.id.scan_title)).setText(TextUtils.isEmpty(title) ? getString(R.string.web_scan) : title);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        // The hints are filled once here and reused for every decode.
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ScanBoxResultPointCallback(scanBoxView));
    }

    @Override
    protected void initListener() {
        findViewById(R.id.scan_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder holder = surfaceView.getHolder();
        if (hasSurface) {
            initCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        // Frames stop before the driver closes, so no frame is delivered for a released camera.
        cameraManager.setPreviewCallback(null);
        cameraManager.closeDriver();
        // When there is no surface yet, the callback added in onResume is removed, so a late
        // surfaceCreated cannot open the camera while paused.
        if (!hasSurface) {
            surfaceView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    private void initCamera(SurfaceHolder holder) {
        // onResume and surfaceCreated can both reach this point; the check keeps the camera from
        // being opened twice.
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(holder);
            cameraManager.setPreviewCallback(this);
            cameraManager.startPreview();
            scanBoxView.invalidate();
        } catch (IOException | RuntimeException e) {
            // Any failure to open the camera or start the preview shows a toast and closes the
            // screen without setting a result.
            showMessage(getString(R.string.scan_camera_unavailable));
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /**
     * Decodes the framing rect of one preview frame (NV21, landscape); a portrait screen sees the
     * frame turned by 90 degrees, as getPreviewFramingRect gives it.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (data == null || isFinishing()) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        int width = size.width;
        int height = size.height;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Portrait means a display narrower than it is tall. Only the luminance plane of width *
        // height bytes is copied, which is all the luminance source reads.
        if (metrics.widthPixels < metrics.heightPixels) {
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixel (x, y) goes to row x, column height - 1 - y. For a 1920x1080 preview,
                    // pixel (0, 0) lands at index 1079, the end of the first row of the 1080-wide
                    // turned image.
                    rotated[x * height + height - y - 1] = data[x + y * width];
                }
            }
            data = rotated;
            width = size.height;
            height = size.width;
        }
        // The framing rect must fit inside the frame as turned above. If it does not,
        // PlanarYUVLuminanceSource throws IllegalArgumentException, which is handled like a frame
        // without a code.
        Rect rect = cameraManager.getPreviewFramingRect();
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                    rect.left, rect.top, rect.width(), rect.height(), false);
            String text = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
            // Unregistering first stops further frames while the activity finishes; the
            // isFinishing check above covers any frame already in flight.
            cameraManager.setPreviewCallback(null);
            setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_RESULT, text));
            finish();
        } catch (ReaderException | IllegalArgumentException e) {
            // no code in this frame: the next one is tried
        } finally {
            // Runs after every attempt, successful or not, before the next frame is decoded.
            reader.reset();
        }
    }

    @Override
    protected void showMessage(CharSequence message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void showLoading(boolean isLoading, CharSequence message) {
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
    }
}
