/*
 * Retrofit interface for the face endpoints. Two multipart POSTs upload new face data or update
 * existing data, each taking an already built list of parts. A GET looks up a face image URL, with
 * the person and room ids sent as query parameters.
 */
package com.bralevan.presenter.basic.face;

import com.bralevan.model.basic.face.FaceResult;
import com.bralevan.model.basic.face.GetFaceUrlResult;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface FaceApi {
    /**
     * 人脸数据保存
     */
    @Multipart
    @POST("community/api/access/v1/person/face/file")
    Call<FaceResult> uploadFace(@Part List<MultipartBody.Part> parts);

    /**
     * 人脸数据修改
     */
    @Multipart
    @POST("community/api/access/v1/person/face/file/update")
    Call<FaceResult> updateFace(@Part List<MultipartBody.Part> parts);

    /**
     * 获取人脸图片地址
     *
     * @param personId 人员id
     * @param roomId   房间id
     */
    @GET("community/api/access/v1/person/face/faceUrl")
    Call<GetFaceUrlResult> getFaceUrl(@Query("personId") String personId, @Query("roomId") String roomId);
}
