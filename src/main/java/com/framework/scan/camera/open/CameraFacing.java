package com.framework.scan.camera.open;

/**
 * Represents the physical direction the camera faces relative to device screen
 */
public enum CameraFacing {
  /**
   * Declaration order fixes the ordinals: BACK is 0, FRONT is 1.
   */
  BACK,  // Facing away from screen
  FRONT, // Facing towards screen
}
