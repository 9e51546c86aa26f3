/*
 * Declares one Retrofit GET call that fetches a house list for a customer id.
 */
package com.bralevan.basic.housemanager;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface HouseService {
    @GET("uhomecp-sso/v1/userHouse/myHouseList")
    Call<HouseList> reqRoomFloors(@Query("custId") String custId);
}
