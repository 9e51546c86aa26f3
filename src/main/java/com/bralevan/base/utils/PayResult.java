/*
 * Parses a raw payment result after removing all braces. The status is read between
 * "resultStatus=" and ";memo", the memo between "memo=" and ";result", and the result after
 * "result=". parse() fills the three fields, which stay null until it runs. getMemo reads the raw
 * string on its own.
 */
package com.bralevan.base.utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description : 支付结果解析
 */
public class PayResult {
	/**
	 * Known status codes map to display messages; parse labels any other code "其他错误".
	 */
	private static final Map<String, String> RESULT_MESSAGES = new HashMap<>();
	static {
		RESULT_MESSAGES.put("9000", "支付成功");
		RESULT_MESSAGES.put("4000", "系统异常");
		RESULT_MESSAGES.put("4001", "订单参数错误");
		RESULT_MESSAGES.put("6001", "用户取消支付");
        RESULT_MESSAGES.put("6002", "网络连接异常");
	}

	// 状态描述及状态码
	 String resultStatus = null;

    // 支付状态描述信息
    String memo = null;

	// 原始支付结果
	String result = null;

    private String rawResult;

	public PayResult(String rawResult) {
		this.rawResult = rawResult;
	}

    /**
     * Works directly on rawResult and does not need parse() to have run.
     */
    public String getMemo() {
        String temp = rawResult.replace("{", "").replace("}", "");
        String startKey = "memo=";
        String endKey = ";result";
        temp = extractValue(temp, startKey, endKey);

        return temp;
    }

	public void parse(){
		try {
			String content = rawResult.replace("{", "").replace("}", "");
			String startKey = "resultStatus=";
			String endKey = ";memo";
			String temp = extractValue(content, startKey, endKey);
			if (RESULT_MESSAGES.containsKey(temp)) {
				this.resultStatus = RESULT_MESSAGES.get(temp);
			} else {
				this.resultStatus = "其他错误";
			}
			// Appends the raw code, so "9000" becomes "支付成功(9000)".
			this.resultStatus +="("+temp+")";

			startKey = "memo=";
			endKey = ";result";
			temp = extractValue(content, startKey, endKey);
			this.memo = temp;

			// With no end key, result takes everything after "result=".
			startKey = "result=";
			endKey = null;
			temp = extractValue(content, startKey, endKey);
			this.result = temp;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Splits on divides, which String.split treats as a regex, and then on the first "=":
     * "a=1&b=x=y" with "&" gives {a:"1", b:"x=y"}. An entry with no "=" throws inside the loop; it
     * is caught, and the entries collected so far are returned.
     */
    public JSONObject splitToJson(String rawData, String divides) {
        String[] keysValues;
        JSONObject jsonObject = new JSONObject();
        String[] entries = null;
        try {
            entries = rawData.split(divides);
            for (int i = 0; i < entries.length; i++) {
                keysValues = entries[i].split("=");
                jsonObject.put(keysValues[0],entries[i].substring(keysValues[0].length()+1));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private String extractValue(String rawData, String startKey, String endKey){
        String temp = rawData;
        // "resultStatus=9000;memo=ok" with start key "resultStatus=" gives i=0 and j=13, and the
        // end key ";memo" is at 17, so the value is "9000". If the end key is missing, substring
        // throws, the exception is caught, and the whole input comes back.
        int i = temp.indexOf(startKey);
        int j = startKey.length();

        try {
            if(endKey != null) {
                temp = temp.substring(i+j, temp.indexOf(endKey));
            }else{
                temp = temp.substring(i+j);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }
};
