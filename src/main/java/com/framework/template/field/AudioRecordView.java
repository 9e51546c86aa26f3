/*
 * Provides a form field that records a voice clip while its button is held and plays the clip back
 * on a tap. The clip path is kept in the view data as an AttrValueA. A long press asks for audio
 * permission and starts a recorder writing to a timestamped .mp3 in the app audio directory.
 * Releasing the button (ACTION_UP in onTouch) or the 60-second timeout stops it. Playback runs
 * through playAudio, which plays local paths directly and downloads remote ones into the audio
 * directory first; playFromPath then prepares a MediaPlayer on an IO thread and sends its progress
 * to uiHandler on the main thread. The action button's label is the state that the click,
 * long-click and touch handlers test, so the label strings must match across all methods.
 */
package com.framework.template.field;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.czt.mp3recorder.MP3Recorder;
import com.framework.download.DownloadError;
import com.framework.download.DownloadManager;
import com.framework.download.callback.DownloadCallback;
import com.framework.lib.crash.Logger;
import com.framework.lib.storage.AppStorage;
import com.framework.lib.util.FilePathUtils;
import com.framework.lib.util.StringUtils;
import com.framework.lib.util.ToastUtil;
import com.framework.permission.PermissionCallback;
import com.framework.permission.PermissionHelper;
import com.framework.template.R;
import com.framework.template.base.TemplateItemView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueA;
import com.framework.template.model.value.AttrValueD;
import com.framework.template.registry.TemplateItem;
import com.framework.template.registry.ViewRegistry;
import com.framework.template.style.TemplateStyle;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class AudioRecordView extends TemplateItemView implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener, TemplateItem {
    /**
     * Message codes handled by uiHandler; MSG_PLAY_COMPLETE and MSG_PLAY_ERROR share one branch,
     * so a failed playback resets the UI the same way as a finished one.
     */
    private final static int MSG_RECORD_TIMEOUT = 0, MSG_PLAY_ERROR = 1, MSG_PLAY_COMPLETE = 2, MSG_START_ANIMATION = 3;
    /**
     * Despite the name, this is set true when recording starts after permission is granted. It is
     * cleared when the press ends, on timeout, or when the recorder fails, and onTouch checks it
     * to tell whether a recording session is ending.
     */
    private boolean isPlaying = false;
    private TextView actionButton;
    private TextView reRecordButton;
    private AnimationDrawable playAnimation;
    /**
     * Created on an IO thread inside playFromPath and non-null until stopPlayback releases it.
     */
    private MediaPlayer mediaPlayer;
    private MP3Recorder mp3Recorder;
    /**
     * Bound to the main looper so that messages posted from IO-thread callbacks, and the delayed
     * recording timeout, update views on the UI thread.
     */
    Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PLAY_COMPLETE:
                case MSG_PLAY_ERROR:
                    stopPlayback();
                    actionButton.setText("播放");
                    break;
                // Fires 60000 ms after a recording starts unless stopRecording or stopPlayback
                // removes it first; it ends the session like a button release, but clears the
                // compound drawable instead of showing the play animation.
                case MSG_RECORD_TIMEOUT:
                    ToastUtil.show(getContext(), "最大支持60秒录音");
                    stopRecording();
                    actionButton.setPressed(false);
                    // isPlaying is true during recording, so this flips it back to false.
                    isPlaying = !isPlaying;
                    actionButton.setText("播放");
                    reRecordButton.setVisibility(View.VISIBLE);
                    actionButton.setCompoundDrawables(null, null, null, null);
                    break;
                // Sent by playFromPath only after MediaPlayer.start has returned, so the animation
                // starts with the audio.
                case MSG_START_ANIMATION:
                    playAnimation.start();
                    break;
            }
        }
    };

    /**
     * 构造方法
     *
     * @param theme 风格
     */
    public AudioRecordView(Context context, TemplateStyle theme, TemplateViewInfo viewModel) {
        super(context, theme, viewModel);
    }

    @Override
    public String getRequestType() {
        return "record";
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Ignores the requested values: top and bottom are always 0, right uses the theme's
        // horizontal padding, and left is 0 when isMandatory returns true.
        super.setPadding(isMandatory() ? 0 : (int) getTheme().getHorizontalPadding(), 0, (int) getTheme().getHorizontalPadding(), 0);
    }

    @Override
    public void populateView(Context context, TemplateStyle theme, TemplateViewInfo viewModel) {
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = getTheme().getItemSpacing();

        addOwnTitleLabel();
        LinearLayout contentLayout = addLinearLayout(this, 0, theme.getBackgroundColor(), 0, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
        int recordWidth = getResourceDimension(R.dimen.x200);
        int recordHeight = getResourceDimension(R.dimen.x60);
        // The same view gets click, long-click and touch listeners; onClick recognises it by the
        // template_record_play id, onLongClick starts recording and onTouch ends it.
        LinearLayout recordButton = new LinearLayout(getContext());
        recordButton.setFocusable(true);
        recordButton.setClickable(true);
        recordButton.setId(R.id.template_record_play);
        recordButton.setOnClickListener(AudioRecordView.this);
        recordButton.setOnLongClickListener(this);
        recordButton.setOnTouchListener(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(recordWidth, recordHeight);
        recordButton.setLayoutParams(layoutParams);

        Drawable recordButtonDrawable = ContextCompat.getDrawable(context, R.drawable.template_btn_record_selector);
        recordButtonDrawable.setBounds(0, 0, layoutParams.width, layoutParams.height);
        // View.setBackground exists only from API 16, so older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            recordButton.setBackground(recordButtonDrawable);
        } else {
            recordButton.setBackgroundDrawable(recordButtonDrawable);
        }

        recordButton.setGravity(Gravity.CENTER);
        contentLayout.addView(recordButton);

        // The label starts empty and is set below according to whether the field is writable and
        // already has a clip.
        actionButton = addArrowField(recordButton, LinearLayout.LayoutParams.WRAP_CONTENT, 0, 0, "", "", 0, 0);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) actionButton.getLayoutParams();
        actionButton.setLayoutParams(params);
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setCompoundDrawablePadding(pad);
        actionButton.setTextColor(getTheme().getButtonTextColor());
        // Uses 7/8 of the theme text size in pixels, for example 32 px becomes 28 px.
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.getTextSize() * 7f / 8f);
        reRecordButton = addArrowField(contentLayout, LinearLayout.LayoutParams.WRAP_CONTENT, 0, 0, "", "重录", 0, getTheme().getButtonTextColor());
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(getResourceDimension(R.dimen.x120), getResourceDimension(R.dimen.x60));
        layoutParams1.leftMargin = pad;
        reRecordButton.setLayoutParams(layoutParams1);
        reRecordButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.getTextSize() * 7f / 8f);
        Drawable reRecordDrawable = ContextCompat.getDrawable(context, R.drawable.b5_stroke_c30_oval);
        reRecordDrawable.setBounds(0, 0, layoutParams1.width, layoutParams1.height);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            reRecordButton.setBackground(reRecordDrawable);
        } else {
            reRecordButton.setBackgroundDrawable(reRecordDrawable);
        }
        reRecordButton.setGravity(Gravity.CENTER);
        reRecordButton.setId(R.id.template_record_again);
        reRecordButton.setOnClickListener(this);
        // The cast needs the template_record_play resource to inflate as an AnimationDrawable.
        // Bounds must be set because setCompoundDrawables draws nothing without them.
        playAnimation = (AnimationDrawable) ContextCompat.getDrawable(getContext(),
                R.drawable.template_record_play);
        playAnimation.setBounds(0, 0, playAnimation.getMinimumWidth(), playAnimation.getMinimumHeight());

        // In writable mode an existing clip shows the play label and the re-record button; with no
        // clip the label asks to hold and speak, which is the only label onLongClick accepts.
        if (isWritable()) {
            contentLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            ViewRegistry.register(this);

            if (!TextUtils.isEmpty(getAudioPath())) {
                actionButton.setText("播放");
                actionButton.setCompoundDrawables(playAnimation, null, null, null);
                reRecordButton.setVisibility(View.VISIBLE);
            } else {
                actionButton.setText("按住 说话");
                reRecordButton.setVisibility(View.GONE);
            }
        } else {
            // In read-only mode the play label and animation are always shown. The action button
            // also takes the play id and click listener, so a tap on it reaches onClick's play
            // branch.
            actionButton.setCompoundDrawables(playAnimation, null, null, null);
            contentLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            reRecordButton.setVisibility(View.GONE);
            actionButton.setText("播放");
            actionButton.setId(R.id.template_record_play);
            actionButton.setOnClickListener(this);
        }
    }

    /**
     * Returns the id of a stored AttrValueA, which may be a local file path, a relative server
     * path or a full URL, and returns "" when no value or another value type is stored.
     */
    private String getAudioPath() {
        if (getViewData().attrValue == null || !(getViewData().attrValue instanceof AttrValueA)) {
            return "";
        }
        return ((AttrValueA) getViewData().attrValue).id;
    }

    @Override
    protected String formatInputData(String inputData) {
        // An empty value fails only for required fields: a toast shows the hint and null is
        // returned; otherwise the input passes through unchanged.
        if (TextUtils.isEmpty(inputData) && isRequired()) {
            ToastUtil.show(getContext(), getMarkedWords());
            inputData = null;
        }
        return inputData;
    }

    @Override
    public String getInputDataForSave() {
        return getAudioPath();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.template_record_play) {
            // Plays only while the label reads "播放" (play). Playback changes the label to a
            // downloading or playing text, so repeat taps are ignored until uiHandler sets it
            // back.
            if (!isPlaying && "播放".equals(actionButton.getText().toString())) {
                isPlaying = false;
                Logger.debug("onClick", "播放");
                AudioRecordView.this.playAudio();
            }
        } else if (id == R.id.template_record_again) {
            // Clearing the value makes getAudioPath return "", so the next recording creates a new
            // timestamped file instead of reusing the old path.
            getViewData().attrValue = null;
            stopRecording();
            stopPlayback();
            actionButton.setText("按住 说话");
            actionButton.setCompoundDrawables(null, null, null, null);
            // The clicked view here is the re-record button, which hides itself until a new clip
            // exists.
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Every ACTION_UP stops the recorder. The play UI is restored and the event consumed only
        // when a recording session is active; otherwise false lets the normal click and long-click
        // handling run.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            stopRecording();
            if (isPlaying) {
                view.setPressed(false);
                isPlaying = !isPlaying;
                actionButton.setText("播放");
                reRecordButton.setVisibility(View.VISIBLE);
                actionButton.setCompoundDrawables(playAnimation, null, null, null);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onLongClick(View view) {
        // Recording starts only from the idle "按住 说话" (hold to talk) label. The callback sets
        // isPlaying before startRecording so that the later ACTION_UP sees an active session.
        // Returning false keeps the touch sequence going.
        if ("按住 说话".equals(actionButton.getText().toString())) {
            PermissionHelper.with(getContext()).recordAudio().request(new PermissionCallback() {
                @Override
                protected void onSuccess() {
                    isPlaying = true;
                    startRecording();
                }
            });
        }
        return false;
    }

    //点击播放
    private void playAudio() {
        String audioPath = getAudioPath();
        if (TextUtils.isEmpty(audioPath)) return;

        if (FilePathUtils.isLocalFile(audioPath)) {
            playFromPath(audioPath);
        } else {
            // A remote path needs a slash. The file name keeps its leading slash, for example
            // "voice/a.mp3" gives "/a.mp3", and the audio directory plus that name is checked for
            // a cached, non-empty copy.
            if (!audioPath.contains("/")) return;
            String fileName = audioPath.substring(audioPath.lastIndexOf("/"), audioPath.length());
            if (TextUtils.isEmpty(fileName)) return;
            String filePath = AppStorage.getAudioDir() + fileName;
            File file = new File(filePath);
            if (file.exists() && file.length() > 0) {
                playFromPath(filePath);
            } else {
                actionButton.setText("下载中...");
                // A relative path is prefixed with the theme's file base URL; a full http URL is
                // used as it is.
                String url = StringUtils.isHttpUrl(audioPath) ? audioPath : getTheme().getFileBaseUrl() + audioPath;
                // The download is keyed by this view's hashCode so that onDetachedFromWindow can
                // cancel it with the same key.
                DownloadManager.getInstance().download(String.valueOf(hashCode()), url, AppStorage.getAudioDir(), new DownloadCallback() {
                    @Override
                    public void onSuccess(String path) {
                        playFromPath(path);
                    }

                    @Override
                    public void onFailure(DownloadError error) {
                        ToastUtil.show(getContext(), "下载音频失败");
                        // Resets the label to play through the same handler path used when
                        // playback ends.
                        uiHandler.sendEmptyMessage(MSG_PLAY_ERROR);
                    }
                });
            }
        }
        // Reached only by calls that pass the early returns above; on download the log comes
        // before playback begins.
        Logger.debug("startPlay", audioPath);
    }

    //播放本地文件
    private void playFromPath(final String audioPath) {
        // Releases any earlier player first so that only one MediaPlayer exists per view.
        stopPlayback();
        actionButton.setText("播放中...");
        // MediaPlayer.prepare blocks, so the player is set up on the IO scheduler. Emitted codes
        // are sent to uiHandler on the main thread, and an exception from setDataSource, prepare
        // or start arrives in the error consumer as MSG_PLAY_ERROR.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> it) throws Exception {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(audioPath);
                mediaPlayer.prepare();
                mediaPlayer.start();
                it.onNext(Integer.valueOf(MSG_START_ANIMATION));
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        it.onNext(Integer.valueOf(MSG_PLAY_COMPLETE));
                        it.onComplete();
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer msg) throws Exception {
                uiHandler.sendEmptyMessage(msg);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                uiHandler.sendEmptyMessage(MSG_PLAY_ERROR);
                throwable.printStackTrace();
            }
        });
    }

    //开启录音
    private void startRecording() {
        // Reuses a stored path if there is one; otherwise builds audio directory + separator +
        // current millis + ".mp3" and stores it at once as an AttrValueA, so saving and playback
        // see the new clip.
        String audioPath = getAudioPath();
        if (TextUtils.isEmpty(audioPath)) {
            audioPath = AppStorage.getAudioDir() + File.separator + System.currentTimeMillis() + ".mp3";
            getViewData().attrValue = new AttrValueA(audioPath);
        }
        File audioFile = new File(audioPath);
        if (!audioFile.exists()) {
            try {
                // A failure to create the file is only printed; recording still goes ahead with
                // the same path.
                audioFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Stops any earlier recorder before mp3Recorder is replaced.
        stopRecording();
        actionButton.setText("录音中...");
        mp3Recorder = new MP3Recorder(new File(audioPath));
        try {
            // If a() throws IOException, the session flag is cleared and a toast is shown; the
            // 60-second timeout is posted only when a() returns normally.
            mp3Recorder.a();
            uiHandler.sendEmptyMessageDelayed(MSG_RECORD_TIMEOUT, 60000);
        } catch (IOException e) {
            isPlaying = false;
            e.printStackTrace();
            ToastUtil.show(getContext(), "您的手机暂不支持录音");
        }
    }

    //停止播放
    private void stopPlayback() {
        // Exceptions from stopping or releasing the player are printed and ignored. The animation
        // is reset to its first frame before it stops.
        try {
            if (mediaPlayer != null) {
                uiHandler.removeMessages(MSG_RECORD_TIMEOUT);
                playAnimation.selectDrawable(0);
                playAnimation.stop();
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //结束录音
    private void stopRecording() {
        try {
            if (mp3Recorder != null) {
                // Removes any pending timeout so that it cannot fire after a manual stop.
                uiHandler.removeMessages(MSG_RECORD_TIMEOUT);
                mp3Recorder.d();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void removeAttrValue(int requestCode, AttrValue attrValue) {
        // On a matching request code, the first id of an AttrValueD becomes the stored clip path;
        // a null or empty id list leaves the current value unchanged.
        if (getRequestCode() == requestCode && attrValue != null && attrValue instanceof AttrValueD) {
            ArrayList<String> ids = ((AttrValueD) attrValue).ids;
            if (ids != null && ids.size() > 0) {
                getViewData().attrValue = new AttrValueA(ids.get(0));
            }
        }
    }

    @Override
    public void setAttrValue(int requestCode, AttrValue attrValue) {

    }

    @Override
    public Object getRequestData() {
        return getAudioPath();
    }

    @Override
    public boolean isReady() {
        String audioPath = getAudioPath();
        if (!TextUtils.isEmpty(audioPath)) {
            // Ready only when a clip path is set and FilePathUtils counts it as local; empty and
            // remote paths give false.
            return FilePathUtils.isLocalFile(audioPath);
        }
        return false;
    }

    @Override
    public TemplateViewInfo getTemplateData() {
        return getViewData();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops playback and recording, then cancels a pending download using the same hashCode
        // key that playAudio used.
        super.onDetachedFromWindow();
        stopPlayback();
        stopRecording();
        DownloadManager.cancel(String.valueOf(hashCode()));
    }
}
