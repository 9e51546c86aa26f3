/*
 * Callback for the user's existing listings. It adds every listed house id to the activity's
 * roomIds, then asks the activity for the houses still free, and sets the picker's text and
 * clickability from how many remain.
 */
package com.bralevan.basic.housemanager

/**
 * Collects the house ids that already have sale or lease entries, then sets up the house picker
 * from what remains.
 */
internal class FillHousePicker(val activity: HouseSaledActivity) : (SaleList?) -> Unit {
    override fun invoke(result: SaleList?) {
        // A null result or empty lists add nothing; ids are added without removing duplicates.
        if (!result?.saleInfos.isNullOrEmpty()) {
            result!!.saleInfos?.forEach {
                activity.roomIds.add(it.houseId)
            }
        }

        if (!result?.leaseInfos.isNullOrEmpty()) {
            result!!.leaseInfos?.forEach {
                activity.roomIds.add(it.houseId)
            }
        }
        // Must run after both loops so every listed id is in roomIds.
        val userFulHouse = activity.findUserFulHouse()
        // With no free house, the picker shows a notice, cannot be tapped, and no room id is set.
        if(userFulHouse.isEmpty()){
            activity.tvController?.text = "暂无可用房源"
            activity.tvController?.isClickable = false
        }else if(userFulHouse!!.size == 1){
            activity.tvController?.text = userFulHouse?.get(0)?.houseName
            activity.tvController?.isClickable = false
            activity.setRoomId(userFulHouse[0]?.houseId!!)
        } else{
            // With two or more houses, the user has to pick one, so the picker stays clickable.
            activity.tvController?.text = "请选择房源"
            activity.tvController?.isClickable = true
        }


    }
}
