/*
 * Frames signed JSON requests as binary TLV packets and undoes that framing for replies. pack
 * turns the request into a JSON tree, signs it with the app id and secret, and wraps the signed
 * body in the packet JSON. It then bit-flips the UTF-8 bytes and prepends a six-byte header: a
 * version/type byte, a flag byte and a big-endian body length. unpack checks that header, copies
 * out the body, optionally gunzips and un-flips it, and parses the UTF-8 text back into a JSON
 * tree. Both methods return null for bad input.
 */
package com.dranoto.smartlife.frame.transport;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dranoto.smartlife.common.Debug;
import com.dranoto.smartlife.codec.GzipDigestUtil;
import com.dranoto.smartlife.codec.JsonCodec;
import com.dranoto.smartlife.codec.Signer;
import com.dranoto.smartlife.codec.XorCodec;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

/**
 * 包生成与解析
 */
public final class PacketCodec {
    // TLV 分割
    // |<-Type+Subtype->|<-Length->|<--Body-->|

    // header bits
    // 0     1    2     3     4     5     6     7
    // ＋-----+-----+-----+-----+-----+-----+-----+------+
    // + ver(2bit) |        type (6bit)             |
    // + -----------+-----+-----+-----+-----+-----+-----+
    // + encrypt(3bit) | zip(1bit)    subtype (4bit) |
    // + -----------+-----+-----+-----+-----+-----+-----+
    // + length (32bit)                                |
    // + ------------------------------------------+-----+
    // + data ...
    private static final byte VER_B = (byte) 0xC0;
    /**
     * Together with VER_B the first byte is 0xC2: the top two bits hold the version and the low
     * six bits hold the type.
     */
    private static final byte TYPE_B = (byte) 0x2;
    /**
     * 0x20 sets one of the three encrypt bits, and unpack treats any of them as meaning the body
     * is XOR-coded.
     */
    private static final byte FLAG_ENCRYPT = (byte) 0x20;
    private static final byte TLV_SUBTYPE_USER_DEFINED = (byte) 0x0;
    /**
     * The limit covers the whole packet, header included, so a body can be at most 512 * 1024 - 6
     * bytes.
     */
    private static final int TLV_MAX_PACKET_LENGTH = 512 * 1024; // bytes

    /**
     * @param packet packet to send
     * @return tlv transport packet
     */
    public static byte[] pack(Packet packet, String appId, String secret) {
        BaseRequest request = packet.request;
        // A missing request throws, while every other failure in pack returns null.
        if (request == null) {
            throw new RuntimeException("fatal error.");
        }

        // 签名
        JsonElement jsonElement = JsonCodec.requestToTree(request);
        if (jsonElement == null) {
            return null;
        }
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        String body = Signer.sign(appId, secret, jsonObject);
        if (body == null || body.trim().isEmpty()) {
            return null;
        }
        // The signed body is stored on the packet before encodePacket runs, so it becomes part of
        // the enclosing JSON.
        packet.body = body;

        // 数据如果没有转换成json主体
        String enclose = JsonCodec.encodePacket(packet);
        if (enclose == null || enclose.isEmpty()) {
            return null;
        }
        // 调试输出
        if (Debug.enabled) {
            System.out.println("enclose: " + enclose);
        }

        byte[] fourBytes = null;
        try {
            fourBytes = enclose.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (fourBytes != null && fourBytes.length > 0) {
            byte[] data = obfuscate(enclose);
            if (data == null) {
                return null;
            }

            final int dataLength = data.length;
            // There are six header bytes: two type bytes and four length bytes. A 100-byte body
            // gives a 106-byte packet.
            final int packetLength = dataLength + 6;
            if (packetLength > TLV_MAX_PACKET_LENGTH) {
                return null;
            }

            byte[] trunk = new byte[packetLength];
            // type+subtype
            trunk[0] = (byte) (VER_B | TYPE_B);
            // The zip bit is never set, so pack's output is only XOR-coded. OR-ing in subtype 0
            // leaves this byte at 0x20.
            trunk[1] = FLAG_ENCRYPT;
            trunk[1] |= TLV_SUBTYPE_USER_DEFINED;

            // Packet Body Length
            // big endian
            ByteBuffer byteBuffer = ByteBuffer.wrap(trunk, 2, 4);
            byteBuffer.order(ByteOrder.BIG_ENDIAN);
            IntBuffer intBuffer = byteBuffer.asIntBuffer();
            intBuffer.put(data.length);

            // Body
            System.arraycopy(data, 0, trunk, 6, data.length);
            return trunk;
        }

        return null;
    }

    /**
     * @param returns TLV trunk packet data
     * @return JSON packet tree
     */
    public static JsonElement unpack(byte[] returns) {
        // Anything shorter than the header is rejected, and a null array throws.
        if (returns.length < 6) {
            // invalid packet
            return null;
        }
        byte type = (byte) (returns[0] & 0xC0);
        // This holds the six-bit type field and is checked against TYPE_B.
        byte subtype = (byte) (returns[0] & 0x3F); // 6bit 0011 1111
        if (type != VER_B) {
            return null;
        }

        if (subtype != TYPE_B) {
            return null;
        }

        boolean encrypt = (returns[1] & 0xE0) != 0;
        boolean zip = (returns[1] & 0x10) != 0;

        int length;
        ByteBuffer bb = ByteBuffer.wrap(returns, 2, 4);
        bb.order(ByteOrder.BIG_ENDIAN);
        length = bb.getInt();
        // The declared length must fit in the bytes after the header. Any bytes past it are
        // ignored.
        if (length < 0 || length > returns.length - 6) {
            // invalid packet
            return null;
        }

        byte[] data = new byte[length];
        System.arraycopy(returns, 6, data, 0, length);
        // Gunzip runs before un-flipping, so a zipped packet must hold compressed XOR-coded bytes.
        // A failed gunzip yields null, which decode passes through.
        if (zip) {
            data = GzipDigestUtil.decompress(data);
        }

        if (encrypt) {
            data = XorCodec.decode(data);
        }

        // This catches both a failed gunzip and a zero-length body.
        if (data == null || data.length <= 0) {
            return null;
        }

        String text = null;
        try {
            text = new String(data, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (text == null || text.isEmpty()) {
            return null;
        }

        // 调试输出
        if (Debug.enabled) {
            System.out.println("unclose: " + text);
        }

        // 解析异常时返回 null
        try {
            // Malformed JSON is caught and returned as null, like every other invalid packet.
            return JsonCodec.parseTree(text);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * TLV 原始数据字符串混淆
     *
     * @param text 字符串
     * @return 混淆后的加密数据
     */
    private static byte[] obfuscate(String text) {
        byte[] bytes = null;
        try {
            bytes = text.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (bytes == null || bytes.length <= 0) {
            return null;
        }

        // pack has already checked that the text is non-empty, so this always returns a
        // bit-flipped copy.
        return XorCodec.encode(bytes);
    }
}
