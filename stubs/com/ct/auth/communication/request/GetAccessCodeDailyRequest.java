package com.ct.auth.communication.request;

/**
 * Stand-in for the China Telecom auth SDK's failure report request (not served).
 */
public class GetAccessCodeDailyRequest extends Request {

    public GetAccessCodeDailyRequest() {
        super("getAccessCodeDaily");
    }

    public void setImsi(String imsi) {
        put("imsi", imsi);
    }

    public void setIccid(String iccid) {
        put("iccid", iccid);
    }

    public void setErrorMessage(String errorMessage) {
        put("errorMessage", errorMessage);
    }

    public void setUrl(String url) {
        put("url", url);
    }
}
