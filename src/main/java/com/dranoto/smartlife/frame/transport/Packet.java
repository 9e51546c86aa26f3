/*
 * Gson skips the transient request, so encodePacket's JSON holds only header, sign and body.
 */
package com.dranoto.smartlife.frame.transport;

/**
 * What PacketCodec packs: the request (signed into body), with the header and sign of the call.
 */
public class Packet {
    public transient BaseRequest request;
    public Object header;
    public String sign;
    public String body;
}
