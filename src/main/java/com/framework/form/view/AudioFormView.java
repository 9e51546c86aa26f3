/*
 * Builds a voice-note form field: in edit mode, holding the content box down records a clip,
 * tapping it plays the clip back, and a re-record button clears it. The clip's path or URL is
 * stored as the content view's tag. isEmpty, getUserInputData, playback, recording and the
 * upload-path lookup all read that tag. A long press, once the record-audio permission is granted,
 * starts recording and schedules a 60 second timeout on the main-thread handler. Lifting or
 * cancelling the touch, or the timeout, stops recording and switches the label to the play text.
 * Playback prepares a MediaPlayer on an io thread and sends message codes back to the handler. If
 * the tag is not a local file, the remote file is first downloaded into the audio directory.
 * Detaching from the window stops playback and recording, cancels the download and disposes the
 * playback subscription.
 */
package com.framework.form.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.czt.mp3recorder.MP3Recorder;
import com.framework.download.DownloadError;
import com.framework.download.DownloadManager;
import com.framework.download.callback.DownloadCallback;
import com.framework.form.R;
import com.framework.form.base.BaseTitleFormView;
import com.framework.lib.crash.Logger;
import com.framework.lib.storage.AppStorage;
import com.framework.lib.util.FilePathUtils;
import com.framework.lib.util.ToastUtil;
import com.framework.permission.PermissionCallback;
import com.framework.permission.PermissionHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

/**
 * 文件描述：语音录制表单控件
 * <p></p>
 *
 */
public class AudioFormView extends BaseTitleFormView implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
    /**
     * Message codes for the handler. MSG_START_ANIM and MSG_PLAY_COMPLETE are also the values the
     * playback observable emits, and they are forwarded unchanged as the message's what.
     */
    private static final int MSG_RECORD_TIMEOUT = 0;
    private static final int MSG_RESET_VIEW = 1;
    private static final int MSG_PLAY_COMPLETE = 2;
    private static final int MSG_START_ANIM = 3;
    /** 录音内容控件 */
    private TextView contentView;
    /** 重新录制按钮 */
    private TextView againView;
    /** 字符串资源 */
    private String startRecordText;
    private String playRecordText;
    private String againText;
    /** 播放动画资源 */
    private int playAnimRes;
    /**
     * Built in addContent by casting the drawable for playAnimRes, so that resource must be an
     * animation-list. The same instance is set as contentView's left drawable whenever a clip is
     * ready.
     */
    private AnimationDrawable playAnim;
    /** 背景宽高 */
    private int contentBgWidth;
    private int contentBgHeight;
    private int contentBgRes;
    /** 重录按钮宽度 */
    private int againBgWidth;
    /** 动画与文字间边距 */
    private int drawablePadding;
    /** 内容文字颜色 */
    private int contentTextColor;
    /** 内容文字大小 */
    private int contentTextSize;
    /** 重录文字颜色 */
    private int againTextColor;
    /** 重录文字大小 */
    private int againTextSize;
    /** 录音控制变量 */
    private boolean recording = false;
    /** 录音机 */
    private MP3Recorder recorder;
    /**
     * Non-null only between startPlayback and stopPlayback, which releases it and sets it back to
     * null.
     */
    private MediaPlayer mediaPlayer;
    /** 网络路径 */
    private String netPath;
    /** 已经被删除的网络路径 */
    private String hasBeDelNetPath;
    /** 播放订阅 */
    private Disposable playDisposable;

    /**
     * Bound to the main looper, so the download callbacks and the Rx pipeline can post UI updates
     * from any thread.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Does the same steps as the release branch of onTouch. Flipping recording to
                // false here means a later ACTION_UP finds recording false and leaves the UI
                // alone.
                case MSG_RECORD_TIMEOUT:
                    ToastUtil.show(getContext(), "最大支持60秒录音");
                    stopRecording();
                    contentView.setPressed(false);
                    recording = !recording;
                    contentView.setText(playRecordText);
                    againView.setVisibility(VISIBLE);
                    contentView.setCompoundDrawables(playAnim, null, null, null);
                    break;
                // Both reset codes restore the play label and release the player. MSG_RESET_VIEW
                // is sent after a failed download, a prepare error or a pipeline error.
                case MSG_RESET_VIEW:
                    contentView.setText(playRecordText);
                    stopPlayback();
                    break;
                case MSG_PLAY_COMPLETE:
                    contentView.setText(playRecordText);
                    stopPlayback();
                    break;
                case MSG_START_ANIM:
                    playAnim.start();
                    break;
            }
        }
    };

    public AudioFormView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void readAttributes(Context context, AttributeSet attrs) {
        super.readAttributes(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AudioFormView);
        // Size dimensions default to 0 px when the attributes are unset. These values become the
        // layout sizes of the content box and the re-record button.
        drawablePadding = ta.getDimensionPixelSize(R.styleable.AudioFormView_formDrawablePadding, 10);
        startRecordText = ta.getString(R.styleable.AudioFormView_formStartRecordTxt);
        playRecordText = ta.getString(R.styleable.AudioFormView_formPlayRecordTxt);
        againText = ta.getString(R.styleable.AudioFormView_formAgainTxt);
        contentTextColor = ta.getColor(R.styleable.AudioFormView_formContentTxtColor, Color.BLACK);
        contentTextSize = ta.getDimensionPixelSize(R.styleable.AudioFormView_formContentTxtSize, 32);
        contentBgRes = ta.getResourceId(R.styleable.AudioFormView_formContextTxtBg, 0);
        againTextColor = ta.getColor(R.styleable.AudioFormView_formAgainTxtColor, Color.BLACK);
        againTextSize = ta.getDimensionPixelSize(R.styleable.AudioFormView_formAgainTxtSize, 32);

        contentBgHeight = ta.getDimensionPixelSize(R.styleable.AudioFormView_formContextTxtBgHeight, 0);
        contentBgWidth = ta.getDimensionPixelSize(R.styleable.AudioFormView_formContextTxtBgWidth, 0);
        againBgWidth = ta.getDimensionPixelSize(R.styleable.AudioFormView_formAgainTxtBgWidth, 0);

        // 0 when the attribute is unset. addContent looks up and casts this drawable
        // unconditionally, so the attribute has to be provided.
        playAnimRes = ta.getResourceId(R.styleable.AudioFormView_formRecordPlayAnim, 0);

        ta.recycle();
    }


    @SuppressWarnings("deprecation")
    @Override
    protected void addContent(Context context) {
        // The outer row sits right of the title and below the top line, and holds the content box
        // plus, in edit mode, the re-record button.
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.RIGHT_OF, R.id.form_title);
        contentParams.addRule(RelativeLayout.BELOW, R.id.form_top_line);
        contentParams.addRule(RelativeLayout.CENTER_VERTICAL);

        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setLayoutParams(contentParams);
        container.setPadding(0, 0, paddingLR, 0);
        this.addView(container);

        LinearLayout contentContainer = new LinearLayout(getContext());
        contentContainer.setId(R.id.form_content);
        contentContainer.setSaveEnabled(false);
        contentContainer.setFocusable(true);
        contentContainer.setClickable(true);
        LinearLayout.LayoutParams contentLp = new LinearLayout.LayoutParams(contentBgWidth, contentBgHeight);
        contentContainer.setLayoutParams(contentLp);
        contentContainer.setGravity(Gravity.CENTER);

        contentView = new TextView(context);

        if (0 != contentBgRes) {
            Drawable rundBg = ContextCompat.getDrawable(context, contentBgRes);
            rundBg.setBounds(0, 0, contentBgWidth, contentBgHeight);

            // setBackground exists from API 16 on. Older devices fall back to the deprecated
            // setBackgroundDrawable, which is why the method suppresses deprecation warnings.
            if (Build.VERSION.SDK_INT >= 16) {
                contentContainer.setBackground(rundBg);
            } else {
                contentContainer.setBackgroundDrawable(rundBg);
            }
        }

        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
        contentView.setTextColor(contentTextColor);
        contentContainer.addView(contentView);

        container.addView(contentContainer);
        playAnim = (AnimationDrawable) ContextCompat.getDrawable(getContext(), playAnimRes);
        // setCompoundDrawables draws nothing without bounds, so the animation is sized to its
        // minimum width and height.
        playAnim.setBounds(0, 0, playAnim.getMinimumWidth(), playAnim.getMinimumHeight());

        contentView.setCompoundDrawablePadding(drawablePadding);


        /** 显示内容 ,设置父容器是否带重录按钮带重录按钮 */
        if (1 == viewModel) {
            container.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            contentView.setText(playRecordText);
            contentView.setCompoundDrawables(playAnim, null, null, null);
        } else {
            container.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            contentView.setText(startRecordText);
            LinearLayout.LayoutParams againParams = new LinearLayout.LayoutParams(againBgWidth, contentBgHeight);
            againParams.leftMargin = drawablePadding;
            againView = new TextView(context);
            againView.setId(R.id.form_record_again);
            againView.setSaveEnabled(false);
            againView.setLayoutParams(againParams);
            againView.setTextSize(TypedValue.COMPLEX_UNIT_PX, againTextSize);
            againView.setGravity(Gravity.CENTER);
            againView.setTextColor(againTextColor);
            againView.setText(againText);
            if (0 != contentBgRes) {
                Drawable rundBg = ContextCompat.getDrawable(context, contentBgRes);
                rundBg.setBounds(0, 0, againBgWidth, contentBgHeight);
                if (Build.VERSION.SDK_INT >= 16) {
                    againView.setBackground(rundBg);
                } else {
                    againView.setBackgroundDrawable(rundBg);
                }
            }
            againView.setVisibility(GONE);
            againView.setOnClickListener(this);
            container.addView(againView);
            // The touch listener returns false except on a release while recording, so the
            // long-click detection still receives the gesture.
            contentContainer.setOnLongClickListener(this);
            contentContainer.setOnTouchListener(this);
        }
        // Set in both modes; onClick plays only while the label equals the play text.
        contentContainer.setOnClickListener(this);
    }

    /**
     * @param value 输入值
     */
    @Override
    public void setContentValue(CharSequence value, Object object) {
        // The value, either a local file path or a remote URL, becomes the tag; object is not
        // used. The label then switches to the ready-to-play state.
        if (null != contentView) {
            contentView.setTag(value);
        }
        contentView.setText(playRecordText);
        contentView.setCompoundDrawables(playAnim, null, null, null);
        if (viewModel == 0)
            againView.setVisibility(VISIBLE);
    }

    @Override
    public void setContentHint(CharSequence hint) {
        // A hint is treated as a real value, so setting one makes isEmpty return false.
        setContentValue(hint, hint);
    }

    public void setContentVisibility(int visibility) {
        if (null != contentView) {
            contentView.setVisibility(visibility);
        }
    }


    /** 获取需要被上传的录音文件路径 */
    public String getNeedUploadAudioPath() {
        //原录音文件
        String filePath = (String) contentView.getTag();
        // Returns the local file only when it exists and nothing has been uploaded yet. For
        // example, after setNetPath with a URL this returns null until re-record clears netPath.
        if (!TextUtils.isEmpty(filePath) && FilePathUtils.isFileExists(filePath) && TextUtils.isEmpty(netPath)) {
            return filePath;
        }
        return null;
    }

    public void setNetPath(String netPath) {
        // Keeps the first non-empty path ever passed in. setNetPath("a") followed by
        // setNetPath("b") leaves "a" here, and later calls do not change it.
        if (TextUtils.isEmpty(hasBeDelNetPath)) {
            hasBeDelNetPath = TextUtils.isEmpty(this.netPath) ? netPath : this.netPath;
        }
        this.netPath = netPath;
    }

    /** 获取上传后的录音网络地址 */
    public String getNetPath() {
        return netPath;
    }

    /** 获取已经被删除的录音网络地址 */
    public String getHasBeDelNetPath() {
        return hasBeDelNetPath;
    }


    @Override
    public boolean isEmpty() {
        if (null == contentView) {
            return false;
        }
        // The field is empty until a tag is set, either by setContentValue or when a recording
        // creates its file. A missing contentView counts as not empty.
        return null == contentView.getTag();
    }

    @Override
    public Object getUserInputData() {
        if (null == contentView)
            return null;
        return contentView.getTag();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.form_content) {
            // The label doubles as state: the play text shows only when a clip is ready, so taps
            // during recording, playback or download are ignored.
            if (!recording && contentView.getText().toString().equals(playRecordText)) {
                Logger.debug(new Object[]{playRecordText});
                playRecord();
            }
        } else if (id == R.id.form_record_again) {
            // Re-record stops both activities and clears netPath so the next upload uses the local
            // file. It restores the start label so a long press is accepted again. The tag is
            // kept, so startRecording reuses that file if it still exists.
            stopPlayback();
            stopRecording();
            netPath = null;
            contentView.setText(startRecordText);
            contentView.setCompoundDrawables(null, null, null, null);
            v.setVisibility(GONE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both release and cancel end a recording; stopRecording does nothing when there is no
        // recorder. Returning true consumes the release so no click, and thus no playback, fires
        // for the same gesture.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            stopRecording();
            if (recording) {
                v.setPressed(false);
                recording = !recording;
                contentView.setText(playRecordText);
                againView.setVisibility(VISIBLE);
                contentView.setCompoundDrawables(playAnim, null, null, null);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onLongClick(View v) {
        // Recording starts only from the start-label state. The work runs in the permission
        // success callback, which sets recording before startRecording.
        if (contentView.getText().toString().equals(startRecordText)) {
            PermissionHelper.with(getContext()).recordAudio().request(new PermissionCallback() {
                @Override
                protected void onSuccess() {
                    recording = true;
                    netPath = null;
                    startRecording();
                }
            });
        }
        return false;
    }

    private void playRecord() {
        String filePath = (String) contentView.getTag();
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        //播放本地录音文件
        if (FilePathUtils.isFileExists(filePath)) {
            startPlayback(filePath);
        }
        //播放网络录音文件
        else {
            String fileName = filePath.lastIndexOf("/") < 0 ? "" : filePath.substring(filePath.lastIndexOf("/"), filePath.length());
            if (TextUtils.isEmpty(fileName)) {
                return;
            }
            String path = AppStorage.getAudioDir() + fileName;
            File file = new File(path);
            if (file.exists() && file.length() > 0) {
                startPlayback(path);
            } else {
                contentView.setText("下载中...");
                // The download is keyed by this view's hashCode as a string; onDetachedFromWindow
                // cancels it with the same key. On success, the downloaded path is played.
                DownloadManager.getInstance().download(String.valueOf(hashCode()), filePath, AppStorage.getAudioDir(), new DownloadCallback() {

                    @Override
                    public void onSuccess(String path) {
                        startPlayback(path);
                    }

                    @Override
                    public void onFailure(DownloadError error) {
                        ToastUtil.show(getContext(), "下载音频失败");
                        handler.sendEmptyMessage(MSG_RESET_VIEW);
                    }

                });
            }
        }
        Logger.debugWithTag("startPlay", filePath);
    }

    /**
     * Stops any current player and subscription first. The new player is created and prepared on
     * an io thread. The emitted codes, MSG_START_ANIM and later MSG_PLAY_COMPLETE, reach the
     * handler on the main thread. A stream error maps to MSG_RESET_VIEW.
     */
    private void startPlayback(final String filePath) {
        stopPlayback();
        contentView.setText("播放中...");
        // After disposal the old subscription's codes are no longer delivered, so its completion
        // cannot reset the playback that replaces it.
        if (null != playDisposable) {
            playDisposable.dispose();
        }
        playDisposable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                try {
                    mediaPlayer.setDataSource(filePath);
                    mediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(MSG_RESET_VIEW);
                }
                mediaPlayer.start();
                emitter.onNext(MSG_START_ANIM);
                // When the clip ends, the complete code makes the handler restore the play label
                // and release the player, then the stream finishes.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        emitter.onNext(MSG_PLAY_COMPLETE);
                        emitter.onComplete();
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        handler.sendEmptyMessage(integer);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handler.sendEmptyMessage(MSG_RESET_VIEW);
                        throwable.printStackTrace();
                    }
                });

    }

    /**
     * Reuses the tag's file if it still exists; otherwise it builds a new name: the audio
     * directory, "/", the current milliseconds and ".mp3". The tag is updated only when a new file
     * is created.
     */
    private void startRecording() {
        String filePath = (String) contentView.getTag();
        if (TextUtils.isEmpty(filePath) || !FilePathUtils.isFileExists(filePath)) {
            filePath = AppStorage.getAudioDir() + "/" + System.currentTimeMillis() + ".mp3";
        }
        File voice = new File(filePath);
        if (!voice.exists()) {
            try {
                voice.createNewFile();
                contentView.setTag(filePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Stops any earlier recorder before it is replaced.
        stopRecording();
        contentView.setText("录音中...");
        recorder = new MP3Recorder(new File(filePath));
        try {
            recorder.a();
            // The timeout is scheduled only if recorder.a() returns without IOException; 60000 ms
            // matches the 60 second limit in the timeout toast.
            handler.sendEmptyMessageDelayed(MSG_RECORD_TIMEOUT, 60000);
        } catch (IOException e) {
            // Clearing the flag makes the following release skip the switch to the play state.
            recording = false;
            e.printStackTrace();
            ToastUtil.show(getContext(), "您的手机暂不支持录音");
        }
    }

    private void stopPlayback() {
        try {
            // Does nothing when no player exists, and ignores exceptions, so it can be called from
            // any state. It also removes a pending timeout message.
            if (null != mediaPlayer) {
                playAnim.selectDrawable(0);
                playAnim.stop();
                handler.removeMessages(MSG_RECORD_TIMEOUT);
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
        }
    }

    private void stopRecording() {
        try {
            if (null != recorder) {
                // The pending timeout is removed first, so it cannot fire after a manual stop.
                handler.removeMessages(MSG_RECORD_TIMEOUT);
                recorder.d();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopPlayback();
        stopRecording();
        // Uses the same hashCode key as playRecord, so a download still running for this view is
        // cancelled.
        DownloadManager.cancel((Object) String.valueOf(this.hashCode()));

        if (null != playDisposable) {
            playDisposable.dispose();
        }
    }
}
