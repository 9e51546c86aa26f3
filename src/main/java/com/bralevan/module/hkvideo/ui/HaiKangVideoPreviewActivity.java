/*
 * Plays a live stream onto a TextureView with HikVideoPlayer, starting when a surface is ready and
 * stopping when it goes away or the screen pauses. An available surface in IDLE or STOPPING asks
 * the presenter to start, and the address it delivers through showVideoAddress is played on a new
 * thread. Player results reach onPlayerStatus, which updates the shared status field on the UI
 * thread.
 */
package com.bralevan.module.hkvideo.ui;

import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;

import com.bralevan.R;
import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.hardware.hkvideo.enums.PlayerStatus;
import com.bralevan.presenter.hardware.hkvideo.HKVideoPreviewContract;
import com.bralevan.presenter.hardware.hkvideo.HKVideoPreviewPresenter;
import com.framework.lib.crash.Logger;
import com.hikvision.open.hikvideoplayer.HikVideoPlayer;
import com.hikvision.open.hikvideoplayer.HikVideoPlayerCallback;
import com.hikvision.open.hikvideoplayer.HikVideoPlayerFactory;

import java.text.MessageFormat;

public class HaiKangVideoPreviewActivity extends BaseActivity implements TextureView.SurfaceTextureListener,
        View.OnClickListener, HikVideoPlayerCallback {

    public static final String TAG = "HaiKangVedioPreviewActivity";
    private TextureView textureView;
    private HikVideoPlayer player;
    /**
     * The state moves IDLE, then LOADING, then SUCCESS, FAILED or EXCEPTION. Stopping from SUCCESS
     * or LOADING sets STOPPING.
     */
    private PlayerStatus status = PlayerStatus.IDLE;



    @Override
    protected IBasePresenter createPresenter() {
        return createPresenterApi();
    }

    /**
     * The address handed to showVideoAddress is played on the texture view's current
     * SurfaceTexture.
     */
    protected HKVideoPreviewContract.HKVideoPreviewPresenterApi createPresenterApi() {
        return new HKVideoPreviewPresenter(new HKVideoPreviewContract.HKVideoPreviewView(this) {
            @Override
            public void showVideoAddress(String address) {
                super.showVideoAddress(address);
                HaiKangVideoPreviewActivity.this.startPreview(textureView.getSurfaceTexture(), address);
            }
        });
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.haikang_vedio_detail_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        Button btnBack = (Button) findViewById(R.id.LButton);
        if(getIntent() != null){
            btnBack.setText(getIntent().getStringExtra("vedio_title"));
        }
        btnBack.setOnClickListener(this);
        textureView = (TextureView) findViewById(R.id.texture_view);
        textureView.setSurfaceTextureListener(this);
        // One player is created here and reused for every start and stop on this screen.
        player = HikVideoPlayerFactory.provideHikVideoPlayer();
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        if(getIntent() != null){
            ((HKVideoPreviewContract.HKVideoPreviewPresenterApi) mPresenter).setCode(getIntent().getStringExtra("vedio_uri"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the texture already exists, the start path is run by hand here; it still starts
        // only from IDLE or STOPPING.
        if (textureView.isAvailable()) {
            Logger.e(TAG, "onResume: onSurfaceTextureAvailable");
            onSurfaceTextureAvailable(textureView.getSurfaceTexture(), textureView.getWidth(), textureView.getHeight());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing runs the same stop path as a destroyed surface, so a later resume finds STOPPING
        // and starts again.
        if (textureView.isAvailable()) {
            Logger.e(TAG, "onPause: onSurfaceTextureDestroyed");
            onSurfaceTextureDestroyed(textureView.getSurfaceTexture());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.LButton == id) {
            finish();
        }
    }

    /**
     * 发起取流
     */
    private void startPreview(SurfaceTexture surfaceTexture, String address) {
        // LOADING is set before the worker thread starts, so a pause during connecting stops the
        // player.
        status = PlayerStatus.LOADING;
        player.setSurfaceTexture(surfaceTexture);
        new Thread(() -> startPlay(address)).start();
    }

    /**
     * 开始预览
     */
    private void startPlay(String address) {
        // On a false return, the player's last error code is reported as FAILED through the normal
        // callback.
        if (!player.startRealPlay(address, this)) {
            onPlayerStatus(Status.FAILED, player.getLastError());
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        // FAILED and EXCEPTION are not in this test, so after a failure neither a resume nor a new
        // surface retries the stream.
        if (status == PlayerStatus.STOPPING || status == PlayerStatus.IDLE) {
            ((HKVideoPreviewContract.HKVideoPreviewPresenterApi) mPresenter).startPreview();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // A stream that reached SUCCESS or is still in LOADING is stopped.
        if (status == PlayerStatus.SUCCESS || status == PlayerStatus.LOADING) {
            status = PlayerStatus.STOPPING;
            player.stopPlay();
            Logger.log(TAG, "onSurfaceTextureDestroyed: stopPlay");
        }
        // Returning false tells TextureView not to release the SurfaceTexture itself after this
        // call.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    @Override
    public void onPlayerStatus(Status status, int errorCode) {
        // startPlay calls this from its worker thread, so the state change and view updates are
        // posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The parameter status shadows the field, so the field is reached through
                // HaiKangVideoPreviewActivity.this.
                switch (status) {
                    case SUCCESS:
                        // A stream stopped while it was still loading is stopped again once it starts.
                        if (HaiKangVideoPreviewActivity.this.status == PlayerStatus.STOPPING) {
                            // The field stays STOPPING. A pause during LOADING sets STOPPING and
                            // stops, a late SUCCESS stops again here, and the next resume sees
                            // STOPPING and asks the presenter to start.
                            player.stopPlay();
                            break;
                        }
                        HaiKangVideoPreviewActivity.this.status = PlayerStatus.SUCCESS;
                        // The screen is kept on once frames start.
                        textureView.setKeepScreenOn(true);
                        break;
                    case FAILED:
                        HaiKangVideoPreviewActivity.this.status = PlayerStatus.FAILED;
                        // The error code is logged in hexadecimal before a short message is shown.
                        Logger.e(TAG, MessageFormat.format("预览失败，错误码：{0}",
                                Integer.toHexString(errorCode)));
                        show("预览失败");
                        break;
                    case EXCEPTION:
                        HaiKangVideoPreviewActivity.this.status = PlayerStatus.EXCEPTION;
                        // An exception while streaming also stops the player, and the EXCEPTION
                        // state keeps the surface callbacks from restarting it.
                        player.stopPlay();
                        Logger.e(MessageFormat.format("取流发生异常，错误码：{0}", Integer.toHexString(errorCode)));
                        show("取流发生异常");
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
