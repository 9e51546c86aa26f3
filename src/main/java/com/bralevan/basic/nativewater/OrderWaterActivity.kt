/*
 * Collects a water-delivery order (brand, quantity, delivery time, address, phone, description)
 * and posts it to a remote service. When the screen starts, initViews builds the Retrofit service
 * and starts an asynchronous load of brands into listWater. The picker dialogs write the chosen
 * values into the text views and mProductId. On submit, onClick checks those views against their
 * placeholder literals, builds a ReqAddWater and passes it to addWater. addWater closes the
 * loading indicator, and it finishes the activity only on an HTTP success.
 */
package com.bralevan.basic.nativewater

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bralevan.base.net.HttpClientProvider
import com.bralevan.base.utils.ToastUtils
import com.bralevan.base.view.wheelpicker.WheelPickerDialog
import com.bralevan.basic.R
import com.bralevan.model.base.preferences.UserInfoPreferences
import com.bralevan.model.common.model.UserInfo
import java.text.SimpleDateFormat
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

open class OrderWaterActivity : BaseDraggerActivity<OrderWaterPresent>(), View.OnClickListener, WaterContract.AddOrderView {
    var mTitle: TextView? = null
    var rButton: Button? = null
    var tvPinPai: TextView? = null
    /**
     * Only this view is filled by ButterKnife, so it stays null until ButterKnife.bind runs in
     * initViews; the other views are looked up by hand.
     */
    @BindView(R.id.tv_time)
    @JvmField
    var tvTime: TextView? = null
    var tvNumber: TextView? = null
    var edAddress: TextView? = null
    var edPhone: TextView? = null
    var userInfo: UserInfo? = null

    override fun bindLayoutId(): Int {
        return R.layout.activity_order_water
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        // The cached user supplies the default address and phone shown at the end of this method;
        // with no cached user both fields stay empty.
        userInfo = UserInfoPreferences.getInstance().userInfo
        ButterKnife.bind(this)
        tvPinPai = findViewById<TextView>(R.id.tv_water_pinpai)
        tvNumber = findViewById<TextView>(R.id.tv_water_number)
        // waterService must exist before getWaterList runs, because that call goes through
        // waterService?.
        waterService = Retrofit.Builder().client(HttpClientProvider.getClient()).baseUrl(WaterService.BASE_URL).addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create()).build().create(WaterService::class.java)
        getWaterList()
        DaggerWaterComponent.builder()
                .waterModule(WaterModule(this))
                .build()
                .inject(this)

        var btnLButton = findViewById(R.id.LButton) as Button
        btnLButton.visibility = View.VISIBLE
        btnLButton.setOnClickListener(this)
        mTitle = findViewById<TextView>(R.id.title)
        mTitle?.text = "送水服务"
        rButton = findViewById<Button>(R.id.RButton)
        rButton?.text = "订单记录"
        rButton?.visibility = View.VISIBLE
        rButton?.setOnClickListener(this)
        edAddress = findViewById<TextView>(R.id.et_water_address)
        edPhone = findViewById<TextView>(R.id.et_water_phone)
        edAddress?.setText(userInfo?.houseName)
        edPhone?.setText(userInfo?.accountName)
    }

    fun getWaterList() {

        val waterCall = waterService?.reqWaterList();
        waterCall?.enqueue(object : Callback<WaterListResult> {
            override fun onResponse(call: Call<WaterListResult>, response: Response<WaterListResult>) {
                if (response.isSuccessful) {
                    val result = response.body() ?: return
                    if (!result.success) {
                        return
                    }
                    // An empty or missing brand list leaves listWater untouched, so
                    // selectWaterList later shows its no-brands toast.
                    if (result.result == null || result.result!!.size <= 0) {
                        return
                    }
                    // Entries are appended, not replaced, so the picker index in selectWaterList
                    // lines up with this list's order.
                    listWater.addAll(result.result as ArrayList<Water>)
                }

            }

            // A failed brand load is ignored and has the same effect as an empty list.
            override fun onFailure(call: Call<WaterListResult>, t: Throwable) {
            }
        });
    }

    private var waterService: WaterService? = null

    companion object {
        /**
         * These strings fill the quantity picker, and onClick later parses the chosen one with
         * toInt, so each must be a plain integer.
         */
        val numbers = arrayListOf("1", "2", "3", "4", "5")

        /**
         * The picker sets only year to minute, so the seconds part of this pattern comes from the
         * Date that the picker returns.
         */
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    }

    val listWater = ArrayList<Water>()

    private fun addWater(water: ReqAddWater) {
        // This replaces the field with a service on BASE_URL2, so any later call through
        // waterService uses that base URL too.
        waterService = Retrofit.Builder().client(HttpClientProvider.getClient()).baseUrl(WaterService.BASE_URL2).addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create()).build().create(WaterService::class.java)
        val call = waterService?.addWater(water)
        call?.enqueue(object : Callback<RespAddWaterResult> {
            override fun onResponse(call: Call<RespAddWaterResult>, response: Response<RespAddWaterResult>) {
                // Both callbacks dismiss the loading indicator that onClick opened before calling
                // addWater.
                dismissLoading();
                // Only the HTTP status is checked; the body of the RespAddWaterResult is never
                // read.
                if (response.isSuccessful) {
                    ToastUtils.show("提交成功")
                    finish()
                }
            }

            override fun onFailure(call: Call<RespAddWaterResult>, t: Throwable) {
                dismissLoading();
                ToastUtils.show("提交失败")
            }
        });
    }

    override fun onDestroy() {
        super.onDestroy()
        // The list is filled again by the next getWaterList call, so clearing it does not carry
        // stale brands forward.
        listWater.clear();
    }

    protected fun selectHouseType() {
        // The first listener argument is the chosen index, used directly into numbers; for example
        // index 2 writes "3".
        val pickerDialog = WheelPickerDialog(this, R.style.shareDialog_bch_approve,
                WheelPickerDialog.SelectionListener { activity, tab,
                                                      twice ->
                    tvNumber?.setText(numbers[activity])
                    true
                })
        pickerDialog.showDialog(true)
        pickerDialog.showSingleColumnSelected(numbers, "1")
        pickerDialog.setTitleResId(R.string.select_water_numer)
    }

    protected fun selectWaterList() {
        // Until getWaterList's response arrives, the brand list is empty and this toast is shown
        // instead of a picker.
        if (getNames().isEmpty()) {
            ToastUtils.show("暂无可选品牌")
            return
        }
        val pickerDialog = WheelPickerDialog(this, R.style.shareDialog_bch_approve,
                WheelPickerDialog.SelectionListener { activity, tab,
                                                      twice ->
                    tvPinPai?.setText(listWater.get(activity).name)
                    // The id stored here becomes productId when the order is submitted.
                    mProductId = listWater.get(activity).id
                    true
                })
        pickerDialog.showDialog(true)
        pickerDialog.showSingleColumnSelected(getNames(), "1")
        pickerDialog.setTitleResId(R.string.select_water_type)
    }

    var mProductId: String? = null

    /**
     * Each brand label joins the name, unit price and specification; one string is produced per
     * brand, in listWater order.
     */
    private fun getNames(): List<String> {
        var names = ArrayList<String>()
        for (item: Water in listWater) {
            names.add(item.name + "(" + item.unitPrice + "元," + item.specification)
        }
        return names
    }

    fun selectTime() {
        // The boolean array shows year, month, day, hour and minute columns and hides seconds;
        // confirming writes the formatted date into tvTime.
        val builder = TimePickerBuilder(this@OrderWaterActivity) { date, v ->
            tvTime?.text = format.format(date)
        }.setTimeSelectChangeListener(OnTimeSelectChangeListener { })
                .setType(booleanArrayOf(true, true, true, true, true, false)).setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.0f).isAlphaGradient(true).build()
        builder.show()
    }

    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.rl_pinpai -> {
                selectWaterList()
            }
            R.id.rl_number -> {
                selectHouseType()
            }
            R.id.rl_time -> {
                selectTime()
            }
            R.id.tv_commit -> {
                val water = ReqAddWater()
                val edDesc = findViewById<EditText>(R.id.et_water_desc)

                val tvPinpai = findViewById<TextView>(R.id.tv_water_pinpai)

                // The three values are read from the views that the pickers fill, so each still
                // holds its layout placeholder until the user makes a choice.
                val mNumber = tvNumber?.text.toString().trim()
                val mPinpai = tvPinpai?.text.toString().trim()
                // The description is read from edDesc further down.
                val mTime = tvTime?.text.toString().trim()
                // Each check compares the text with its placeholder literal; the same literal is
                // shown as the toast, and submission stops at the first match.
                if (mNumber == "请选择数量") {
                    ToastUtils.show("请选择数量")
                    return
                }
                if (mPinpai == "请选择品牌") {
                    ToastUtils.show("请选择品牌")
                    return
                }
                if (mTime == "请选择送达时间") {
                    ToastUtils.show("请选择送达时间")
                    return
                }
                water.address = edAddress?.text.toString().trim()
                // expectedTime is the picker's formatted text, for example "2024-05-01 09:30:00"
                // in the companion format.
                water.expectedTime = tvTime?.text.toString().trim()
                water.mobile = edPhone?.text.toString().trim()
                water.description = edDesc.text.toString().trim()
                // mNumber can only be one of the numbers entries at this point, so toInt gets a
                // value from 1 to 5.
                water.quantity = mNumber.toInt()
                water.productId = mProductId.toString()
                // The loading indicator opened here is closed in either addWater callback.
                buildLoading(true, "提交中...")
                addWater(water)
            }

            R.id.LButton -> {
                finish()
            }
            // The right title button, labelled in initViews, opens the order list.
            R.id.RButton -> {
                startActivity(Intent(this@OrderWaterActivity, OrderListActivity::class.java))
            }
            else -> {
            }
        }
    }

    /**
     * Both contract callbacks are left empty, so this screen takes no action on presenter results.
     */
    override fun showError(error: String?) {
    }

    override fun showSucess() {
    }
}
