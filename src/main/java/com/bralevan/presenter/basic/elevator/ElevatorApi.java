/*
 * Retrofit service for elevators. Two POST endpoints send request bodies to call an elevator and
 * to read its status, and two GET endpoints list a room's floors and devices, with roomId placed
 * into the path. Each method returns an unexecuted Call, which the caller runs with execute or
 * enqueue.
 */
package com.bralevan.presenter.basic.elevator;

import com.bralevan.model.basic.elevator.DevicesResult;
import com.bralevan.model.basic.elevator.FloorsResult;
import com.bralevan.model.basic.elevator.ReqCallElevator;
import com.bralevan.model.basic.elevator.ReqElevatorStatus;
import com.bralevan.model.basic.elevator.RespCallElevator;
import com.bralevan.model.basic.elevator.RespElevatorStatus;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ElevatorApi {

    @POST("community/api/elevator/v1/callElevator")
    public Call<RespCallElevator> callElevator(@Body ReqCallElevator req);

    @POST("community/api/elevator/v1/getElevatorStatus")
    public Call<RespElevatorStatus> getElevatorStatus(@Body ReqElevatorStatus req);

    /**
     * Floors use the v2 path, while the other endpoints use v1.
     */
    @GET("community/api/elevator/v2/{roomId}/floors")
    public Call<FloorsResult> getFloors(@Path("roomId") String roomId);

    @GET("community/api/elevator/v1/{roomId}/devices")
    public Call<DevicesResult> getDevices(@Path("roomId") String roomId);
}
