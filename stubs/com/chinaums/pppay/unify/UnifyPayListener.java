// Stand-in for the Chinaums unified pay result listener (pay SDK not served).
package com.chinaums.pppay.unify;

public interface UnifyPayListener {
    void onResult(String resultCode, String resultInfo);
}
