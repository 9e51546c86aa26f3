/*
 * Hosts an image-cropping screen as an activity and returns the outcome through setResult before
 * finishing. handleIntentExtras turns the launch extras into a CropParams. initData binds the crop
 * view pieces and lays a touch-blocking mask over them, and initListener copies the options onto
 * the views and starts loading the image. The TransformImageListener callbacks then lift the mask
 * or report failure. Subclasses call startCrop and the protected transform helpers, which all act
 * on the shared cropImageView and need initData to have bound it.
 */
package com.framework.view.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import com.framework.lib.activity.BaseFrameworkFragmentActivity;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.bralevan.R;
import com.framework.view.crop.view.GestureCropImageView;
import com.framework.view.crop.view.OverlayView;
import com.framework.view.crop.view.TransformImageView;
import com.framework.view.crop.view.UCropView;
import com.framework.view.crop.callback.BitmapCropCallback;

/**
 * 所有图片裁剪功能的base activity
 */
public abstract class BaseCropActivity extends BaseFrameworkFragmentActivity implements TransformImageView.TransformImageListener {

    /**
     * Built from the launch extras in handleIntentExtras; every later hook reads it, starting with
     * its inputAbsent flag.
     */
    protected CropParams cropParams;

    private UCropView cropView;
    private GestureCropImageView cropImageView;
    private OverlayView overlayView;

    /**
     * A full-size clickable view laid over crop_fl so touches cannot reach the image while it
     * loads or is being cropped.
     */
    private View loadingMask;

    @Override
    protected int getLayoutId() {
        return R.layout.crop_img_activity;
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {
        super.handleIntentExtras(extras);
        cropParams = new CropParams(this, extras);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // When input is absent the activity finishes before any view is bound, so cropImageView
        // and overlayView stay null.
        if (cropParams.inputAbsent) {
            finish();
            return;
        }

        cropView = (UCropView) findViewById(R.id.crop_view);
        cropImageView = cropView.getCropImageView();
        overlayView = cropView.getOverlayView();

        findViewById(R.id.crop_fl).setBackgroundColor(cropParams.backgroundColor);

        addLoadingMask();

        showLoadingRes(false, R.string.crop_show_img_loading_tips);
    }

    @Override
    protected void initView() {
        // The check is repeated in each later hook so that, if the hook still runs after finish(),
        // it does not use the unbound views.
        if (cropParams.inputAbsent) return;

        cropImageView.setTransformImageListener(this);
    }

    @Override
    protected void initListener() {
        if (cropParams.inputAbsent) return;

        // Shows the loading message dialog until onLoadComplete or onLoadFailure dismisses it.
        showProgress(false, true);

        // Options are applied before setImageUri so that limits such as the maximum bitmap size
        // are already set when loading starts.
        applyCropOptions();
        if (cropParams.inputUri != null && cropParams.outputUri != null) {
            try {
                cropImageView.setImageUri(cropParams.inputUri, cropParams.outputUri);
            } catch (Exception e) {
                // A failure to start loading ends the activity with the error result, as a missing
                // input or output URI does below.
                setErrorResult(e);
                finish();
            }
        } else {
            setErrorResult(new NullPointerException(getString(R.string.crop_error_input_data_is_absent)));
            finish();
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

        // The target ratio is chosen in this order: explicit X and Y when both are positive, then
        // the option at selectedAspectRatioIndex when the list has that index, otherwise 0. In the
        // first two cases the target is X divided by Y.
        if (cropParams.aspectRatioX > 0 && cropParams.aspectRatioY > 0) {
            cropImageView.setTargetAspectRatio(cropParams.aspectRatioX / cropParams.aspectRatioY);
        } else if (cropParams.aspectRatioOptions != null && cropParams.selectedAspectRatioIndex < cropParams.aspectRatioOptions.size()) {
            cropImageView.setTargetAspectRatio(cropParams.aspectRatioOptions.get(cropParams.selectedAspectRatioIndex).getAspectRatioX() / cropParams.aspectRatioOptions.get(cropParams.selectedAspectRatioIndex).getAspectRatioY());
        } else {
            cropImageView.setTargetAspectRatio(0);
        }

        // The result size cap is set only when both bounds are positive; otherwise the view keeps
        // its own limits.
        if (cropParams.maxResultSizeX > 0 && cropParams.maxResultSizeY > 0) {
            cropImageView.setMaxResultImageSizeX(cropParams.maxResultSizeX);
            cropImageView.setMaxResultImageSizeY(cropParams.maxResultSizeY);
        }

        // Scale and rotate gestures always start enabled; subclasses can turn them off with
        // setScaleEnabled or setRotateEnabled.
        cropImageView.setScaleEnabled(true);
        cropImageView.setRotateEnabled(true);
    }

    /**
     * 初始化加载界面
     */
    protected void addLoadingMask() {
        // The mask is built once and kept in the field. While it is clickable it consumes touches,
        // so the views under it in crop_fl get none until onLoadComplete clears the flag.
        if (null == loadingMask) {
            loadingMask = new View(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            loadingMask.setLayoutParams(params);
            loadingMask.setClickable(true);
        }

        ((FrameLayout) findViewById(R.id.crop_fl)).addView(loadingMask);
    }

    @Override
    public void onLoadComplete() {
        // Hides the dialog, fades the crop view to full opacity over 300 ms and lets touches pass
        // through the mask to the image.
        showProgress(false, false);
        cropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
        loadingMask.setClickable(false);
    }

    @Override
    public void onLoadFailure(Exception e) {
        // A load failure finishes the activity with the error result.
        showProgress(false, false);
        setErrorResult(e);
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // cropImageView is null when input was absent, because initData returned before binding
        // it.
        if (null != cropImageView) {
            cropImageView.cancelAllAnimations();
        }
    }

    /**
     * 开始剪裁
     */
    protected void startCrop() {
        // Blocks gestures and shows the cropping message while the crop runs; both callback
        // branches then finish the activity.
        loadingMask.setClickable(true);
        showProgress(true, true);

        cropImageView.cropAndSaveImage(cropParams.compressFormat, cropParams.compressQuality, new BitmapCropCallback() {
            @Override
            public void onBitmapCropped(Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
                // The result carries the view's target ratio at crop time, together with the
                // offsets and size reported by the crop.
                setResultIntent(resultUri, cropImageView.getTargetAspectRatio(), offsetX, offsetY, imageWidth, imageHeight);
                finish();
            }

            @Override
            public void onCropFailure(Throwable t) {
                setErrorResult(t);
                finish();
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
        // Rotating by the negated current angle brings the image back to zero: at 90 degrees this
        // posts -90.
        cropImageView.postRotate(-cropImageView.getCurrentAngle());
        cropImageView.setImageToWrapCropBounds();
    }

    /**
     * 旋转图片
     *
     * @param angle 旋转角度
     */
    protected void rotateImage(int angle) {
        // The angle is added to the current rotation, which is what lets resetRotation undo it
        // with the negated angle; the image is then refit to the crop bounds.
        cropImageView.postRotate(angle);
        cropImageView.setImageToWrapCropBounds();
    }

    /**
     * 放大图片
     *
     * @param scale 放大的倍数
     */
    protected void zoomInImage(float scale) {
        // Caps the requested scale at the view's maximum: asking for 5 when the maximum is 3 zooms
        // to 3.
        float max_scale = cropImageView.getMaxScale();
        cropImageView.zoomToScale(Math.min(scale, max_scale));
    }

    /**
     * 缩小图片
     *
     * @param scale 缩小的倍数
     */
    protected void zoomOutImage(float scale) {
        // Floors the requested scale at the minimum, so 0.2 with a minimum of 0.5 zooms to 0.5.
        float min_scale = cropImageView.getMinScale();
        cropImageView.zoomToScale(Math.max(scale, min_scale));
    }

    /**
     * 剪裁后结果数据回调
     */
    protected void setResultIntent(Uri resultUri, float resultAspectRatio, int offsetX, int offsetY, int imageWidth, int imageHeight) {
        // Packs the crop outcome under fixed extra keys next to RESULT_OK; a caller reads each
        // value back by the same key string.
        setResult(Activity.RESULT_OK, new Intent().putExtra("com.framework.view.crop.OutputUri", resultUri).putExtra("com.framework.view.crop.CropAspectRatio", resultAspectRatio).putExtra("com.framework.view.crop.ImageWidth", imageWidth).putExtra("com.framework.view.crop.ImageHeight", imageHeight).putExtra("com.framework.view.crop.OffsetX", offsetX).putExtra("com.framework.view.crop.OffsetY", offsetY));
    }

    protected void setErrorResult(Throwable throwable) {
        // Failures use result code 96 with the throwable under the Error key, which keeps them
        // apart from RESULT_OK and from a cancel.
        setResult(96, new Intent().putExtra("com.framework.view.crop.Error", throwable));
    }

    /**
     * Scale and rotation changes need no handling here; subclasses can override these to update
     * their own controls.
     */
    @Override
    public void onScale(float currentScale) {

    }

    @Override
    public void onRotate(float currentAngle) {

    }

    /**
     * Required by the base activity; there is nothing to process.
     */
    @Override
    public void onProcessSuccessResult(IRequest request, IResponse result) {

    }

    /**
     * isCrop chooses between the cropping and the loading message; when show is false the dialog
     * is dismissed and isCrop is ignored.
     */
    protected void showProgress(boolean isCrop, boolean show) {
        if (show) {
            showMessageRes(isCrop ? R.string.crop_img_cropping_tips : R.string.crop_show_img_loading_tips);
            showDialog();
        } else {
            dismissDialog();
        }
    }
}
