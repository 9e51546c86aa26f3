/*
 * Wraps each call in the inherited executeHttp block, where it passes its arguments unchanged to a
 * method of the inherited service and returns that block's ApiResponse. Each function is suspend,
 * so it must be called from a coroutine.
 */
package com.bralevan.basic.housemanager

import com.bralevan.basic.flow.http.base.AbsRequest
import com.bralevan.basic.flow.http.entity.ApiResponse

class SaleHouseRequest : AbsRequest() {

    suspend fun saleHouse(reqHouseSaled : ReqHouseSaled) : ApiResponse<Boolean?> {
        return executeHttp {
            return@executeHttp  service.saleHouse(reqHouseSaled)
        }
    }

    suspend fun see(id : String) : ApiResponse<Boolean?> {
        return executeHttp { service.see(id) }
    }

    /**
     * Takes the same ReqHouseSaled type as saleHouse but goes to service.lease instead of
     * service.saleHouse.
     */
    suspend fun leaseHouse(reqHouseSaled : ReqHouseSaled) : ApiResponse<Boolean?> {
        return executeHttp {
            return@executeHttp  service.lease(reqHouseSaled)
        }
    }

    /**
     * This no-argument overload yields a SaleList, while the three-argument overload below calls
     * listHomeHouse and yields a RespHouseList.
     */
    suspend fun listHouse() : ApiResponse<SaleList?> {
        return executeHttp {
            return@executeHttp service.list()
        }
    }

    suspend fun listHouse(type : String , communityName : String, pageIndex : Int) : ApiResponse<RespHouseList?> {
        return executeHttp {
            return@executeHttp service.listHomeHouse(type, communityName, pageIndex)
        }
    }

    suspend fun listSelectHouse(type: String, size: Int): ApiResponse<RespHouseList?> {
        return executeHttp {
            return@executeHttp service.listSelectHouse(type, size)
        }
    }

    suspend fun houseInfo(type : String, id : String) : ApiResponse<HouseDetail?> {
        return executeHttp {
            return@executeHttp service.houseInfo(type, id)
        }
    }
}
