/*
 * Serializes primitives, byte arrays and strings into a fixed 1024-byte buffer. Each put appends
 * at a cursor and advances it by the number of bytes written. Multi-byte values are written least
 * significant byte first, except putNetShort and putNetInt, which use network (big-endian) order.
 * initOffset rewinds the cursor so the buffer can be refilled, and results are read either as a
 * trimmed copy or as the raw array plus getLength.
 */
package com.melsatra.jnisdk;

import java.nio.charset.Charset;

class ByteInput {
    /**
     * Never grows: a put that would write past index 1023 throws an index-out-of-bounds exception.
     */
    private      byte[]     data   = new byte[1024];
    /**
     * Next write index, which also equals the number of bytes written since the last initOffset.
     */
    private      int        offset = 0;

    void               initOffset(){
        offset = 0;
    }

    /**
     * 0x1234 is written as 0x34 then 0x12.
     */
    public void putShort(short v) {
        byte[] b = new byte[2];
        b[0] = (byte) (v & 0xff);
        b[1] = (byte) ((v & 0xff00) >> 8);
        System.arraycopy(b, 0, data, offset, b.length);
        offset += b.length;
    }

    /**
     * 0x1234 is written as 0x12 then 0x34.
     */
    void putNetShort(short v) {
        byte[] b = new byte[2];
        b[1] = (byte) (v & 0xff);
        b[0] = (byte) ((v & 0xff00) >> 8);
        System.arraycopy(b, 0, data, offset, b.length);
        offset += b.length;
    }

    public void putChar(char v) {
        final byte[] b = new byte[2];
        b[0] = (byte) v;
        b[1] = (byte) (v >> 8);
        System.arraycopy(b, 0, data, offset, b.length);
        offset += b.length;
    }

    /**
     * Only the low 32 bits of v are written, so 0x0A0B0C0D becomes 0D 0C 0B 0A.
     */
    void putInt(long v) {
        byte[] b = new byte[4];
        b[0] = (byte) (v & 0xff);
        b[1] = (byte) ((v & 0xff00) >> 8);
        b[2] = (byte) ((v & 0xff0000) >> 16);
        b[3] = (byte) ((v & 0xff000000) >> 24);
        System.arraycopy(b, 0, data, offset, b.length);
        offset += b.length;
    }

    /**
     * Same low 32 bits in network order, so 0x0A0B0C0D becomes 0A 0B 0C 0D.
     */
    void putNetInt(long v) {
        byte[] b = new byte[4];
        b[3] = (byte) (v & 0xff);
        b[2] = (byte) ((v & 0xff00) >> 8);
        b[1] = (byte) ((v & 0xff0000) >> 16);
        b[0] = (byte) ((v & 0xff000000) >> 24);
        System.arraycopy(b, 0, data, offset, b.length);
        offset += b.length;
    }

    public void putLong(long v) {
        byte[] b = new byte[8];
        b[0] = (byte) (v & 0xff);
        b[1] = (byte) (v >> 8 & 0xff);
        b[2] = (byte) (v >> 16 & 0xff);
        b[3] = (byte) (v >> 24 & 0xff);
        b[4] = (byte) (v >> 32 & 0xff);
        b[5] = (byte) (v >> 40 & 0xff);
        b[6] = (byte) (v >> 48 & 0xff);
        b[7] = (byte) (v >> 56 & 0xff);
        System.arraycopy(b, 0, data, offset, b.length);
        offset += b.length;
    }

    public void putFloat(float v) {
        putInt(Float.floatToIntBits(v));
    }

    public void putDouble(double v) {
        putInt(Double.doubleToLongBits(v));
    }

    /**
     * Here the offset parameter is the start in the source array, and the cursor is this.offset.
     */
    public void putBytes(byte[] bytes, int offset, int length) {
        System.arraycopy(bytes, offset, data, this.offset, length);
        this.offset += length;
    }

    public void putBytes(byte[] bytes) {
        System.arraycopy(bytes, 0, data, this.offset, bytes.length);
        this.offset += bytes.length;
    }

    void putByte(byte b) {
        data[offset++] = b;
    }

    void putString(String val, String charsetName) {
        Charset charset = Charset.forName(charsetName);
        System.arraycopy(val.getBytes(charset), 0, data, offset, val.getBytes(charset).length);
        offset += val.getBytes(charset).length;
    }

    public void putString(String val) {
        putString(val, "UTF-8");
    }

    /**
     * A new array of exactly getLength() bytes, leaving out the unused rest of the buffer.
     */
    byte[]     getCopyBytes() {
        byte[] bs = new byte[offset];
        System.arraycopy(data,0,bs,0,bs.length);
        return bs;
    }

    /**
     * Returns the live backing array, not a copy, so later puts change what callers already hold.
     */
    public byte[]     getBytes() {
        return data;
    }

    public int getLength() {
        return offset;
    }
}
