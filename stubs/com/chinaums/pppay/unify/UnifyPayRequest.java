// Stand-in for the Chinaums unified pay request (pay SDK not served).
package com.chinaums.pppay.unify;

public class UnifyPayRequest {
    public String payChannel;
    public String payData;
}
