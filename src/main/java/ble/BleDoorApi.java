/*
 * Contract for one BLE door driver: connect to an address, optionally refreshing GATT, disconnect,
 * open with a key, and write typed parameters as text or bytes.
 */
package ble;

/**
 * One BLE door implementation (BleDoorV1 for firmware 20, BleDoorImpl for firmware 32). The two
 * name their parameter writes differently, so each pair below defaults to its other name and an
 * implementation overrides one of them.
 */
public interface BleDoorApi {
    boolean connect(String address, boolean refreshGatt);

    void disconnect();

    boolean openDoor(String key);

    /**
     * Each default forwards to its partner. Overriding neither method of a pair makes a call
     * bounce between them until StackOverflowError.
     */
    default boolean setParam(int type, String value) {
        return sendCommand(type, value);
    }

    default boolean sendCommand(int type, String value) {
        return setParam(type, value);
    }

    default boolean writeCommand(int type, byte[] value) {
        return sendCommand(type, value);
    }

    default boolean sendCommand(int type, byte[] value) {
        return writeCommand(type, value);
    }

    default boolean setParam(int type, byte[] value) {
        return writeCommand(type, value);
    }
}
