/*
 * Plain mutable record whose fields stay zero or null until the scan code fills them.
 */
package ble;

/**
 * A lock seen in a BLE scan, as read from its advertisement.
 */
public class ScanDevice {
    public int devType;
    public int devId;
    public int fwVersion;
    public int fwMajor;
    public int fwMinor;
    public String address;
    public String name;
}
