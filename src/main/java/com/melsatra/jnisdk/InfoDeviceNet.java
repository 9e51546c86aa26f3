/*
 * Holds one device's network settings: address mode, IP, netmask, gateway, DNS choice and servers,
 * and PPPoE login, all filled by a single all-fields constructor and exposed as public fields.
 */
package com.melsatra.jnisdk;

/**
 * Device network information
 */
public class InfoDeviceNet {
    public short eType;
    public short eAddrType;
    public String pIP;
    public String pNetMask;
    public String pDefaultGW;
    public short eDNSType;
    public String pPriDns;
    public String pSecDns;
    public String pPPPoEUsr;
    public String pPPPoEPwd;

    public InfoDeviceNet(short eType, short eAddrType, String pIP, String pNetMask, String pDefaultGW, short eDNSType, String pPriDns, String pSecDns, String pPPPoEUsr, String pPPPoEPwd) {
        this.eType = eType;
        this.eAddrType = eAddrType;
        this.pIP = pIP;
        this.pNetMask = pNetMask;
        this.pDefaultGW = pDefaultGW;
        this.eDNSType = eDNSType;
        this.pPriDns = pPriDns;
        this.pSecDns = pSecDns;
        this.pPPPoEUsr = pPPPoEUsr;
        this.pPPPoEPwd = pPPPoEPwd;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, quoting the string fields and leaving the three
        // short fields bare. A null string appears as null inside its quotes.
        return "InfoDeviceNet{" +
                "eType=" + eType +
                ", eAddrType=" + eAddrType +
                ", pIP='" + pIP + '\'' +
                ", pNetMask='" + pNetMask + '\'' +
                ", pDefaultGW='" + pDefaultGW + '\'' +
                ", eDNSType=" + eDNSType +
                ", pPriDns='" + pPriDns + '\'' +
                ", pSecDns='" + pSecDns + '\'' +
                ", pPPPoEUsr='" + pPPPoEUsr + '\'' +
                ", pPPPoEPwd='" + pPPPoEPwd + '\'' +
                '}';
    }
}
