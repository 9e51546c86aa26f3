/*
 * Shows one house listing. It reads an id and a type from the launching Intent, asks
 * SaleHouseModel for the detail, and fills a banner, a tag view and rows of labelled text from the
 * returned HouseDetail. It also lists other listings, and tapping one opens this same screen
 * again. In init, the map privacy flags are set before the MapView and the POI search are created;
 * the search for keyWord then runs asynchronously, and onPoiSearched draws its results as an
 * overlay. The type extra drives both the request value sent (type + 1) and whether prices are
 * shown as monthly rent (type 0) or as a sale total.
 */
package com.bralevan.basic.housemanager

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.SuperscriptSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import co.lujun.androidtagview.TagContainerLayout
import com.amap.api.location.AMapLocationClient
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.MapView
import com.amap.api.services.core.PoiItem
import com.amap.api.services.core.ServiceSettings
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralevan.base.view.dialog.ScreenWidthDialog
import com.bralevan.basic.R
import com.bralevan.basic.flow.base.AbsActivity
import com.framework.view.dialog.callback.DialogButtonListener
import com.permissionx.guolindev.PermissionX
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import java.util.ArrayList

/**
 * Implements OnClickListener for the back and call buttons, and OnPoiSearchListener so that the
 * POI search started in init reports back to this Activity.
 */
class HouseDetailActivity : AbsActivity(), View.OnClickListener,
    PoiSearch.OnPoiSearchListener {

    private val saleHouseModel: SaleHouseModel by viewModels()

    private var mapView: MapView? = null
    private var aMap: AMap? = null
    /**
     * Only ever set to 0, in init, and copied into query.pageNum, so only the first page of POI
     * results is requested.
     */
    private var currentPage: Int = 0// 当前页面，从0开始计数
    private var query: PoiSearch.Query? = null// Poi查询条件类
    private var poiSearch: PoiSearch? = null// POI搜索
    /**
     * Set only when a callback's query equals the stored query.
     */
    private var poiResult: PoiResult? = null// poi返回的结果
    private val keyWord: String = "示例家园"
    /**
     * Assigned in init before the houseDetail observer is registered, so refreshUI finds it
     * already initialized.
     */
    private lateinit var mBannerView: Banner<ImageBean, BannerImageAdapter<ImageBean>>
    /**
     * Set from agencyMobile in refreshUI and read by the dial intent in onClick; it stays null
     * until the detail arrives.
     */
    private var mobile: String? = null
    private var mAdapter: MessageAdapter? = null
    private var rv: RecyclerView? = null

    /**
     * Resolved on first access. A missing extra or a null intent gives an empty string, which is
     * still passed to houseInfo and see.
     */
    private val id: String by lazy {
        intent?.getStringExtra("id") ?: ""
    }
    /**
     * Defaults to 0 when the extra is absent, and refreshUI treats 0 as the rental layout.
     * Requests get type + 1, so a type of 0 is sent as "1".
     */
    private val type: Int by lazy {
        intent?.getIntExtra("type", 0) ?: 0
    }

    @JvmField
    @BindView(R.id.title1)
    var title1: TextView? = null

    @JvmField
    @BindView(R.id.title2)
    var title2: TextView? = null

    /**
     * Not a bound view: init finds it by id, before any detail can be shown.
     */
    lateinit var tagView: TagContainerLayout

    @JvmField
    @BindView(R.id.tv_sprice)
    var tvsprice: TextView? = null

    @JvmField
    @BindView(R.id.tv_title_v1)
    var tvTitlev1: TextView? = null

    @JvmField
    @BindView(R.id.tv_title_v2)
    var tvTitlev2: TextView? = null

    @JvmField
    @BindView(R.id.tv_title_v3)
    var tvTitlev3: TextView? = null

    @JvmField
    @BindView(R.id.tv_one_v1)
    var tvonev1: TextView? = null

    @JvmField
    @BindView(R.id.tv_one_v2)
    var tvonev2: TextView? = null

    @JvmField
    @BindView(R.id.tv_one_v3)
    var tvonev3: TextView? = null

    @JvmField
    @BindView(R.id.tv_one_v4)
    var tvonev4: TextView? = null

    @JvmField
    @BindView(R.id.tv_one_v5)
    var tvonev5: TextView? = null

    @JvmField
    @BindView(R.id.tv_one_v6)
    var tvonev6: TextView? = null

    @JvmField
    @BindView(R.id.tv_two_v1)
    var tvtwov1: TextView? = null

    @JvmField
    @BindView(R.id.tv_two_v2)
    var tvtwov2: TextView? = null

    @JvmField
    @BindView(R.id.tv_two_v3)
    var tvtwov3: TextView? = null

    @JvmField
    @BindView(R.id.tv_two_v4)
    var tvtwov4: TextView? = null

    @JvmField
    @BindView(R.id.tv_two_v5)
    var tvtwov5: TextView? = null

    @JvmField
    @BindView(R.id.tv_two_v6)
    var tvtwov6: TextView? = null

    @JvmField
    @BindView(R.id.cl_other)
    var cl_other: ConstraintLayout? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_house_detail
    }

    fun getMapView(): MapView? {
        return mapView
    }

    /**
     * Replacing the view here does not change aMap, which init took from the view it found at that
     * time.
     */
    fun setMapView(mapView: MapView?) {
        this.mapView = mapView
    }

    /**
     * Forwards the Activity lifecycle to the map view. While mapView is still null, the ?. turns
     * each forward into a no-op; the same holds for the three hooks below.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mapView?.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView?.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
    }

    /**
     * Privacy consent is recorded for both the location and the search parts of the AMap SDK
     * before the MapView and the PoiSearch below are created.
     */
    override fun init() {
        AMapLocationClient.updatePrivacyShow(this, true, true);
        AMapLocationClient.updatePrivacyAgree(this, true);
        ServiceSettings.updatePrivacyAgree(this, true);
        ServiceSettings.updatePrivacyShow(this, true, true);

        mapView = findViewById(R.id.mapview)
        // aMap is taken once here and reused by onPoiSearched for every overlay it draws.
        aMap = mapView?.getMap()

        currentPage = 0
        // The type and city arguments are empty. pageSize 10 with pageNum 0 asks for the first ten
        // matches. The same Query object is kept in the field so that onPoiSearched can compare
        // the callback's query against it.
        query = PoiSearch.Query(keyWord, "", "")// 第一个参数表示搜索字符串
        query?.pageSize = 10
        query?.pageNum = currentPage
        query?.isCityLimit = true
        poiSearch = PoiSearch(this, query)
        poiSearch?.setOnPoiSearchListener(this)
        // Returns at once; results arrive later in onPoiSearched.
        poiSearch?.searchPOIAsyn()

        findViewById<TextView>(R.id.title).text = "房源详情"
        val leftBtn = findViewById<View>(R.id.LButton) as Button
        leftBtn.visibility = View.VISIBLE
        leftBtn.setOnClickListener(this)

        mBannerView = findViewById(R.id.banner)
        tagView = findViewById<TagContainerLayout>(R.id.tagview)


        // Only a successful houseDetail updates the screen. A failure is observed but ignored, so
        // the layout's default texts remain.
        saleHouseModel.houseDetail.observeState(this) {
            onSuccess { refreshUI(it) }
            onFailed { _, _ -> }
        }
        // The result of see is observed, but it changes nothing on screen.
        saleHouseModel.seeLiveData.observeState(this){
            onSuccess { }
            onFailed { _, _ -> }
        }
        // houseInfo loads the detail that refreshUI displays, and see is sent for the same id at
        // the same time.
        saleHouseModel.houseInfo((type + 1).toString(), id)
        saleHouseModel.see(id)

        //推荐列表
        fetchOtherList()
    }


    /**
     * Backs the recycler adapter and is also read by the click handler through list[position], so
     * the adapter must keep showing this same list instance.
     */
    private var list: MutableList<DataItem> = mutableListOf()

    /**
     * Sets up the recommendation RecyclerView with a vertical linear layout and a custom divider,
     * then calls listSelectList with the same type + 1 value and a count of 10.
     */
    fun fetchOtherList() {
        // 处理消息列表
        rv = findViewById(R.id.messagecontent_main_rv)
        mAdapter = MessageAdapter(R.layout.item_house_list, list)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        val dividerItemDecoration = DividerItemDecoration(
            this,
            DividerItemDecoration.VERTICAL
        )
        val divider =
            ContextCompat.getDrawable(this, R.drawable.customer_list_divide)!!
        dividerItemDecoration.setDrawable(divider)
        rv?.addItemDecoration(dividerItemDecoration)
        rv?.adapter = mAdapter
        rv?.layoutManager = layoutManager


        // Opens a new HouseDetailActivity for the tapped row's id and passes the current type
        // unchanged, so the new screen uses the same request value and price layout.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val itemId: String = list[position].id  //点击的每一列的id
            val intent = Intent(this, HouseDetailActivity::class.java)
                .putExtra("id", itemId)
                .putExtra("type", type)
            startActivity(intent)
        }


        saleHouseModel.selectList.observeState(this) {
            onSuccess { }
            onFailed { _, _ -> }
        }
        saleHouseModel.listSelectList((type + 1).toString(), 10)

    }

    /**
     * Maps one HouseDetail onto the header, the tags, the banner and two columns of labelled rows,
     * concatenating each field into its label as it comes.
     */
    fun refreshUI(res: HouseDetail) {

        mobile = res.agencyMobile

        // Tag names are collected in roomLabelInfos order and handed to setTags in a single call.
        val tagList: MutableList<String> = ArrayList()
        for (label in res.roomLabelInfos) {
            tagList.add(label.name)
        }
        tagView.setTags(tagList)
        tagView.setTagBackgroundColor(ContextCompat.getColor(this, R.color.white))


        val list: MutableList<ImageBean> = ArrayList()

        // A null or empty imageUrls leaves the banner with an empty list; each entry is turned
        // into text with toString before it is wrapped.
        if (res.imageUrls != null && res.imageUrls.isNotEmpty()) {
            for (str in res.imageUrls) {
                list.add(ImageBean(str.toString()))
            }
        }
        mBannerView.setAdapter(object : BannerImageAdapter<ImageBean>(list) {
            override fun onBindView(holder: BannerImageHolder?, data: ImageBean?, position: Int, size: Int) {

            }
        }).addBannerLifecycleObserver(this)//添加生命周期观察者
            .setIndicator(CircleIndicator(this))
            .setOnBannerListener { data, position ->

            }
            .start()


        title1?.text = res.houseTitle
        title2?.text = "小区信息"

        tvTitlev2?.text = res.roomType //几室几厅
        tvTitlev3?.text = res.area //面积（平方）
        // Type 0 is shown as rent. For example, expectPrice 3500 becomes the large figure 3500
        // with the per-month caption, and tvonev1 reads 租金:3500元/月. Any other type shows
        // expectPrice as a total in 万元 and adds the unit price line instead.
        if (type == 0) {
            tvonev1?.text = "租金:" + res.expectPrice + "元/月"
            tvTitlev1?.text = res.expectPrice //期望金额
            tvsprice?.text = "租金(元/月)"
        } else {
            tvTitlev1?.text = res.expectPrice  //期望金额
            tvonev1?.text = "单价:" + res.unitPrice + "元/平方米"
            tvsprice?.text = "总价(万元)"
        }

        tvonev2?.text = "朝向: " + res.orientation
        tvonev3?.text = "楼层: " + res.floorType  //楼层
        tvonev4?.text = "装修: " + res.decoration  //装修
        tvonev5?.text = "梯户: " + res.doorElevator
        tvonev6?.text = "小区: " + res.communityName

        tvtwov1?.text = "建筑年代: " + res.buildYear //建筑年代
        tvtwov2?.text = "占地面积: " + res.areaCovered + "平方米"
        tvtwov3?.text = "建筑类型: " + res.buildingType
        tvtwov4?.text = "物业名称: " + res.propertyName
        // Filled out of index order: v6 gets the plot ratio, and v5 gets the greening rate with a
        // percent sign.
        tvtwov6?.text = "容积率: " + res.plotRatio
        tvtwov5?.text = "绿化率: " + res.greenCoverage + "%"


    }

    /**
     * Appends "m2" to the given text, with the spans covering only index 1 to 2, which is the
     * digit. The digit is therefore drawn at half size and raised, while "m" keeps its normal
     * size. For example, format("89") yields 89m followed by a small superscript 2.
     */
    fun format(formatString: String): SpannableStringBuilder {
        val spannableString = SpannableString("m2") // 以平方情况为例
        spannableString.setSpan(RelativeSizeSpan(0.5f), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) // 0.5f表示默认字体大小的一半
        spannableString.setSpan(SuperscriptSpan(), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val spannableStringBuilder = SpannableStringBuilder(formatString)
        spannableStringBuilder.append(spannableString)
        return spannableStringBuilder
    }

    override fun initData() {
    }

    /**
     * Back closes the screen. The call button first shows a confirm dialog and dials only after
     * the user confirms and CALL_PHONE is granted.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.LButton -> {
                finish()
            }
            R.id.iv_makecall -> {
                val scaleDialog = ScreenWidthDialog.ScreenWidthDialogBuilder(this)
                    .setListener(object : DialogButtonListener {
                        override fun onPositiveButton() {
                            PermissionX.init(this@HouseDetailActivity)
                                .permissions(Manifest.permission.CALL_PHONE)
                                .request { allGranted, grantedList, deniedList ->
                                    if (allGranted) {
                                        // ACTION_DIAL opens the dialer with "tel:" plus mobile
                                        // filled in. If the permission is denied, nothing happens.
                                        val intent = Intent(Intent.ACTION_DIAL)
                                        val data = Uri.parse("tel:$mobile")
                                        intent.data = data
                                        startActivity(intent)

                                    }
                                }
                        }

                        override fun onNegativeButton() {

                        }

                    })
                    .setContent("确定要拨打电话吗")
                    .setLeftText(R.string.cancel)
                    .setRightText(R.string.ok)
                    .setDismissOnClick(true)
                    .build()
                scaleDialog.show()
            }
        }
    }


    /**
     * Only rCode 1000 with a result whose query equals the stored query is drawn, so callbacks for
     * any other query object are dropped. When POIs come back, the map is cleared, and PoiOverlay
     * adds their markers and zooms until all of them fit. When none come back, the suggestion
     * cities are read but not shown.
     */
    override fun onPoiSearched(result: PoiResult?, rCode: Int) {

        if (rCode == 1000) {
            if (result != null && result.query != null) {
                if (result.query == query) {
                    poiResult = result
                    val poiItems = poiResult!!.pois
                    val suggestionCities = poiResult!!.searchSuggestionCitys

                    if (poiItems != null && poiItems.isNotEmpty()) {
                        aMap!!.clear()
                        val poiOverlay = PoiOverlay(aMap, poiItems)
                        poiOverlay.removeFromMap()
                        poiOverlay.addToMap()
                        poiOverlay.zoomToSpan()

                    } else if (suggestionCities != null) {
                        suggestionCities.size
                    }
                }
            }
        }
    }

    override fun onPoiItemSearched(item: PoiItem?, rCode: Int) {

    }

    /**
     * An inner class so that it can hand the Activity to Glide, which ties image loads to the
     * Activity's lifecycle. LoadMoreModule is mixed in for the library's load-more support.
     */
    inner class MessageAdapter(layoutResId: Int, data: MutableList<DataItem>?) :
        BaseQuickAdapter<DataItem, BaseViewHolder>(layoutResId, data), LoadMoreModule {
        /**
         * Fills one row: the community name, the price, the title, and a line joining room type,
         * area and orientation with " | ".
         */
        override fun convert(helper: BaseViewHolder, itemWrapper: DataItem) {
            helper.setText(R.id.tv_v1, itemWrapper.communityName)
            helper.setText(R.id.tv_v4, itemWrapper.expectPrice)
            helper.setText(R.id.tv_v2, itemWrapper.houseTitle)
            helper.setText(R.id.tv_v3, itemWrapper.roomType + " | " + itemWrapper.area + " | " + itemWrapper.orientation)
            val firstView = helper.getView<ImageView>(R.id.iv_v1)
            // With three or more URLs, the first three go to the three image slots in order. With
            // fewer, getOrNull yields null for indices past the end, and Glide receives that null
            // as its model.
            if (itemWrapper.imageUrls.size >= 3) {
                Glide.with(this@HouseDetailActivity)
                    .asBitmap()
                    .load(itemWrapper.imageUrls.get(0) as String)
                    .centerCrop()
                    .into(firstView)

                Glide.with(this@HouseDetailActivity)
                    .asBitmap()
                    .load(itemWrapper.imageUrls.get(1) as String)
                    .centerCrop()
                    .into(helper.getView<ImageView>(R.id.iv_v2))

                Glide.with(this@HouseDetailActivity)
                    .asBitmap()
                    .load(itemWrapper.imageUrls.get(2) as String)
                    .centerCrop()
                    .into(helper.getView<ImageView>(R.id.iv_v3))
            } else {
                Glide.with(this@HouseDetailActivity)
                    .asBitmap()
                    .load(itemWrapper.imageUrls.getOrNull(0) as String?)
                    .centerCrop()
                    .into(firstView)

                Glide.with(this@HouseDetailActivity)
                    .asBitmap()
                    .load(itemWrapper.imageUrls.getOrNull(1) as String?)
                    .centerCrop()
                    .into(helper.getView<ImageView>(R.id.iv_v2))

                Glide.with(this@HouseDetailActivity)
                    .asBitmap()
                    .load(itemWrapper.imageUrls.getOrNull(0) as String?)
                    .centerCrop()
                    .into(helper.getView<ImageView>(R.id.iv_v3))
            }
        }
    }
}
