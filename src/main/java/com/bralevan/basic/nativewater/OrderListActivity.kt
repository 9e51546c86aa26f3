/*
 * Shows a paged list of orders fetched over HTTP, with an empty-state view and scroll-triggered
 * loading of further pages. initViews injects dependencies, binds the adapter to the shared list
 * and requests page 1. Each load-more event raises pageNo and calls orderList again. Every reply
 * appends its items to the list the adapter displays, then sets the empty view and load-more
 * state, while failures roll pageNo back through failLoadMore. The inner adapter fills each row
 * from an order's first detail entry, address, time and amount.
 */
package com.bralevan.basic.nativewater

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralevan.base.net.HttpClientProvider
import com.bralevan.basic.R
import com.framework.lib.image.ImageLoader
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

class OrderListActivity: BaseDraggerActivity<OrderListPresent>(), View.OnClickListener,OrderListView{
    var adapter: MessageListAdapter? = null
    private var mListView: RecyclerView? = null
    /**
     * Page that orderList requests next, starting at 1; the load-more listener raises it before
     * each call and failLoadMore lowers it again on failure.
     */
    var pageNo:Int = 1
    private var mTitle: TextView? = null
    /**
     * Backing list for the adapter; replies only append to it, so it grows across pages and is
     * never cleared here.
     */
    var list: MutableList<RespOrderVO> = ArrayList()
    private var emptyView: View? = null
    override fun bindLayoutId(): Int {
        return R.layout.activity_order_list
    }

    private var  waterService :WaterService? = null
   //订单列表
    fun orderList() {
        buildLoading(true, "加载中...")
        // A fresh Retrofit service is built on every call, using the shared HTTP client and Gson
        // to parse the reply.
        waterService = Retrofit.Builder()
            .client(HttpClientProvider.getClient())
            .baseUrl(WaterService.BASE_URL)
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
            .build()
            .create(WaterService::class.java)
        // Requests page pageNo with 10 items per page; enqueue runs the call asynchronously and
        // Retrofit delivers the callback on the Android main thread.
        val orderCall: Call<RespOrderListResult>? = waterService?.listWater(pageNo,10)
        orderCall?.enqueue(object : Callback<RespOrderListResult> {
            override fun onResponse(call: Call<RespOrderListResult>, response: Response<RespOrderListResult>) {
                dismissLoading()
                // A non-2xx reply closes the loading dialog and marks a pending load-more as failed.
                if (!response.isSuccessful) {
                    failLoadMore()
                    return
                }
                // A successful reply with no body or no result only closes the loading dialog:
                // neither loadMoreComplete nor loadMoreFail is called.
                if (response.body()?.getResult()!=null){
                    response.body()?.getResult()?.getData()?.let { list.addAll(it) }
                    // On the first page an empty list shows the empty view and turns load-more
                    // off, since there is nothing to page through; otherwise the RecyclerView is
                    // shown.
                    if (pageNo==1){//刷新
                        if (list.size>0){
                            emptyView?.visibility = View.GONE
                            mListView?.visibility = View.VISIBLE
                            adapter?.notifyDataSetChanged()
                        }else{
                            emptyView?.visibility = View.VISIBLE
                            mListView?.visibility = View.GONE
                            adapter?.loadMoreModule?.isEnableLoadMore = false
                        }
                    }else{//加载更多
                        if (list.size>0){
                            emptyView?.visibility = View.GONE
                            mListView?.visibility = View.VISIBLE
                            adapter?.loadMoreModule?.loadMoreComplete()
                            adapter?.notifyDataSetChanged()
                        }
                        // Paging stops once the collected items reach the server's total, e.g.
                        // count 23 with 10 per page disables load-more after page 3, when the list
                        // holds 23; the first-page branch never makes this check.
                        if (list.size>= response.body()?.getResult()?.getCount()!!){//如果数据达到最大数量
                            adapter?.loadMoreModule?.isEnableLoadMore = false
                        }
                    }
                }

            }

            override fun onFailure(call: Call<RespOrderListResult>, t: Throwable) {
                dismissLoading()
                failLoadMore()
            }
        })
    }

    private fun failLoadMore() {
        // Only load-more requests roll back: page 3 failing returns pageNo to 2, so the next
        // scroll asks for page 3 again, while a failed first page keeps pageNo at 1.
        if (pageNo > 1) {
            pageNo -= 1
            adapter?.loadMoreModule?.loadMoreFail()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        pageNo = 1
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        // Dagger fills the @Inject presenter field through a component built around
        // WaterListModule(this); whether the base onCreate sees that presenter depends on when
        // initViews runs.
        DaggerWaterListComponent.builder()
                .waterListModule(WaterListModule(this))
                .build()
                .inject(this)
        val button = findViewById<View>(R.id.LButton) as Button
        mListView = findViewById(R.id.content_list)
        // The adapter is built over the same list that orderList appends to, so
        // notifyDataSetChanged is enough to show new items.
        adapter = MessageListAdapter(R.layout.item_customer,list)
        mListView?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mListView?.adapter = adapter

        adapter?.loadMoreModule?.isEnableLoadMore = true
        // Each load-more event moves to the next page before fetching.
        adapter?.loadMoreModule?.setOnLoadMoreListener {
            pageNo+=1
            orderList()
        }

        mListView?.let { addItemDecoration(it,this) }
        button.visibility =View.VISIBLE
        button.setOnClickListener(this)
        mTitle = findViewById(R.id.title)
        mTitle?.text = "订单记录"
        emptyView = findViewById(R.id.empty_view)
        // Loads the first page as soon as the views are wired.
        orderList()
    }


    override fun onClick(view: View?) {
        val i = view?.id

        // The LButton made visible above acts as back and closes the screen.
        if (i == R.id.LButton) {
            finish()
        }
    }

    inner class MessageListAdapter(layoutResId: Int, data: MutableList<RespOrderVO>?): BaseQuickAdapter<RespOrderVO, BaseViewHolder>(layoutResId,data), LoadMoreModule {

        override fun convert(holder: BaseViewHolder, itemWrapper: RespOrderVO) {
            val detailBoList: List<DetailBo>? = itemWrapper.getDetailBoList()
            // Only the first detail entry gives the picture and product name; an empty detail list
            // gives neither.
            val url = detailBoList?.firstOrNull()?.getImgResource()?.getUrl()
            val view = holder.getView<ImageView>(R.id.person_iv_avatar)
            // No image request is made when the first detail entry has no URL.
            if (url!=null){
                ImageLoader.load(context, view, url)
            }
            // The amount is shown after a ¥ sign.
            val s3 = "¥" + itemWrapper.getAmount()
            holder.setText(R.id.tv_pinpai, detailBoList?.firstOrNull()?.getProductName())
                    .setText(R.id.tv_address, itemWrapper.getAddress())
                    .setText(R.id.tv_time, itemWrapper.getExpectedTime())
                    .setText(R.id.tv_price_water,s3)
        }
    }

}
