package com.hikvision.cloud.sdk.data;

/**
 * Stand-in for the call-status answer of the Hikvision cloud API (not served).
 */
public class CallStatusResponse extends BaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String callStatus;

        public String getCallStatus() {
            return callStatus;
        }
    }
}
