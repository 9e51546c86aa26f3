/*
 * A Retrofit interface with three calls that return Call objects, which run only when executed or
 * enqueued. The paths are relative, so each one resolves against the base URL of the Retrofit
 * instance that creates the service.
 */
package com.bralevan.basic.nativewater;

import com.bralevan.base.config.AppConfig;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 送水服务接口: brands, ordering and order records.
 */
public interface WaterService {
    /** Host of the brand list and order records. */
    String BASE_URL = AppConfig.BASE_URL;
    /** Host that takes new orders. */
    String BASE_URL2 = AppConfig.API_BASE_URL;

    @GET("water-api/v1/product/list")
    Call<WaterListResult> reqWaterList();

    @POST("water-api/v1/order/add")
    Call<RespAddWaterResult> addWater(@Body ReqAddWater water);

    /**
     * Both values go as query parameters; for example, page 2 of 10 adds pageNo=2&pageSize=10.
     */
    @GET("water-api/v1/order/list")
    Call<RespOrderListResult> listWater(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);
}
