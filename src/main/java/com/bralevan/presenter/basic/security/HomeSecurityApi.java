/*
 * Retrofit interface for home-security devices. The int room id fills the {roomId} path segment
 * and the phase id is sent as phaseId. clearAlert is a POST but sends its device and zone ids as
 * query parameters rather than in a body.
 */
package com.bralevan.presenter.basic.security;

import com.bralevan.model.basic.innopro.InnoproResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface HomeSecurityApi {
    //home-security 设备列表
    @GET("community/api/home-security/v1/{roomId}/device/list")
    Call<InnoproResult> getDeviceList(@Path("roomId") int roomId,
                                      @Query("phaseId") String phase);

    // home-security报警清除
    @POST("community/api/home-security/v1/{roomId}/device/clearAlert")
    Call<InnoproResult> clearAlert(@Path("roomId") int roomId,
                                   @Query("deviceId") String deviceId,
                                   @Query("phaseId") String phase,
                                   @Query("zoneId") String zoneId);
}
