/*
 * Exposes house sale, lease, viewing, listing and detail requests to observers. Each public method
 * hands launchWithLoading a block calling the shared request object and a callback that stores the
 * result in that method's own StateLiveData, so observers watch one field per call.
 */
package com.bralevan.basic.housemanager

import android.app.Application
import com.bralevan.basic.flow.base.AbsViewModel
import com.bralevan.basic.flow.http.entity.ApiResponse
import com.bralevan.basic.flow.http.observer.StateLiveData

class SaleHouseModel(application: Application) : AbsViewModel(application) {

    /**
     * Built on first access through SaleHouseRequestInitializer, then reused by every method
     * below.
     */
    private val saleHouseRequest: SaleHouseRequest by lazy(SaleHouseRequestInitializer)
    /**
     * Sale, lease and viewing calls publish only a Boolean result, not the returned data.
     */
    val saleLiveData = StateLiveData<Boolean>()
    val leaseLiveData = StateLiveData<Boolean>()
    val seeLiveData = StateLiveData<Boolean>()
    val listLiveData = StateLiveData<SaleList>()
    val homeHouseList = StateLiveData<RespHouseList>()
    val selectList = StateLiveData<RespHouseList>()
    val houseDetail = StateLiveData<HouseDetail>()

    fun saleHouse(reqHouseSaled: ReqHouseSaled) {
        launchWithLoading({ saleHouseRequest.saleHouse(reqHouseSaled) }, { saleLiveData.value = it })
    }

    fun see(id: String) {
        launchWithLoading({ saleHouseRequest.see(id) }, { seeLiveData.value = it })
    }

    fun leaseHouse(reqHouseSaled: ReqHouseSaled) {
        launchWithLoading({ saleHouseRequest.leaseHouse(reqHouseSaled) }, { leaseLiveData.value = it })
    }

    fun listHouse() {
        launchWithLoading({ saleHouseRequest.listHouse() }, { listLiveData.value = it })
    }

    /**
     * This listHouse overload takes filters and a page index and returns RespHouseList, unlike the
     * no-argument one feeding listLiveData; each page replaces homeHouseList's previous value.
     */
    fun listHouseList(type: String, communityName: String, pageIndex: Int) {
        launchWithLoading({ saleHouseRequest.listHouse(type, communityName, pageIndex) }, { homeHouseList.value = it })
    }

    fun listSelectList(type: String, size: Int) {
        launchWithLoading({ saleHouseRequest.listSelectHouse(type, size) }, { selectList.value = it })
    }

    fun houseInfo(type: String, id: String) {
        launchWithLoading({ saleHouseRequest.houseInfo(type, id) }, { houseDetail.value = it })
    }
}
