/*
 * Plain holder whose fields PacketCodec.encode copies into a transport Packet.
 */
package com.dranoto.smartlife.frame.protocol.base;

/**
 * One SDK call: sign, header and body.
 */
public class RequestPacket {
    public String sign;
    public RequestHeader header;
    public BaseParams body;
}
