package com.bralevan.basic.housemanager;

import kotlin.Metadata;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

@Metadata(k = 1, mv = {1, 6, 0}, d1 = {"\0B\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\b\bf\u0018\u00002\u00020\u0001J-\u0010\u0002\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010\u00040\u00032\b\b\u0001\u0010\u0005\u001a\u00020\u00062\b\b\u0001\u0010\u0007\u001a\u00020\u0006H\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\bJ#\u0010\t\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010\n0\u00032\b\b\u0001\u0010\u000b\u001a\u00020\fH\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\rJ\u0019\u0010\u000e\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010\u000f0\u0003H\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\u0010J7\u0010\u0011\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010\u00120\u00032\b\b\u0001\u0010\u0013\u001a\u00020\u00062\b\b\u0001\u0010\u0014\u001a\u00020\u00062\b\b\u0001\u0010\u0015\u001a\u00020\u0016H\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\u0017J-\u0010\u0018\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010\u00120\u00032\b\b\u0001\u0010\u0013\u001a\u00020\u00062\b\b\u0001\u0010\u0019\u001a\u00020\u0016H\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\u001aJ#\u0010\u001b\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010\n0\u00032\b\b\u0001\u0010\u000b\u001a\u00020\fH\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\rJ#\u0010\u001c\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010\n0\u00032\b\b\u0001\u0010\u0007\u001a\u00020\u0006H\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\u001d\u0082\u0002\u0004\n\u0002\b\u0019\u00a8\u0006\u001e"}, d2 = {"Lcom/bralevan/basic/housemanager/APIHouse;",
        "", "houseInfo", "Lcom/bralevan/basic/flow/http/entity/ApiResponse;",
        "Lcom/bralevan/basic/housemanager/HouseDetail;", "type", "", "id",
        "(Ljava/lang/String;Ljava/lang/String;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", "lease", "",
        "reqHouseSaled", "Lcom/bralevan/basic/housemanager/ReqHouseSaled;",
        "(Lcom/bralevan/basic/housemanager/ReqHouseSaled;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", "list",
        "Lcom/bralevan/basic/housemanager/SaleList;", "(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
        "listHomeHouse", "Lcom/bralevan/basic/housemanager/RespHouseList;", "mobile", "communityName", "pageNo", "",
        "(Ljava/lang/String;Ljava/lang/String;ILkotlin/coroutines/Continuation;)Ljava/lang/Object;", "listSelectHouse",
        "size", "(Ljava/lang/String;ILkotlin/coroutines/Continuation;)Ljava/lang/Object;", "saleHouse", "see",
        "(Ljava/lang/String;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", "module_basic_bralevanRelease"}, xi = 48)
public abstract interface APIHouse {
    
    // 房屋详情
    @GET(value = "smart-lease-ms/house/api/v1/release/{type}/{id}")
    public abstract java.lang.Object houseInfo(@Path(value = "type")
    java.lang.String type, @Path(value = "id")
    java.lang.String id,
    kotlin.coroutines.Continuation<? super com.bralevan.basic.flow.http.entity.ApiResponse<com.bralevan.basic.housemanager.HouseDetail>> continuation);
    
    // 出租房屋
    @POST(value = "smart-lease-ms/lease/api/v1/add")
    public abstract java.lang.Object lease(@Body()
    com.bralevan.basic.housemanager.ReqHouseSaled reqHouseSaled,
    kotlin.coroutines.Continuation<? super com.bralevan.basic.flow.http.entity.ApiResponse<java.lang.Boolean>> continuation);
    
    // 在租房屋列表
    @GET(value = "smart-lease-ms/house/api/v1/list")
    public abstract java.lang.Object list(
    kotlin.coroutines.Continuation<? super com.bralevan.basic.flow.http.entity.ApiResponse<com.bralevan.basic.housemanager.SaleList>> continuation);
    
    // 查询小区房屋列表
    @GET(value = "smart-lease-ms/house/api/v1/release/{type}/list")
    public abstract java.lang.Object listHomeHouse(@Path(value = "type")
    java.lang.String type, @Query(value = "communityName")
    java.lang.String communityName, @Query(value = "pageNo")
    int pageNo,
    kotlin.coroutines.Continuation<? super com.bralevan.basic.flow.http.entity.ApiResponse<com.bralevan.basic.housemanager.RespHouseList>> continuation);
    
    // 多选房屋列表
    @GET(value = "smart-lease-ms/house/api/v1/release/{type}/selectList")
    public abstract java.lang.Object listSelectHouse(@Path(value = "type")
    java.lang.String type, @Query(value = "size")
    int size,
    kotlin.coroutines.Continuation<? super com.bralevan.basic.flow.http.entity.ApiResponse<com.bralevan.basic.housemanager.RespHouseList>> continuation);
    
    // 上架房屋
    @POST(value = "smart-lease-ms/sale/api/v1/add")
    public abstract java.lang.Object saleHouse(@Body()
    com.bralevan.basic.housemanager.ReqHouseSaled reqHouseSaled,
    kotlin.coroutines.Continuation<? super com.bralevan.basic.flow.http.entity.ApiResponse<java.lang.Boolean>> continuation);
    
    // 浏览房源
    @POST(value = "smart-lease-ms/house/api/v1/browse/{id}")
    public abstract java.lang.Object see(@Path(value = "id")
    java.lang.String id,
    kotlin.coroutines.Continuation<? super com.bralevan.basic.flow.http.entity.ApiResponse<java.lang.Boolean>> continuation);
}
