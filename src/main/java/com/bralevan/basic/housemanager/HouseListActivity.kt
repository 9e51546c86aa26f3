/*
 * Shows a paged, searchable list of house listings whose mode comes from the "control_type" extra,
 * and opens a detail screen when an item is tapped. init wires up the views and adapter, observes
 * homeHouseList on the view model, then requests the first page for the user's community name.
 * Each result reaches the observer, which appends to the shared list, advances pageIndex and turns
 * load-more on or off by comparing the list size with the reported total. A submitted search
 * resets pageIndex and the list and starts again at page 1, and load-more requests reuse the
 * current query.
 */
package com.bralevan.basic.housemanager

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralevan.basic.R
import com.bralevan.basic.flow.base.AbsActivity
import com.bralevan.model.base.preferences.UserInfoPreferences

class HouseListActivity : AbsActivity(), View.OnClickListener {

    /**
     * Falls back to 0 when the extra is missing or the intent is null; the value is sent to the
     * view model as a string and also picks the title.
     */
    private val type: Int by lazy { intent?.getIntExtra("control_type", 0) ?: 0 }
    private val saleHouseModel by viewModels<SaleHouseModel>()
    private var mAdapter: ListAdapter? = null
    private var rv: RecyclerView? = null
    private var searchView: EditText? = null

    /**
     * This same list is handed to ListAdapter in init, and it is the one cleared, appended to and
     * indexed on click here.
     */
    private var list: MutableList<DataItem> = mutableListOf()

    /**
     * Holds the next page to request: it starts at 1, a search resets it, and it advances only
     * after a non-empty first page or any later page arrives.
     */
    var pageIndex = 1
    var searchText = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_house_list
    }

    /**
     * Only the IME search action is consumed (returns true); other actions fall through to default
     * handling. A blank query is still consumed but sends no request and keeps the current list.
     */
    private val searchActionListener = TextView.OnEditorActionListener { v, actionId, event ->
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val str = searchView?.text.toString().trim()
            if (!TextUtils.isEmpty(str)) {
                pageIndex = 1
                searchText = str
                // The cleared list is only redrawn when the observer calls notifyDataSetChanged on
                // the new result.
                list.clear()
                searchView?.clearFocus()
                saleHouseModel.listHouseList(type.toString(), str, pageIndex)

            }

            return@OnEditorActionListener true
        }
        return@OnEditorActionListener false
    }

    fun showKeyBoard(v: View) {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Asks to show the keyboard for searchView, then toggles it with the forced flag.
        imm.showSoftInput(searchView, InputMethodManager.SHOW_FORCED)
        imm.toggleSoftInput(
            InputMethodManager.SHOW_FORCED,
            InputMethodManager.HIDE_IMPLICIT_ONLY
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        pageIndex = 1
    }

    fun hideKeyBoard(v: View) {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Flag 0 hides the keyboard for the window that holds v.
        imm.hideSoftInputFromWindow(v.windowToken, 0)
    }

    override fun init() {
        val tv: TextView = findViewById(R.id.title)
        searchView = findViewById(R.id.searchView)
        searchView?.setOnEditorActionListener(searchActionListener)

        // A type of 1 gets the rental title; any other value, including the default 0, gets the
        // buying title.
        if (type == 1) {
            tv.setText("找租房")
        } else {
            tv.setText("我要买房")
        }

        val next: Button = findViewById<Button>(R.id.LButton)

        next.setVisibility(View.VISIBLE)
        next.setOnClickListener(this)
        rv = findViewById(R.id.messagecontent_main_rv)
        mAdapter = ListAdapter(R.layout.item_house_list, list)
        // Later pages reuse searchText, the last submitted search, or the community name before any
        // search, so they continue the same query as the first page.
        mAdapter?.loadMoreModule?.setOnLoadMoreListener { //加载更多
            val text = if (TextUtils.isEmpty(searchText)) UserInfoPreferences.getInstance().userInfo.communityName else searchText
            saleHouseModel.listHouseList(type.toString(), text, pageIndex)
        }
        // Load-more stays off until the first successful page decides, at the end of the observer,
        // whether more pages exist.
        mAdapter?.loadMoreModule?.isEnableLoadMore = false
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        val itemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        itemDecoration.setDrawable(ContextCompat.getDrawable(this,R.drawable.customer_list_divide)!!)

        rv?.addItemDecoration(itemDecoration)

        rv?.setAdapter(mAdapter)
        rv?.setLayoutManager(linearLayoutManager)
        mAdapter?.setOnItemClickListener { adapter, view, position -> //到详情

            val id = list[position].id

            // The detail screen receives type minus one, so type 1 sends 0 and type 0 sends -1.
            startActivity(Intent(this, HouseDetailActivity::class.java).putExtra("id", id).putExtra("type", type - 1))
        }

        saleHouseModel.homeHouseList.observeState(this) {
            onSuccess {
                // A null payload returns before loadMoreComplete, so the load-more state is left
                // as it was.
                if (it == null) {
                    return@onSuccess
                }
                // An empty first page shows the empty view instead and leaves pageIndex at 1.
                if (pageIndex == 1 && it.data.isEmpty()) {
                    val contentView: View =
                        LayoutInflater.from(this@HouseListActivity).inflate(
                            R.layout.common_empty_view,
                            rv,
                            false
                        )
                    val ccvContainer = contentView as LinearLayout
                    ccvContainer.setVisibility(View.VISIBLE)
                    val tv: TextView = ccvContainer.findViewById(R.id.emptytxt)
                    tv.setText("暂无房源")
                    mAdapter?.setEmptyView(ccvContainer)
                    mAdapter?.notifyDataSetChanged()
                    return@onSuccess
                }
                pageIndex++

                list.addAll(it.data)

                mAdapter?.notifyDataSetChanged()
                val loadMoreModule = mAdapter?.loadMoreModule


                loadMoreModule?.run {
                    loadMoreModule.loadMoreComplete()
                    // Load-more stays enabled only while the list holds fewer items than the
                    // reported count; for example, with count 25 and pages of 10, it stays on
                    // after 10 and 20 items and turns off at 25.
                    loadMoreModule.isEnableLoadMore = this@HouseListActivity.list.size < it.count
                }
            }

            // Neither failure path changes pageIndex or the list, so a retried load-more asks for
            // the same page again.
            onFailed { errorCode, errorMsg ->
                mAdapter?.loadMoreModule?.loadMoreFail()
            }
            onError {
                mAdapter?.loadMoreModule?.loadMoreFail()
            }
        }
        // The first load filters by the user's community name, not by searchText, which stays empty
        // until a search is submitted.
        saleHouseModel.listHouseList(type.toString(), UserInfoPreferences.getInstance().userInfo.communityName, pageIndex)
    }

    override fun initData() {

    }

    override fun onClick(v: View?) {
        // LButton is made visible in init, and its only job is to close this screen.
        if (v?.getId() == R.id.LButton) {
            finish()
        }
    }

    inner class ListAdapter(layoutResId: Int, data: MutableList<DataItem>?) :
        BaseQuickAdapter<DataItem, BaseViewHolder>(layoutResId, data),
        LoadMoreModule {
        /**
         * Binds one DataItem to a row: four text fields and three image slots.
         */
        override fun convert(holder: BaseViewHolder, itemWrapper: DataItem) {
            holder.setText(R.id.tv_v1, itemWrapper.communityName)
            holder.setText(R.id.tv_v4, itemWrapper.expectPrice)
            holder.setText(R.id.tv_v2, itemWrapper.houseTitle)
            // Joins three fields with " | "; for example, roomType "2R", area "80" and orientation
            // "S" give "2R | 80 | S".
            holder.setText(R.id.tv_v3, itemWrapper.roomType + " | " + itemWrapper.area + " | " + itemWrapper.orientation)
            val view: View = holder.getView<View>(R.id.iv_v1)
            // With three or more URLs, the first three fill the three image views in order;
            // shorter lists use getOrNull, which returns null for a missing index instead of
            // throwing.
            if (itemWrapper.imageUrls.size >= 3) {
                Glide.with(this@HouseListActivity).asBitmap()
                    .load(itemWrapper.imageUrls[0]).centerCrop()
                    .into(view as ImageView)

                val view1: View = holder.getView<View>(R.id.iv_v2)

                Glide.with(this@HouseListActivity).asBitmap()
                    .load(itemWrapper.imageUrls[1]).centerCrop()
                    .into(view1 as ImageView)
                val view2: View = holder.getView<View>(R.id.iv_v3)

                Glide.with(this@HouseListActivity).asBitmap()
                    .load(itemWrapper.imageUrls[2]).centerCrop()
                    .into(view2 as ImageView)
            } else {
                Glide.with(this@HouseListActivity).asBitmap()
                    .load(itemWrapper.imageUrls.getOrNull(0)).centerCrop()
                    .into(view as ImageView)

                val view1: View = holder.getView<View>(R.id.iv_v2)

                Glide.with(this@HouseListActivity).asBitmap()
                    .load(itemWrapper.imageUrls.getOrNull(1)).centerCrop()
                    .into(view1 as ImageView)
                val view2: View = holder.getView<View>(R.id.iv_v3)

                Glide.with(this@HouseListActivity).asBitmap()
                    .load(itemWrapper.imageUrls.getOrNull(0)).centerCrop()
                    .into(view2 as ImageView)
            }
        }
    }
}
