/*
 * The completion step of the sale form: it shows a confirmation toast, starts the list screen
 * carrying controlType under the key type, and closes the form.
 */
package com.bralevan.basic.housemanager

import android.content.Intent

import com.bralevan.base.utils.ToastUtils

/**
 * Runs after the consignment-for-sale request succeeds and passes the current type on to the list
 * screen.
 */
internal class OpenMyHousesAfterSale(val activity: HouseSaledActivity) : () -> Unit {
    override fun invoke() {
        ToastUtils.show("已将您的寄售需求委托至相关工作人员,请保持电话畅通,耐心等待联系")
        activity.startActivity(Intent(activity,MyHouseSaledActivity::class.java).putExtra("type",activity.controlType))

        // Finishing after the navigation removes this form from the back stack.
        activity.finish()
    }
}
