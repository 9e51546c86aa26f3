// Stand-in for the ICBC pay SDK's request (pay SDK not served).
package com.icbc.paysdk.model;

/**
 * The setters only store the values; nothing in this stub reads them back.
 */
public class UnionPayReq {
    private String appId, msgId, format, charset, signType, sign, timestamp, bizContent, ca;

    public void setAppId(String appId) { this.appId = appId; }

    public void setMsgId(String msgId) { this.msgId = msgId; }

    public void setFormat(String format) { this.format = format; }

    public void setCharset(String charset) { this.charset = charset; }

    public void setSignType(String signType) { this.signType = signType; }

    public void setSign(String sign) { this.sign = sign; }

    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }

    public void setBizContent(String bizContent) { this.bizContent = bizContent; }

    public void setCa(String ca) { this.ca = ca; }
}
