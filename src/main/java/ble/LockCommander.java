/*
 * Each call reads BleManager's currentImpl afresh and answers false, sending nothing, when it is
 * null.
 */
package ble;

import door.ble.BleManager;

/**
 * Sends commands to the lock the BleManager is connected to.
 */
public final class LockCommander {
    private LockCommander() {
    }

    /** Opens the connected lock with its key; false when none is connected or sending fails. */
    public static boolean openDirect(String key) {
        BleDoorApi impl = BleManager.getInstance().currentImpl;
        return impl != null && impl.openDoor(key);
    }

    /** Sends a command without data (6 disconnect, 15 clear black tags). */
    public static boolean sendCode(int command) {
        BleDoorApi impl = BleManager.getInstance().currentImpl;
        // The cast picks the byte[] overload; a bare null would not compile, since it fits both
        // the String and the byte[] version.
        return impl != null && impl.sendCommand(command, (byte[]) null);
    }
}
