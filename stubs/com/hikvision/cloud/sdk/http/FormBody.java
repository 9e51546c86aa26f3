/*
 * Each pair is URL-encoded with UTF-8 as it is added, so a null value is sent as an empty value
 * and is not skipped.
 */
package com.hikvision.cloud.sdk.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Stand-in for the form body of the Hikvision cloud SDK's HTTP client (not served): URL-encoded
 * name=value pairs in the order they were added.
 */
public class FormBody implements RequestBody {

    private final String content;

    private FormBody(String content) {
        this.content = content;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public String contentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    @Override
    public String content() {
        return content;
    }

    public static class Builder {
        private final StringBuilder content = new StringBuilder();

        public Builder param(String name, Object value) {
            if (content.length() > 0) {
                content.append('&');
            }
            content.append(encode(name)).append('=').append(encode(value == null ? "" : String.valueOf(value)));
            return this;
        }

        public FormBody build() {
            return new FormBody(content.toString());
        }

        private static String encode(String text) {
            try {
                return URLEncoder.encode(text, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
