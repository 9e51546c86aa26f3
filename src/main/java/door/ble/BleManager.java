/*
 * A single shared holder whose public fields callers set directly; setParam writes through
 * whichever BleDoorApi is current.
 */
package door.ble;

import ble.BleDoorApi;
import ble.BleDoorImpl;
import ble.BleDoorV1;

/**
 * Holds both BLE door implementations and the one in use for the current lock.
 */
public final class BleManager {
    public static boolean initialized;
    private static final BleManager INSTANCE = new BleManager();

    public BleDoorV1 implV1x;
    public BleDoorImpl implV2x;
    public BleDoorApi currentImpl;

    private BleManager() {
    }

    public static BleManager getInstance() {
        return INSTANCE;
    }

    /** Writes a parameter to the connected lock; false when none is connected. */
    public boolean setParam(int type, String value) {
        // Short-circuits, so setParam is never called on a null currentImpl; otherwise the
        // implementation's result is returned as is.
        return currentImpl != null && currentImpl.setParam(type, value);
    }
}
