package com.bralevan.basic.housemanager;

import retrofit2.Call;
import retrofit2.b.f;
import retrofit2.b.t;

public interface HouseService {
    /**
     * Uses a GET request; custId goes into the query string as "custId".
     */
    @f(a = "uhomecp-sso/v1/userHouse/myHouseList")
    Call<HouseList> reqRoomFloors(@t(a = "custId") String custId);
}
