package com.melsatra.jnisdk;

/**
 * Connection result reported to IMobView.onConnect. nProType and nConType hold the constants
 * below.
 */
public class InfoDevConnectSucc {
    public static final int CONNECT_TYPE_DIRECT_INITIATIVELY = 0;       //Direct connection, active
    public static final int CONNECT_TYPE_DIRECT_PASSIVELY = 1;           //Direct connection, passive
    public static final int CONNECT_TYPE_RELAY = 2;                       //relay

    public static final int PROTOCOL_TYPE_UDP = 0;                        //Udp
    public static final int PROTOCOL_TYPE_TCP = 1;                        //Tcp

    public int dwDeviceID;               //Device number
    /**
     * The address is packed into an int.
     */
    public int dwIP;                     //Address.
    public int wPort;                    //port
    /**
     * Takes the PROTOCOL_TYPE_* values.
     */
    public int nProType;                 //Protocol: 0: udp;1:tcp;
    /**
     * Takes the CONNECT_TYPE_* values.
     */
    public int nConType;                 //Connection type
    //0-Direct active 1-Direct passive 2-relay

    public InfoDevConnectSucc(int dwDeviceID, int dwIP, int wPort, int nProType, int nConType) {
        this.dwDeviceID = dwDeviceID;
        this.dwIP = dwIP;
        this.wPort = wPort;
        this.nProType = nProType;
        this.nConType = nConType;
    }
}
