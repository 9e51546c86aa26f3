/*
 * Fixed integer codes 0 to 9, one per pan, tilt or zoom direction; getCommand() returns the code,
 * which stays the same if the constants are reordered.
 */
package com.hikvision.cloud.sdk.core.ptz;

/**
 * Pan-tilt direction sent as the direction field of a cloud control request.
 */
public enum PTZCommand {
    UP(0),
    DOWN(1),
    LEFT(2),
    RIGHT(3),
    UP_LEFT(4),
    DOWN_LEFT(5),
    UP_RIGHT(6),
    DOWN_RIGHT(7),
    ZOOM_IN(8),
    ZOOM_OUT(9);

    private final int mCommand;

    PTZCommand(int command) {
        mCommand = command;
    }

    public int getCommand() {
        return mCommand;
    }
}
