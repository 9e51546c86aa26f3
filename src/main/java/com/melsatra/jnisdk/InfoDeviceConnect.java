package com.melsatra.jnisdk;

import java.util.ArrayList;

/**
 * Connection details given to IMobView.onConnectInfo, both for the device and for a server proxy.
 */
public class InfoDeviceConnect {
    public static final int NETWORK_TYPE_NONE = 0;              //None
    public static final int NETWORK_TYPE_HAS_PUBLIC_IP = 1;     //Has a public IP
    public static final int NETWORK_TYPE_UDP_AVAILABLE = 2;     //Udp available
    /**
     * NETWORK_TYPE_BOTH is 3, which equals HAS_PUBLIC_IP (1) combined with UDP_AVAILABLE (2).
     */
    public static final int NETWORK_TYPE_BOTH = 3;              //Both

    public int dwDeviceID;                              //Device number
    public int wNetworkType;                            //Network type, see NETWORK_TYPE_*
    /**
     * The address is packed into an int.
     */
    public int dwPublicIP;                   		        //Public address.
    public int wPublicPortTCP;                              //Tcp port
    public int wPublicPortUDP;                              //Udp port
    public int wLocalPortUDP;                               //Local Udp port
    /**
     * Local addresses are packed as Integers. The list may be empty.
     */
    public ArrayList<Integer> localIPs;                 //Local address.
    public String strUserName;               		            //Used for direct connection
    /**
     * Kept as bytes, not as a String.
     */
    public byte[] strPassword;               		            //Used for direct connection

    public InfoDeviceConnect(int dwDeviceID, int dwPublicIP, int wPublicPortTCP,
                             int wPublicPortUDP, int wLocalPortUDP, ArrayList<Integer> localIPs,
                             int wNetworkType, String strUserName, byte[] strPassword) {
        this.dwDeviceID = dwDeviceID;
        this.dwPublicIP = dwPublicIP;
        this.wPublicPortTCP = wPublicPortTCP;
        this.wPublicPortUDP = wPublicPortUDP;
        this.wLocalPortUDP = wLocalPortUDP;
        this.localIPs = localIPs;
        this.wNetworkType = wNetworkType;
        this.strUserName = strUserName;
        this.strPassword = strPassword;
    }

}
