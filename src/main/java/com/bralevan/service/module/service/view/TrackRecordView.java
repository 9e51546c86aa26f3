/*
 * Shows a labelled button that plays an audio clip attached to an order track entry. The clip path
 * is read from the first element of the variable's JSON array. A tap builds the remote address,
 * then either reuses a file already in the app's download directory or downloads it there, and
 * plays it with a MediaPlayer. Playback state returns to the button through a Handler that holds
 * the view weakly: MSG_STARTED starts the play animation, and MSG_COMPLETED and MSG_RESET restore
 * the idle label. At most one player is held, and it is released on a new start, on completion and
 * on detach.
 */
package com.bralevan.service.module.service.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bralevan.base.utils.ScreenUtils;
import com.bralevan.base.utils.ToastUtils;
import com.bralevan.service.R;
import com.bralevan.service.module.service.model.OrderTrackInfoNew;
import com.framework.download.DownloadError;
import com.framework.download.DownloadManager;
import com.framework.download.callback.DownloadCallback;
import com.framework.lib.storage.AppStorage;
import com.framework.lib.crash.Logger;
import com.framework.lib.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;

public class TrackRecordView extends LinearLayout implements View.OnClickListener {
    private static final int MSG_IDLE = 0;
    private static final int MSG_RESET = 1;
    private static final int MSG_COMPLETED = 2;
    private static final int MSG_STARTED = 3;
    /**
     * The handler holds the view through a WeakReference, so queued messages do not keep a
     * detached view alive.
     */
    Handler handler = new TrackRecordHandler(this);

    /**
     * Must be set through setVariable before any tap, because the clip path is read from it on
     * every play.
     */
    OrderTrackInfoNew.Variable variable;
    private TextView titleView;
    private TextView playButton;
    private MediaPlayer mediaPlayer;
    private AnimationDrawable playAnimation;
    private AnimationDrawable statusAnimation;

    public TrackRecordView(Context context) {
        this(context,null);
    }

    public TrackRecordView(Context context,AttributeSet attrs) {
        this(context,attrs,0);
    }

    public TrackRecordView(Context context,AttributeSet atts,int defStyle) {
        super(context,atts,defStyle);
        titleView = new TextView(context);
        titleView.setTextColor(context.getResources().getColor(R.color.gray1));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.getDimenPixelSize(context,R.dimen.x28));
        addView(titleView);

        playButton = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getDimenPixelSize(context,R.dimen.x240),
                ScreenUtils.getDimenPixelSize(context,R.dimen.x60));
        params.setMargins(ScreenUtils.getDimenPixelSize(context,R.dimen.x20),0,0,0);
        playButton.setPadding(ScreenUtils.getDimenPixelSize(context,R.dimen.x20),0,ScreenUtils.getDimenPixelSize(context,R.dimen.x20),0);
        playButton.setLayoutParams(params);
        playButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.getDimenPixelSize(context,R.dimen.x28));
        playButton.setText("点击播放");
        playButton.setTextColor(context.getResources().getColor(R.color.gray1));
        playButton.setGravity(Gravity.CENTER);
        addView(playButton);
        playButton.setBackgroundResource(R.drawable.template_btn_record_selector);
        playButton.setOnClickListener(this);
        playAnimation = (AnimationDrawable)ContextCompat.getDrawable(getContext(),R.drawable.template_record_play);
        // Bounds are set here because setCompoundDrawables draws a drawable at the bounds it
        // already has.
        playAnimation.setBounds(0,0,playAnimation.getMinimumWidth(),playAnimation.getMinimumHeight());
        statusAnimation = (AnimationDrawable) ContextCompat.getDrawable(getContext(), R.drawable.template_record_status);
        statusAnimation.setBounds(0, 0, statusAnimation.getMinimumWidth(), statusAnimation.getMinimumHeight());
    }

    public void setVariable(OrderTrackInfoNew.Variable variable) {
        this.variable = variable;
        // Appends a full-width colon to the title.
        titleView.setText(variable.title + "：");
    }

    private String getAudioPath() {
        JSONArray array = null;
        try {
            // attrValue is parsed as a JSON array and only its first entry is used. optString
            // returns an empty string for an empty array, and malformed JSON also yields an empty
            // string.
            array = new JSONArray(variable.attrValue);
            return array.optString(0);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void onClick(View v) {
        Logger.debug("onClick","点击播放");
        togglePlay();

    }

    private void togglePlay() {
        String path = getAudioPath();
        String url = "";
        // The remote prefix is added only when a path exists. An empty path therefore leaves url
        // empty, and the method returns.
        if (!TextUtils.isEmpty(path))
            url = "https://files.example";
        url += path;
        if (TextUtils.isEmpty(url) && -1 == url.lastIndexOf("/"))
            return;

        // Keeps the last slash and the file name. For example, a path ending in /a/b.mp3 gives
        // /b.mp3, which is then appended to the download directory.
        String savePath = url.substring(url.lastIndexOf("/"),url.length());
        if (TextUtils.isEmpty(savePath))
            return;

        savePath = AppStorage.getDownloadDir() + savePath;

        // A clip that is already downloaded plays without a network request.
        if (new File(savePath).exists()) {
            url = savePath;
            startPlayback();
        } else {
            playButton.setText("下载中...");
            // Downloads into the download directory. On success, startPlayback derives the local
            // path itself rather than using filePath. On failure only a toast is shown, and the
            // button keeps its downloading label.
            DownloadManager.getInstance().download("",url,AppStorage.getDownloadDir(),new DownloadCallback() {
                @Override
                public void onSuccess(String filePath) {
                    startPlayback();
                }
                @Override
                public void onFailure(DownloadError errorInfo) {
                    ToastUtils.show("下载音频失败");
                }
            });
        }
        Logger.debug("startPlay",url);
    }

    private void startPlayback() {
        // Releases any earlier player first, so two clips never play at once.
        stopPlayback();
        playButton.setText("播放中...");
        playButton.setCompoundDrawables(playAnimation,null,null,null);
        // observeOn moves accept onto the main thread, so the player is created, prepared and
        // started there.
        Observable.just(0).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                try {
                    String url = getAudioPath();
                    // A path that is neither inside the download directory nor a URL is mapped to
                    // the local file name saved by togglePlay. It keeps the part from the last
                    // slash onward.
                    if (!url.contains(AppStorage.getDownloadDir()) && !StringUtils.isUrl(url))
                        url = AppStorage.getDownloadDir() + url.substring(url.lastIndexOf("/",url.length()));

                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setDataSource(url);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    // MSG_STARTED is posted only after start() returns. Any exception from
                    // setDataSource, prepare or start posts MSG_RESET instead.
                    handler.sendEmptyMessage(MSG_STARTED);
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            handler.sendEmptyMessage(MSG_COMPLETED);
                        }
                    });
                } catch (Exception e) {
                    handler.sendEmptyMessage(MSG_RESET);
                    e.printStackTrace();
                }
            }
        });
    }

    private void stopPlayback() {
        try {
            if (null != mediaPlayer) {
                // Exceptions during stop and release are ignored, so teardown paths such as
                // onDetachedFromWindow keep going.
                handler.removeMessages(MSG_IDLE);
                playAnimation.stop();
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e ) {

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending messages are dropped first, so a late MSG_COMPLETED cannot touch the button
        // after the player is gone.
        handler.removeCallbacksAndMessages(null);
        stopPlayback();
        playButton.setText("点击播放");
        playButton.setCompoundDrawables(null,null,null,null);
        super.onDetachedFromWindow();
    }

    private void handleMessageInternal(Message msg) {
        switch (msg.what) {
            case MSG_COMPLETED:
                playButton.setText("点击播放");
                playButton.setCompoundDrawables(null,null,null,null);
                stopPlayback();
                break;
            // Reset only restores the button. A player left over from a failed start is released
            // at the next start or on detach.
            case MSG_RESET:
                playButton.setText("点击播放");
                playButton.setCompoundDrawables(null,null,null,null);
                break;
            case MSG_STARTED:
                playAnimation.start();
                break;
        }
    }

    private static final class TrackRecordHandler extends Handler {
        WeakReference<TrackRecordView> viewRef;
        TrackRecordHandler(TrackRecordView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the view has been collected are ignored.
            if (viewRef.get() != null)
                viewRef.get().handleMessageInternal(msg);
        }
    }
}
