/*
 * Retrofit declaration of the door-access HTTP endpoints. Each method returns a Call that the
 * caller enqueues, and each path is resolved against the base URL the caller configures. The GET
 * methods send their arguments as query parameters and the POST methods send a Gson-serialised
 * body. In the shown code, DoorListPresenter uses the device-list and remote-open endpoints.
 */
package com.bralevan.presenter.hardware.door.doorV2.doorlist;

import com.bralevan.model.basic.visitor.CreateNewVisitorReq;
import com.bralevan.model.basic.visitor.CreateNewVisitorResult;
import com.bralevan.model.basic.visitor.VisitorsResult;
import com.bralevan.model.hardware.door.model.DoorInfoResult;
import com.bralevan.model.hardware.door.model.HikTokenResult;
import com.bralevan.model.hardware.door.model.OpenDoorInfo;
import com.bralevan.model.hardware.door.model.OpenDoorInfoResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The query names are the server's: DoorListPresenter passes the community id as phaseId and the
 * customer id as userId, and the visitor page endpoint takes pageNo and pageSize as plain ints.
 */
public interface DoorService {
    //设备列表请求网络
    @GET("community/api/access/v1/devices/user/types")
    Call<DoorInfoResult> getUserDoorTypes(@Query("phaseId") String phaseId,
                                          @Query("userId") String userId,
                                          @Query("types") String types);

    //远程开门
    @POST("community/api/access/v1/remote/open")
    Call<OpenDoorInfoResult> remoteOpenDoor(@Body OpenDoorInfo openDoorInfo);


    //海康获取令牌
    @GET("community/api/access/v1/poseidon/token")
    Call<HikTokenResult> getHikToken(@Query("phaseId") String phaseId);

    //创建访客二维码
    @POST("community/api/access/v1/qrcode/visitor")
    Call<CreateNewVisitorResult> createVisitorQrCode(@Body CreateNewVisitorReq req);

    //访客列表
    @GET("community/api/access/v1/visitor/pages")
    Call<VisitorsResult> getVisitorPages(@Query("pageNo") int pageNo,
                                         @Query("pageSize") int pageSize,
                                         @Query("phaseId") String phaseId,
                                         @Query("personId") String personId);
}
