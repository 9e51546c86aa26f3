package com.dranoto.smartlife.codec;

/**
 * <strong>简单的异或混淆</strong>
 */
public final class XorCodec {
    /**
     * **异或实现**
     * Note: Thread Safe
     */
    static final class Inverter {
        /**
         * 反码实现, 简单的异或
         *
         * @param buffer 输入数组
         * @return 输出数组
         */
        public static byte[] invert(byte[] buffer) {
            final int size = buffer.length;
            byte[] mangled = new byte[size];
            for (int i = 0; i < size; i++) {
                // For example, 0x41 becomes 0xBE. The result goes into a fresh array and the input
                // is left as it was.
                mangled[i] = (byte) (buffer[i] ^ 0xFF);
            }
            return mangled;
        }
    }

    private final static Inverter INVERTER = new Inverter();

    /**
     * 编码 异或
     *
     * @param data 输入数据
     * @return 编码后的数据
     */
    public static byte[] encode(byte[] data) {
        if (data == null || data.length == 0) {
            return data;
        }

        return Inverter.invert(data);
    }

    /**
     * 解码 异或
     *
     * @param data 输入数据
     * @return 解码后的数据
     */
    public static byte[] decode(byte[] data) {
        if (data == null || data.length == 0) {
            return data;
        }

        return Inverter.invert(data);
    }
}
