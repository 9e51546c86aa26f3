/*
 * Lets the signed-in user offer one of their houses for sale or for rent, with the mode read from
 * the launching intent. The user's houses are fetched over HTTP into myHouseList, and the view
 * model's list, sale and lease states are observed to fill the house picker or report errors.
 * Every click goes through onClick: the pickers store the house, gender and start date in fields,
 * and the commit button validates them before copying them into one reused request. Item clicks in
 * the house picker come back through onItemClick, which indexes the same filtered list the dialog
 * was given.
 */
package com.bralevan.basic.housemanager

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import butterknife.BindView
import com.bralevan.base.config.AppConfig
import com.bralevan.base.net.HttpClientProvider
import com.bralevan.base.utils.ToastUtils
import com.bralevan.basic.R
import com.bralevan.basic.flow.base.AbsActivity
import com.bralevan.model.base.preferences.UserInfoPreferences
import com.bralevan.model.basic.numeric.model.ApproveHouseInfo
import java.text.SimpleDateFormat

class HouseSaledActivity : AbsActivity(), View.OnClickListener,
    AdapterView.OnItemClickListener {

    @JvmField
    @BindView(6112)
    var basicLoginTvPrivacy: ImageView? = null

    @JvmField
    @BindView(6573)
    var tvName: TextView? = null

    @JvmField
    @BindView(6571)
    var tvPhone: TextView? = null

    @JvmField
    @BindView(7852)
    var tvSex: TextView? = null

    @JvmField
    @BindView(7795)
    var tvController: TextView? = null

    @JvmField
    @BindView(7855)
    var tvTime: TextView? = null

    @JvmField
    @BindView(6570)
    var etPrice: EditText? = null

    @JvmField
    @BindView(7845)
    var tvPrice: TextView? = null

    @JvmField
    @BindView(6107)
    var tvweb: TextView? = null

    @JvmField
    @BindView(6856)
    var ivTime: ImageView? = null

    @JvmField
    @BindView(7487)
    var tlTime: View? = null

    /**
     * Activity-scoped view model. Its listLiveData, saleLiveData and leaseLiveData are observed in
     * init, and saleHouse or leaseHouse is called from the commit branch.
     */
    private val saleHouseModel: SaleHouseModel by viewModels()

    /**
     * One request object is reused for every submit, so each commit overwrites its fields.
     * leaseStartTime is only set on the rent path.
     */
    private var req = ReqHouseSaled()

    /**
     * Starts as agreed, so a commit passes the privacy check unless the user taps the box off.
     */
    private var mbPrivacy: Boolean = true //是否同意授权协议

    val controlType by lazy { intent?.getIntExtra("control_type", -1) ?: 0 }

    fun dispatchControlType() {
        val tvTitle = findViewById<TextView>(R.id.title)
        // controlType is 0 for sale and anything else for rent. It falls back to -1 when the
        // extra is missing and to 0 only when there is no intent, so a missing extra shows the
        // rent screen.
        if (controlType == 0) {
            tlTime?.visibility = View.GONE
            tvPrice?.text = "万元"
            tvTitle.text = "有房出售"
        } else {
            tvPrice?.text = "元/月"
            tvTitle.text = "有房出租"
        }
        // Both title-bar buttons share the activity as listener, and onClick tells them apart by
        // view id.
        findViewById<Button>(R.id.LButton).apply {
            visibility = View.VISIBLE
            setOnClickListener(this@HouseSaledActivity)
        }
        findViewById<Button>(R.id.RButton).apply {
            if (controlType == 0) {
                text = "我的出售"
            } else {
                text = "我的出租"
            }
            visibility = View.VISIBLE
            setOnClickListener(this@HouseSaledActivity)
        }
    }

    /**
     * Filled only by the getHouseList response, which appends rather than replaces.
     */
    val myHouseList = ArrayList<ApproveHouseInfo>()

    var roomIds = arrayListOf<String>() //房间集合（已选房源）

    /**
     * Stays empty until onItemClick sets it. The commit checks the controller label, not this
     * field, to detect that no house was picked.
     */
    var selectRoomId: String = ""//选中的房源id，用于提交

    /**
     * Holds "1" for 先生 or "2" for 女士, as set in showDialog. The default matches the first option.
     */
    var mSex: String = "1"//选中的性别

    var dialog: CFListDialog? = null

    /**
     * Written by the date picker into tvTime, whose text later becomes leaseStartTime. The result
     * is a four-digit year, then a two-digit month and a two-digit day.
     */
    val format = SimpleDateFormat("yyyy-MM-dd")

    inner class CauseListAdapter : EzAdapter<ApproveHouseInfo>(R.layout.filter_popup_sort_item) {
        var selectPosition = 0

        override fun bindLineData(pojo: ApproveHouseInfo, position: Int, vh: ViewHolder) {
            (vh.findView(R.id.filter_sort_tv) as TextView).text = pojo.houseName
        }
    }

    var adapter = CauseListAdapter()

    // 排除 roomIds 中已有的房源
    fun findUserFulHouse(): List<ApproveHouseInfo> {
        // With nothing excluded, the backing list itself is returned rather than a copy. Both
        // branches yield an ArrayList, which keeps the cast in showSingleChoiceDialog valid.
        // Example: with houses A, B and C, and B's id in roomIds, the result is A, C, and picker
        // position 1 means C.
        return if (roomIds.isEmpty()) {
            myHouseList
        } else {
            val list = arrayListOf<ApproveHouseInfo>()
            for (it in myHouseList) {
                if (!roomIds.contains(it.houseId))
                    list.add(it)
            }
            list
        }
    }


    fun getHouseList() {
        // A new Retrofit instance is built on every call, using the shared HTTP client and a Gson
        // converter.
        val myretrofit = retrofit2.Retrofit.Builder()
            .client(HttpClientProvider.getClient())
            .baseUrl(AppConfig.BASE_URL)
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
            .build()
        val mClient = myretrofit.create(HouseService::class.java)
        val call = mClient.reqRoomFloors(UserInfoPreferences.getInstance().userInfo.custId)
        call.enqueue(object : retrofit2.Callback<HouseList> {
            override fun onResponse(call: retrofit2.Call<HouseList>, response: retrofit2.Response<HouseList>) {
                // A non-2xx response is dropped silently, as is a failure in onFailure, so the
                // picker then has no houses to offer.
                if (!response.isSuccessful) {
                    return
                }
                val loginResp = response.body()
                loginResp?.let {
                    // listHouse() is only asked for when at least one house came back, so an empty
                    // response changes no observed state.
                    if (!it.data.houseList.isEmpty()) {
                        myHouseList.addAll(it.data.houseList)
                        saleHouseModel.listHouse()
                    }
                }
            }

            override fun onFailure(call: retrofit2.Call<HouseList>, t: Throwable) {
            }
        })
    }

    /**
     * enqueue only schedules the fetch, so its result reaches the house list through the callback
     * after the observers below are registered.
     */
    override fun init() {
        tvName?.text = UserInfoPreferences.getInstance().userInfo.nickName
        tvPhone?.text = UserInfoPreferences.getInstance().userInfo.accountName
        tvTime?.text = DateUtil.currentTime()
        getHouseList()

        dispatchControlType()
        // Each observed state maps to a handler object. The empty handlers for sale and lease are
        // built with this activity.
        saleHouseModel.saleLiveData.observeState(this) {
            onSuccess(IgnoreSaleResult)
            onFailed(ToastSaleError)
            onEmpty(OpenMyHousesAfterSale(this@HouseSaledActivity))
        }
        saleHouseModel.leaseLiveData.observeState(this) {
            onSuccess(IgnoreLeaseResult)
            onFailed(ToastLeaseError)
            onEmpty(OpenMyHousesAfterLease(this@HouseSaledActivity))
        }
        saleHouseModel.listLiveData.observeState(this) {
            onSuccess(FillHousePicker(this@HouseSaledActivity))
            onFailed(ToastHouseListError)
            onEmpty(IgnoreHouseListEmpty)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_house_saled
    }

    override fun initData() {
    }

    fun setRoomId(id: String) {
        selectRoomId = id
    }

    /**
     * Shows a two-option gender sheet. The colours are applied after show() is called.
     */
    private fun showDialog() {
        val list1 = arrayOf("先生", "女士") // 使用静态数据
        // 1.最简单的创建对话框方式
        val listDialog = com.flyco.dialog.widget.ActionSheetDialog(this, list1, null)
        listDialog.isTitleShow(false).show()
        // 自定义属性
        listDialog.lvBgColor(Color.parseColor("#ffffff"))
        listDialog.titleTextColor(Color.parseColor("#ffffff"))
        listDialog.itemTextColor(Color.parseColor("#000000"))
        listDialog.cancelText(Color.parseColor("#000000"))
        // 2.设置监听器
        listDialog.setOnOperItemClickL { parent, v, position, id ->
            when (position) {
                // Any position other than 0 or 1 leaves the gender unchanged, but the sheet is
                // still dismissed.
                0 -> {
                    tvSex?.text = "先生"
                    mSex = "1"
                }
                1 -> {
                    tvSex?.text = "女士"
                    mSex = "2"
                }
            }
            listDialog.dismiss()
        }
    }


    private fun showSingleChoiceDialog() {
        // A new dialog is created on each open and kept in the field so onItemClick can dismiss
        // it.
        dialog = CFListDialog(this)
        dialog?.setTitle("")
        val tmpNickNameList = findUserFulHouse()
        // The cast holds because findUserFulHouse returns an ArrayList in both branches.
        adapter.replaceListData(tmpNickNameList as ArrayList<ApproveHouseInfo>)
        dialog?.setAdapter(adapter)
        dialog?.showBottomView()
        dialog?.apply {
            setOnItemClickListener(this@HouseSaledActivity)
            show()
            // The OK button only closes the dialog. A house is chosen solely through item clicks.
            mOkButtom?.setOnClickListener {
                dialog?.dismiss()
            }
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.LButton -> finish() //返回
            R.id.RButton -> //跳转到我的房源
                startActivity(Intent(this@HouseSaledActivity, MyHouseSaledActivity::class.java).putExtra("type", controlType))
            R.id.tv_controller_msg -> showSingleChoiceDialog()
            R.id.tv_sex -> showDialog()
            R.id.basic_login_tv_privacy -> {//勾选隐私协议
                // The image is chosen from the old value before the flip. When unchecked it shows
                // the checked image, then becomes true.
                if (!mbPrivacy) {
                    basicLoginTvPrivacy?.setImageResource(R.drawable.login_check)
                } else {
                    basicLoginTvPrivacy?.setImageResource(R.drawable.login_nocheck)
                }
                mbPrivacy = !mbPrivacy
            }
            //授权协议
            R.id.basic_login_bt_regulations -> {
                val baseUrl = AppConfig.BASE_URL + "h5/protocol/disclaimer.html"
                // Opened through an implicit action, so the system resolves which activity shows
                // the page from the given URL and title extras.
                val intent = Intent("com.bralevan.smartestate.action.WEBVIEW_H5")
                intent.putExtra("params_url", baseUrl)
                intent.putExtra("params_title", resources.getString(R.string.regulations))
                startActivity(intent)
            }
            R.id.iv_startTime -> {//开始时间选择
                // The type flags show only year, month and day, matching the date pattern of
                // format. The chosen date replaces the text of tvTime.
                val pvTime = com.bigkoo.pickerview.builder.TimePickerBuilder(this, { date, v -> tvTime?.text = format.format(date) })
                        .setTimeSelectChangeListener { }
                        .setType(booleanArrayOf(true, true, true, false, false, false))
                        .setItemVisibleCount(5)
                        .isDialog(true)
                        .setLineSpacingMultiplier(2f)
                        .isAlphaGradient(true).build()
                pvTime.show()
            }
            R.id.bu_commit -> {
                // The checks run in order, and the first failure shows a toast and returns. A
                // missing house is detected by the placeholder labels on tvController.
                if ("暂无可用房源" == tvController?.text?.trim().toString()) {
                    ToastUtils.show("暂无可用房源可供操作")
                    return
                } else if ("请选择房源" == tvController?.text?.trim().toString()) {
                    ToastUtils.show("请选择房源")
                    return
                }
                if (TextUtils.isEmpty(etPrice?.text?.trim().toString())) {
                    ToastUtils.show("请输入价格")
                    return
                }
                if (!mbPrivacy) {
                    ToastUtils.show("请阅读用户信息授权协议!")
                    return
                }
                // Only 0 and 1 send a request. Any other controlType passes validation and sends
                // nothing.
                if (controlType == 0) {
                    val mZoneId = UserInfoPreferences.getInstance().userInfo.communityId
                    req.communityId = mZoneId
                    req.gender = mSex
                    // Input such as "12.5" or a value above 2147483647 is rejected with a toast,
                    // since the price must fit an Int. Sale prices are in
                    // 万元 and rent in 元/月, per the unit label.
                    val salePrice = etPrice?.text?.trim().toString().toIntOrNull()
                    if (salePrice == null) {
                        ToastUtils.show("请输入价格")
                        return
                    }
                    req.expectPrice = salePrice
                    req.houseDesc = ""
                    req.roomId = selectRoomId
                    req.mobile = UserInfoPreferences.getInstance().userInfo.accountName
                    req.name = UserInfoPreferences.getInstance().userInfo.nickName
                    saleHouseModel.saleHouse(req)
                } else if (controlType == 1) {
                    // tvTime is prefilled in init, so this check fails only if its text is empty.
                    if (TextUtils.isEmpty(tvTime?.text?.trim().toString())) {
                        ToastUtils.show("请选择开始出租时间")
                        return
                    }
                    val mZoneId = UserInfoPreferences.getInstance().userInfo.communityId
                    req.communityId = mZoneId
                    req.gender = mSex
                    val rentPrice = etPrice?.text?.trim().toString().toIntOrNull()
                    if (rentPrice == null) {
                        ToastUtils.show("请输入价格")
                        return
                    }
                    req.expectPrice = rentPrice
                    req.houseDesc = ""
                    req.roomId = selectRoomId
                    req.mobile = UserInfoPreferences.getInstance().userInfo.accountName
                    req.name = UserInfoPreferences.getInstance().userInfo.nickName
                    // The text is sent as displayed. It is in the init format until a date is
                    // picked, and yyyy-MM-dd afterwards.
                    req.leaseStartTime = tvTime?.text.toString()
                    saleHouseModel.leaseHouse(req)
                }
            }
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
        dialog?.dismiss()
        // The position is applied to a freshly computed findUserFulHouse(). This matches the
        // adapter's list as long as myHouseList and roomIds have not changed since the dialog
        // opened.
        val roomId: String = findUserFulHouse()[position].houseId
        setRoomId(roomId)
        tvController?.text = findUserFulHouse()[position].houseName
    }
}
