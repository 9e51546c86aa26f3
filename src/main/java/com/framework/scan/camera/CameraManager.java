/*
 * Opens one camera, binds its preview to a surface and turns the on-screen scan square into
 * preview-frame coordinates. openDriver must run before startPreview, setPreviewCallback or the
 * preview-based rect can use the camera; while cameraInfo is null those calls do nothing or fall
 * back to screen coordinates. cameraResolution, framingRect and framingRectInPreview are lazily
 * filled caches shared by the getters, and closeDriver clears the two rects so the next open
 * recomputes them. Every public method is synchronized on the instance, so a preview-callback
 * thread and the UI thread see one consistent state.
 */
package com.framework.scan.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.framework.scan.camera.open.CameraFacing;
import com.framework.scan.camera.open.CameraInfo;

import java.io.IOException;
import java.util.List;

/**
 * 扫码相机管理：打开后置相机、预览，并给出屏幕上的取景框与对应的预览坐标框
 */
public final class CameraManager {

    private final Context context;
    private CameraInfo cameraInfo;
    /**
     * Preview size in the camera's own orientation; closeDriver keeps it, and a later open
     * replaces it only when a preview size is found.
     */
    private Point cameraResolution;
    private Rect framingRect;
    private Rect framingRectInPreview;
    /**
     * True between startPreview and the matching stopPreview, so repeated calls never reach the
     * camera twice.
     */
    private boolean previewing;

    public CameraManager(Context context) {
        this.context = context;
    }

    public synchronized boolean isOpen() {
        return cameraInfo != null;
    }

    /**
     * Opens the first back-facing camera (or camera 0) and shows its preview on the holder.
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        // A call while the camera is already open skips all setup and only rebinds the preview to
        // the new holder.
        if (cameraInfo == null) {
            int count = Camera.getNumberOfCameras();
            if (count == 0) {
                throw new IOException("No camera");
            }
            int id = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Stops at the first back-facing camera; when none exists id stays 0, the first camera
            // whatever its facing.
            for (int i = 0; i < count; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    id = i;
                    break;
                }
            }
            // The loop leaves info holding the last camera it read, which is not camera id when no
            // back camera was found, so it is read again for id.
            Camera.getCameraInfo(id, info);
            Camera camera = Camera.open(id);
            if (camera == null) {
                throw new IOException("Camera " + id + " could not be opened");
            }
            cameraInfo = new CameraInfo(id, camera,
                    info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? CameraFacing.FRONT : CameraFacing.BACK,
                    info.orientation);
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getPreviewSize();
            List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
            // Takes the first supported size instead of the default; with a null or empty list the
            // camera's current preview size is kept.
            if (sizes != null && !sizes.isEmpty()) {
                size = sizes.get(0);
                parameters.setPreviewSize(size.width, size.height);
                camera.setParameters(parameters);
            }
            if (size != null) {
                cameraResolution = new Point(size.width, size.height);
            }
            // A new resolution makes any cached preview rect stale.
            framingRectInPreview = null;
        }
        // Runs on every call, first open or reopen; if it throws, the camera stays open and
        // cameraInfo stays set.
        cameraInfo.getCamera().setPreviewDisplay(holder);
    }

    public synchronized void closeDriver() {
        if (cameraInfo != null) {
            // The preview is stopped before release, and stopPreview also clears previewing so a
            // reopened camera can start again.
            stopPreview();
            cameraInfo.getCamera().release();
            cameraInfo = null;
            framingRect = null;
            framingRectInPreview = null;
        }
    }

    /** Hands each preview frame to the callback (null stops them). */
    public synchronized void setPreviewCallback(Camera.PreviewCallback callback) {
        if (cameraInfo != null) {
            cameraInfo.getCamera().setPreviewCallback(callback);
        }
    }

    public synchronized void startPreview() {
        if (cameraInfo != null && !previewing) {
            cameraInfo.getCamera().startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (cameraInfo != null && previewing) {
            cameraInfo.getCamera().stopPreview();
            previewing = false;
        }
    }

    private Point getScreenResolution() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * The square in the middle of the screen, 5/8 of the shorter side, where the code is to be put.
     */
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            Point screen = getScreenResolution();
            // Example for a 1080x1920 screen: side = 1080*5/8 = 675, left = (1080-675)/2 = 202,
            // top = (1920-675)/2 = 622, giving Rect(202, 622, 877, 1297).
            int side = Math.min(screen.x, screen.y) * 5 / 8;
            int left = (screen.x - side) / 2;
            int top = (screen.y - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /**
     * The framing rect in preview-frame coordinates (the screen's when no camera is open); result
     * points are given in these.
     */
    public synchronized Rect getPreviewFramingRect() {
        // Cached until closeDriver or a new open clears it.
        if (framingRectInPreview == null) {
            // Copied so the scaling below never changes the cached screen rect.
            Rect rect = new Rect(getFramingRect());
            Point screen = getScreenResolution();
            // Without a known resolution or with a zero-sized screen the screen rect is returned
            // unchanged, which also avoids dividing by zero.
            if (cameraResolution != null && screen.x > 0 && screen.y > 0) {
                // The preview is landscape while the screen is usually portrait.
                boolean portrait = screen.x < screen.y;
                // On a portrait screen the preview's width and height are swapped so each axis
                // scales against the matching screen axis.
                int previewW = portrait ? cameraResolution.y : cameraResolution.x;
                int previewH = portrait ? cameraResolution.x : cameraResolution.y;
                // Multiplies before dividing and truncates: with preview 1280x720 on that
                // 1080x1920 screen, previewW = 720 and previewH = 1280, so left = 202*720/1080 =
                // 134, right = 584, top = 622*1280/1920 = 414, bottom = 864.
                rect.left = rect.left * previewW / screen.x;
                rect.right = rect.right * previewW / screen.x;
                rect.top = rect.top * previewH / screen.y;
                rect.bottom = rect.bottom * previewH / screen.y;
            }
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }
}
