package com.ct.auth.communication.request;

import org.json.JSONObject;

/**
 * Stand-in for the request base of the China Telecom auth SDK (not served): a header naming the
 * call and a JSON body built from the fields a request sets.
 */
public abstract class Request {

    private final Header header;
    protected final JSONObject body = new JSONObject();

    protected Request(String code) {
        header = new Header(code);
    }

    public Header getHeader() {
        return header;
    }

    public String getBody() {
        return body.toString();
    }

    protected void put(String key, String value) {
        try {
            body.put(key, value);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(key, e);
        }
    }

    public static class Header {
        private final String code;

        Header(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }
}
