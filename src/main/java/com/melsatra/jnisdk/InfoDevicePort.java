/*
 * Holds the six port numbers of one device as public ints, which the constructor fills by position
 * and toString prints; onGetDevPort in the setup sink delivers it.
 */
package com.melsatra.jnisdk;

public class InfoDevicePort {
    public int  wHttpPort;   //当前PPPPD的PPPP_PAT端口
    public int  wWebServerPort;  //WebServer端口
    public int  wAppPort;        //预留
    public int  wRtspPort;       //RTSP服务器端口
    public int  wRtpPort;        //媒体服务器RTP基始端口
    public int  wRtcpPort;
    /**
     * Arguments one to six go in order to the HTTP, web server, app, RTSP, RTP and RTCP ports, and
     * all are int, so swapping two gives no error.
     */
    public InfoDevicePort(int one,int two,int three,int four,int five,int six){
    	wHttpPort = one;
    	wWebServerPort = two;
    	wAppPort = three;
    	wRtspPort = four;
    	wRtpPort = five;
    	wRtcpPort = six;
    }
	@Override
	public String toString() {
		return "InfoDevicePort{" +
				"wHttpPort=" + wHttpPort +
				", wWebServerPort=" + wWebServerPort +
				", wAppPort=" + wAppPort +
				", wRtspPort=" + wRtspPort +
				", wRtpPort=" + wRtpPort +
				", wRtcpPort=" + wRtcpPort +
				'}';
	}
	 
	
}
