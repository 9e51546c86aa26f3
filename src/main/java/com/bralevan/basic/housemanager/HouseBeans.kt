package com.bralevan.basic.housemanager

/** One listing row of the house lists (home search, recommendations). */
class DataItem(
    val id: String = "",
    val communityName: String? = null,
    val houseTitle: String? = null,
    val expectPrice: String? = null,
    val roomType: String? = null,
    val area: String? = null,
    val orientation: String? = null,
    val imageUrls: List<String> = emptyList()
)

/** A page of listings and the total the server holds for the query. */
class RespHouseList(val data: List<DataItem> = emptyList(), val count: Int = 0)

/** A label of a listing, shown as a tag. */
class RoomLabel(val name: String = "")

/** A listing's detail. */
class HouseDetail(
    val houseTitle: String? = null,
    val communityName: String? = null,
    val agencyMobile: String? = null,
    val roomLabelInfos: List<RoomLabel> = emptyList(),
    val imageUrls: List<String>? = null,
    val roomType: String? = null,
    val area: String? = null,
    val expectPrice: String? = null,
    val unitPrice: String? = null,
    val orientation: String? = null,
    val floorType: String? = null,
    val decoration: String? = null,
    val doorElevator: String? = null,
    val buildYear: String? = null,
    val areaCovered: String? = null,
    val buildingType: String? = null,
    val propertyName: String? = null,
    val plotRatio: String? = null,
    val greenCoverage: String? = null
)

/** A banner page's image. */
class ImageBean(val url: String)

/** One of my sale listings. */
class SaleInfo(
    val houseId: String = "",
    val houseName: String? = null,
    val createTime: String? = null,
    val expectPrice: String? = null,
    val statusValue: String? = null
)

/** One of my rental listings. */
class LeaseInfo(
    val houseId: String = "",
    val houseName: String? = null,
    val createTime: String? = null,
    val expectPrice: String? = null,
    val statusValue: String? = null
)

/** My sale and rental listings. */
class SaleList(val saleInfos: List<SaleInfo>? = null, val leaseInfos: List<LeaseInfo>? = null)

/** The form sent to list a house for sale or rent. */
class ReqHouseSaled(
    var communityId: String? = null,
    var roomId: String? = null,
    var name: String? = null,
    var gender: String? = null,
    var mobile: String? = null,
    var expectPrice: Int? = null,
    var houseDesc: String? = null,
    var leaseStartTime: String? = null
)
