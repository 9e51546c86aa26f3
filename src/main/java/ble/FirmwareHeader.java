/*
 * Public mutable fields filled by a header parser; both identity arrays start as allocated
 * four-byte arrays, so they are non-null unless reassigned.
 */
package ble;

/**
 * Header of an OAD firmware image (bytes 4..11 of the file): version word (bit 0 = image type),
 * length in 4-byte words, and the 4-byte identity. BleDoorImpl reads version/length/identity,
 * BleDoorV1 versionWord/size/identify.
 */
public class FirmwareHeader {
    public short version;
    public int length;
    public byte[] identity = new byte[4];
    public short versionWord;
    public int size;
    public byte[] identify = new byte[4];
    public int type;
}
