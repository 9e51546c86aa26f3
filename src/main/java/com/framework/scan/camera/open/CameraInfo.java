package com.framework.scan.camera.open;

import android.hardware.Camera;

/**
 * Encapsulates information about the camera, such as its direction relative to the screen
 * and the camera orientation relative to the device's native orientation
 */
public final class CameraInfo {

  private final int cameraId;
  private final Camera camera;
  private final CameraFacing facing;
  private final int orientation;

  /**
   * Only holds the opened camera handle; nothing in this class releases it.
   */
  public CameraInfo(int cameraId, Camera camera, CameraFacing facing, int orientation) {
    this.cameraId = cameraId;
    this.camera = camera;
    this.facing = facing;
    this.orientation = orientation;
  }

  public Camera getCamera() {
    return camera;
  }

  public CameraFacing getFacing() {
    return facing;
  }

  public int getOrientation() {
    return orientation;
  }

  @Override
  public String toString() {
    // Formats as, for example, "Camera #0 : BACK,90".
    return "Camera #" + cameraId + " : " + facing + ',' + orientation;
  }
}
