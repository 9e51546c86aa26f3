/*
 * Builds tunnel command frames in one ByteInput buffer: a header with the command, a 16-bit random
 * value and two zero ints, an optional payload, then a one-byte checksum of everything before it.
 * Each public method restarts the shared buffer with initOffset, so one Packet instance must not
 * build two frames at the same time.
 */
package com.melsatra.jnisdk;

import java.util.Random;

public class Packet {
    private static final short TUNNEL_CMD_UNLOCK = 0x0101;
    private static final short TUNNEL_CMD_CALL_STATE = 0x0106;
    private ByteInput byteInput = null;

    public Packet() {
        byteInput = new ByteInput();
    }
    /**
     * rand.nextInt(0xFFFF) gives 0 to 65534, and the cast to short turns values above 32767
     * negative, e.g. 40000 becomes -25536; 65535 is never drawn.
     */
    private void packetHeader(short Cmd){
        Random rand = new Random();
        short randValue = (short) rand.nextInt(0xFFFF);
        System.out.println("randValue : "+randValue);
        byteInput.initOffset();
        byteInput.putNetShort(Cmd);
        byteInput.putNetShort(randValue);
        byteInput.putNetInt(0L);
        byteInput.putNetInt(0L);
    }

    /**
     * Writes the same header, but the caller supplies the random value placed in the frame.
     */
    private void packetHeader(short Cmd,short randValue){
        System.out.println("random : "+randValue);
        byteInput.initOffset();
        byteInput.putNetShort(Cmd);
        byteInput.putNetShort(randValue);
        byteInput.putNetInt(0L);
        byteInput.putNetInt(0L);
    }

    /**
     * Adds the bytes as signed values and keeps the low 8 bits: 0x01, 0x01, 0x00 give 2, while
     * 0x80 and 0x80 (each -128) give -256, which wraps to 0.
     */
    private byte genCheckSum(byte[] data){
        byte checksum = 0;
        for (int i =0; i<data.length; i++){
            checksum += data[i];
        }
        return checksum;
    }

    public byte [] packetUnlock(){

        packetHeader(TUNNEL_CMD_UNLOCK);
        // The checksum covers the header written so far and is appended after it, so it must be
        // computed before putByte.
        byte checkSum = genCheckSum(byteInput.getCopyBytes());
        byteInput.putByte(checkSum);

        return byteInput.getCopyBytes();
    }

    public byte [] packetUnlock(short rand){

        packetHeader(TUNNEL_CMD_UNLOCK,rand);
        byte checkSum = genCheckSum(byteInput.getCopyBytes());
        System.out.println("random : "+ rand + ",checksum:" + checkSum);
        byteInput.putByte(checkSum);
        return byteInput.getCopyBytes();
    }

    public byte [] packetReportNotifyStatus(short rand,int nStatus){

        packetHeader(TUNNEL_CMD_CALL_STATE,rand);

        // The status int goes after the header, so the checksum below covers it too.
        byteInput.putNetInt(nStatus);

        byte checkSum = genCheckSum(byteInput.getCopyBytes());
        System.out.println("packetReportAnswer,random : "+ rand + ",checksum:" + checkSum);
        byteInput.putByte(checkSum);
        return byteInput.getCopyBytes();
    }
}
