/*
 * Offers the same cropping screen as a fragment that reports through a CropCallback instead of an
 * activity result. onAttach takes the callback from a parent fragment or from the host context,
 * and handleArguments builds CropParams from the arguments. initData binds the views and lays the
 * touch mask, and initListener applies the options and starts the image load. Load and crop
 * outcomes are wrapped in CropResult objects for callback.onCropResult, while
 * callback.showProgress drives any progress UI; with no callback these reports are dropped. The
 * fragment never closes itself, so the host decides what each result means.
 */
package com.framework.view.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import com.framework.lib.fragment.BaseFrameworkFragment;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.bralevan.R;
import com.framework.view.crop.view.GestureCropImageView;
import com.framework.view.crop.view.OverlayView;
import com.framework.view.crop.view.TransformImageView;
import com.framework.view.crop.view.UCropView;
import com.framework.view.crop.callback.BitmapCropCallback;

/**
 * 所有图片裁剪功能的base fragment
 */
public class BaseCropFragment extends BaseFrameworkFragment implements TransformImageView.TransformImageListener {

    public static final String TAG = BaseCropFragment.class.getSimpleName();

    /**
     * Built in handleArguments from the fragment arguments and read by every later hook.
     */
    private CropParams cropParams;

    private UCropView cropView;
    private GestureCropImageView cropImageView;
    private OverlayView overlayView;

    private View loadingMask;

    /**
     * Receives every result and progress change; it is set in onAttach or setCallback, and while
     * it is null the reports go nowhere.
     */
    private CropCallback callback;

    /**
     * The extras become the fragment arguments, which handleArguments later parses into
     * CropParams.
     */
    public static BaseCropFragment newInstance(Bundle extras) {
        BaseCropFragment fragment = new BaseCropFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A parent fragment that implements CropCallback wins over the host context; setCallback
        // can replace either choice later.
        if (getParentFragment() instanceof CropCallback) {
            callback = (CropCallback) getParentFragment();
        } else if (context instanceof CropCallback) {
            callback = (CropCallback) context;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.crop_img_fragment;
    }

    @Override
    protected void handleArguments(Bundle extras) {
        super.handleArguments(extras);
        cropParams = new CropParams(getContext(), extras);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Reports the missing input through the callback and returns before binding any view, so
        // the views stay null.
        if (cropParams.inputAbsent) {
            notifyNoInputData();
            return;
        }

        cropView = (UCropView) findView(R.id.crop_view);
        cropImageView = cropView.getCropImageView();
        overlayView = cropView.getOverlayView();

        findView(R.id.crop_fl).setBackgroundColor(cropParams.backgroundColor);

        addLoadingMask();
    }

    /**
     * 通知没有输入数据的错误
     */
    protected void notifyNoInputData() {
        if (null != callback) {
            // Uses the same error code and key as any other failure, with a NullPointerException
            // whose message is the input-absent string.
            callback.onCropResult(createErrorResult(new NullPointerException(getString(R.string.crop_error_input_data_is_absent))));
        }
    }

    @Override
    protected void initView() {
        // Guards the unbound views, since initData returned early when input was absent.
        if (cropParams.inputAbsent) return;

        cropImageView.setTransformImageListener(this);
    }

    @Override
    protected void initListener() {
        if (cropParams.inputAbsent) return;

        if (null != callback) {
            // Asks the host to show the loading progress; onLoadComplete or onLoadFailure asks it
            // to hide the progress again.
            callback.showProgress(false, true);
        }

        // Options go on before setImageUri so that limits such as the maximum bitmap size apply to
        // the load.
        applyCropOptions();
        if (cropParams.inputUri != null && cropParams.outputUri != null) {
            try {
                cropImageView.setImageUri(cropParams.inputUri, cropParams.outputUri);
            } catch (Exception e) {
                // A load failure hides the progress shown above, as onLoadFailure(Exception) and onLoadComplete() do.
                if (null != callback) {
                    callback.onCropResult(createErrorResult(e));
                    callback.showProgress(false, false);
                }
            }
        } else {
            // A missing input or output URI is reported as absent input, and the progress shown
            // above is hidden.
            notifyNoInputData();
            if (null != callback) {
                callback.showProgress(false, false);
            }
        }
    }

    protected void applyCropOptions() {
        cropImageView.setMaxBitmapSize(cropParams.maxBitmapSize);
        cropImageView.setMaxScaleMultiplier(cropParams.maxScaleMultiplier);
        cropImageView.setImageToWrapCropBoundsAnimDuration(cropParams.imageToWrapCropBoundsAnimDuration);

        overlayView.setFreestyleCropEnabled(cropParams.freestyleCropEnabled);
        overlayView.setDimmedColor(cropParams.dimmedColor);
        overlayView.setCircleDimmedLayer(cropParams.circleDimmedLayer);
        overlayView.setShowCropFrame(cropParams.showCropFrame);
        overlayView.setCropFrameColor(cropParams.cropFrameColor);
        overlayView.setCropFrameStrokeWidth(cropParams.cropFrameStrokeWidth);
        overlayView.setShowCropGrid(cropParams.showCropGrid);
        overlayView.setCropGridRowCount(cropParams.cropGridRowCount);
        overlayView.setCropGridColumnCount(cropParams.cropGridColumnCount);
        overlayView.setCropGridColor(cropParams.cropGridColor);
        overlayView.setCropGridCornerColor(cropParams.cropGridCornerColor);
        overlayView.setCropGridStrokeWidth(cropParams.cropGridStrokeWidth);

        // Explicit X and Y win when both are positive; next comes the option at
        // selectedAspectRatioIndex if the list is long enough; otherwise 0 is passed. In the first
        // two cases the target is X divided by Y.
        if (cropParams.aspectRatioX > 0 && cropParams.aspectRatioY > 0) {
            cropImageView.setTargetAspectRatio(cropParams.aspectRatioX / cropParams.aspectRatioY);
        } else if (cropParams.aspectRatioOptions != null && cropParams.selectedAspectRatioIndex < cropParams.aspectRatioOptions.size()) {
            cropImageView.setTargetAspectRatio(cropParams.aspectRatioOptions.get(cropParams.selectedAspectRatioIndex).getAspectRatioX() / cropParams.aspectRatioOptions.get(cropParams.selectedAspectRatioIndex).getAspectRatioY());
        } else {
            cropImageView.setTargetAspectRatio(0);
        }

        // Only a pair of positive bounds replaces the view's own result size limits.
        if (cropParams.maxResultSizeX > 0 && cropParams.maxResultSizeY > 0) {
            cropImageView.setMaxResultImageSizeX(cropParams.maxResultSizeX);
            cropImageView.setMaxResultImageSizeY(cropParams.maxResultSizeY);
        }

        // Gestures are re-enabled on each options pass; setScaleEnabled and setRotateEnabled can
        // turn them off afterwards.
        cropImageView.setScaleEnabled(true);
        cropImageView.setRotateEnabled(true);
    }

    /**
     * 初始化加载界面
     */
    protected void addLoadingMask() {
        // The mask is created once. While it is clickable it takes every touch in crop_fl above
        // the crop view, until onLoadComplete clears the flag.
        if (null == loadingMask) {
            loadingMask = new View(getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            loadingMask.setLayoutParams(params);
            loadingMask.setClickable(true);
        }

        ((FrameLayout) findView(R.id.crop_fl)).addView(loadingMask);
    }

    @Override
    public void onLoadComplete() {
        // Fades the crop view to full opacity over 300 ms and lets touches reach the image, then
        // asks the host to hide its progress.
        cropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
        loadingMask.setClickable(false);

        if (null != callback) {
            callback.showProgress(false, false);
        }
    }

    @Override
    public void onLoadFailure(Exception e) {
        // Without a callback a load failure is silent; with one, the error result is sent before
        // the progress is hidden.
        if (null != callback) {
            callback.onCropResult(createErrorResult(e));
            callback.showProgress(false, false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // cropImageView stays null when input was absent.
        if (null != cropImageView) {
            cropImageView.cancelAllAnimations();
        }
    }

    /**
     * 设置剪切的回调
     */
    public void setCallback(CropCallback callback) {
        this.callback = callback;
    }

    /**
     * 开始剪裁
     */
    public void startCrop() {
        // Blocks gestures for the duration of the crop and asks the host to show the cropping
        // message.
        loadingMask.setClickable(true);
        if (null != callback) {
            callback.showProgress(true, true);
        }

        cropImageView.cropAndSaveImage(cropParams.compressFormat, cropParams.compressQuality, new BitmapCropCallback() {
            @Override
            public void onBitmapCropped(Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
                if (null != callback) {
                    // The result uses the view's target ratio at crop time with the offsets and
                    // size reported by the crop; the progress is hidden after the result is
                    // delivered.
                    callback.onCropResult(createResult(resultUri, cropImageView.getTargetAspectRatio(), offsetX, offsetY, imageWidth, imageHeight));
                    callback.showProgress(true, false);
                }
            }

            @Override
            public void onCropFailure(Throwable t) {
                if (null != callback) {
                    // A failed crop reaches the host as an error result, followed by hiding the
                    // cropping progress.
                    callback.onCropResult(createErrorResult(t));
                    callback.showProgress(true, false);
                }
            }
        });
    }

    /**
     * 设置剪裁最大的size值
     *
     * @param maxSizeX 最大width大小
     * @param maxSizeY 最大height大小
     */
    protected void setMaxResultSize(int maxSizeX, int maxSizeY) {
        cropImageView.setMaxResultImageSizeX(maxSizeX);
        cropImageView.setMaxResultImageSizeY(maxSizeY);
    }

    /**
     * 设置图片是否允许缩放
     *
     * @param enabled {@code true}：允许，{@code false}：不允许
     */
    protected void setScaleEnabled(boolean enabled) {
        cropImageView.setScaleEnabled(enabled);
    }

    /**
     * 设置图片是否允许旋转
     *
     * @param enabled {@code true}：允许，{@code false}：不允许
     */
    protected void setRotateEnabled(boolean enabled) {
        cropImageView.setRotateEnabled(enabled);
    }

    /**
     * 设置裁剪比例
     *
     * @param w 宽度，可以和高度一致
     * @param h 高度，可以和宽度一致
     */
    protected void setAspectRatio(float w, float h) {
        // Sets the ratio to w / h, then refits the image so it covers the new crop bounds.
        cropImageView.setTargetAspectRatio(w / h);
        cropImageView.setImageToWrapCropBounds();
    }

    /**
     * 重置图片旋转角度为0度
     */
    protected void resetRotation() {
        // Posting the negated current angle brings rotation back to zero, for example -45 after a
        // 45 degree turn.
        cropImageView.postRotate(-cropImageView.getCurrentAngle());
        cropImageView.setImageToWrapCropBounds();
    }

    /**
     * 旋转图片
     *
     * @param angle 旋转角度
     */
    protected void rotateImage(int angle) {
        // Added on top of the current rotation, which is what lets resetRotation undo it with the
        // negated angle.
        cropImageView.postRotate(angle);
        cropImageView.setImageToWrapCropBounds();
    }

    /**
     * 放大图片
     *
     * @param scale 放大的倍数
     */
    protected void zoomInImage(float scale) {
        float max_scale = cropImageView.getMaxScale();
        // Clamped to the maximum: 4 with a maximum of 2.5 zooms to 2.5.
        cropImageView.zoomToScale(Math.min(scale, max_scale));
    }

    /**
     * 缩小图片
     *
     * @param scale 缩小的倍数
     */
    protected void zoomOutImage(float scale) {
        float min_scale = cropImageView.getMinScale();
        // Clamped to the minimum: 0.1 with a minimum of 0.8 zooms to 0.8.
        cropImageView.zoomToScale(Math.max(scale, min_scale));
    }

    /**
     * 剪裁后结果数据回调
     */
    protected CropResult createResult(Uri resultUri, float resultAspectRatio, int offsetX, int offsetY, int imageWidth, int imageHeight) {
        // Uses the same extra keys and RESULT_OK code as BaseCropActivity.setResultIntent, so a
        // host can treat both sources alike.
        return new CropResult(Activity.RESULT_OK, new Intent().putExtra("com.framework.view.crop.OutputUri", resultUri).putExtra("com.framework.view.crop.CropAspectRatio", resultAspectRatio).putExtra("com.framework.view.crop.ImageWidth", imageWidth).putExtra("com.framework.view.crop.ImageHeight", imageHeight).putExtra("com.framework.view.crop.OffsetX", offsetX).putExtra("com.framework.view.crop.OffsetY", offsetY));
    }

    protected CropResult createErrorResult(Throwable throwable) {
        // Code 96 with the throwable under the Error key, matching
        // BaseCropActivity.setErrorResult.
        return new CropResult(96, new Intent().putExtra("com.framework.view.crop.Error", throwable));
    }

    /**
     * Pairs a result code with its data intent, the two values an activity result carries, so a
     * host can pass them on to its own setResult. As a non-static inner class, each instance keeps
     * a reference to the fragment that created it.
     */
    public class CropResult {
        public int resultCode;
        public Intent data;

        public CropResult(int resultCode, Intent data) {
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    /**
     * Scale and rotation changes need no handling here.
     */
    @Override
    public void onScale(float currentScale) {

    }

    @Override
    public void onRotate(float currentAngle) {

    }

    /**
     * Nothing to load here; the image load starts in initListener.
     */
    @Override
    protected void loadData() {

    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse result) {

    }

    /**
     * This method and showLoading below do nothing, so any base-class message or loading display
     * has no effect; progress goes through callback.showProgress instead.
     */
    @Override
    protected void showMessage(CharSequence msg) {

    }

    @Override
    protected void showLoading(boolean show, CharSequence msg) {

    }
}
