/*
 * Builds push registration info from a push type, a token and a language code derived from the
 * default locale's country.
 */
package com.melsatra.dongsdk;

import com.melsatra.jnisdk.InfoPush;

import java.util.Locale;

public class PushInfo extends InfoPush {
    InfoPush mInfoPush;

    PushInfo(int type,String token){ 
        mInfoPush = new InfoPush(type,1,getLanguageType(),token);
    }

    /**
     * Maps the country code: one ending in "CN" gives 0, "TW" or "HK" gives 1, and anything else
     * gives 2, so "US" gives 2.
     */
    public static int getLanguageType(){
        String contry = Locale.getDefault().getCountry();
        if(contry.endsWith("CN")){
            return 0;
        }else{
            if(contry.endsWith("TW") || contry.endsWith("HK")){
                return 1;
            }else{
                return 2;
            }
        }
    }
}
