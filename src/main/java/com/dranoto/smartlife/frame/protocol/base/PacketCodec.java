/*
 * Connects call packets to the transport codec: encode copies a RequestPacket's body, header and
 * sign into a transport Packet and packs it with the app id and secret, and decode returns the
 * unpacked JSON tree.
 */
package com.dranoto.smartlife.frame.protocol.base;

import com.dranoto.smartlife.frame.transport.Packet;
import com.google.gson.JsonElement;

/**
 * A call packet to and from the TLV transport: the body is signed and the packet packed by
 * frame.transport.PacketCodec.
 */
public final class PacketCodec {
    private PacketCodec() {
    }

    public static byte[] encode(RequestPacket requestPacket, String appId, String secret) {
        Packet packet = new Packet();
        // Packet.request is transient, so Gson never writes it out directly.
        packet.request = requestPacket.body;
        packet.header = requestPacket.header;
        packet.sign = requestPacket.sign;
        return com.dranoto.smartlife.frame.transport.PacketCodec.pack(packet, appId, secret);
    }

    public static JsonElement decode(byte[] data) {
        return com.dranoto.smartlife.frame.transport.PacketCodec.unpack(data);
    }
}
