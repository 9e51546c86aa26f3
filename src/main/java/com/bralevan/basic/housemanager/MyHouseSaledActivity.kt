/*
 * Lists the houses the user has put up for sale or for rent, chosen by the intent's "type" extra.
 * init wires the back button, sets the title, observes the view model's list state and then asks
 * it to load. Each successful result binds the sale or lease entries to the RecyclerView through a
 * shared adapter. The adapter formats each row according to the entry's runtime class.
 */
package com.bralevan.basic.housemanager

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralevan.base.utils.ToastUtils
import com.bralevan.basic.R
import com.bralevan.basic.flow.base.AbsActivity
import com.bralevan.basic.nativewater.addItemDecoration

class MyHouseSaledActivity : AbsActivity(), View.OnClickListener{


    private val saleHouseModel:SaleHouseModel by viewModels()

    /**
     * A missing intent or extra yields 0, which selects the sale list; any other value selects the
     * lease list.
     */
    private val type:Int by lazy {
        intent?.getIntExtra("type",0)?:0
    }


    private var mListView:RecyclerView?=null;

    override fun getLayoutId(): Int {
        return R.layout.activity_my_house_saled;
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.LButton->{
                 finish()
            }
        }
    }

    override fun initData() {

    }

    override fun init() {
        var title = findViewById<TextView>(R.id.title);
        var leftbtn= findViewById<View>(R.id.LButton) as Button;
        leftbtn.visibility= View.VISIBLE
        leftbtn.setOnClickListener(this)
        mListView = findViewById<RecyclerView>(R.id.content_list)
        mListView?.addItemDecoration(this)

        if(type==0) title.text="我的出售" else title.text="我的出租"
        // Each success builds a new adapter from the response and replaces the previous one;
        // onEmpty does nothing, so the list keeps whatever it already showed.
        saleHouseModel.listLiveData.observeState(this) {
            onSuccess {
                if(type==0){
                    var list:MutableList<SaleInfo> = it?.saleInfos as MutableList<SaleInfo>
                    val messageListAdapter = MessageListAdapter(R.layout.item_saled, list)
                    mListView?.layoutManager = LinearLayoutManager(this@MyHouseSaledActivity,
                        LinearLayoutManager.VERTICAL, false)
                    mListView?.adapter =messageListAdapter;
                    messageListAdapter.notifyDataSetChanged()

                }else{
                    // Both branches use the same row layout and differ only in which list of the
                    // response they read.
                    var list:MutableList<LeaseInfo> = it?.leaseInfos as MutableList<LeaseInfo>
                    val messageListAdapter = MessageListAdapter(R.layout.item_saled, list)
                    mListView?.layoutManager = LinearLayoutManager(this@MyHouseSaledActivity,
                        LinearLayoutManager.VERTICAL, false)
                    mListView?.adapter =messageListAdapter;
                    messageListAdapter.notifyDataSetChanged()
                }

            }
            onFailed { state, errorMsg -> ToastUtils.showToast(errorMsg)}
            onEmpty {
            }

        }
        // This starts the load whose result arrives through the observer registered above.
        saleHouseModel?.listHouse()
    }


    /**
     * Generic in K so that one adapter class serves both SaleInfo and LeaseInfo lists.
     */
    inner class MessageListAdapter<K>(layoutResId: Int, data: MutableList<K>?) :
        BaseQuickAdapter<K, BaseViewHolder>(layoutResId, data), LoadMoreModule {
        override fun convert(helper: BaseViewHolder, item: K) {

            // A sale price is shown in 万元, units of ten thousand yuan, while a lease price is
            // shown per month in 元/月.
            if(item is SaleInfo){
                helper.setText(R.id.tv1,item.houseName)
                    .setText(R.id.tv2,"提交时间 "+item.createTime)
                    .setText(R.id.tv3,"期望价格 "+item.expectPrice+"万元")
                    ?.setText(R.id.tvstatus,item.statusValue)
            }else{
                // Any item that is not a SaleInfo is treated as a LeaseInfo, and this cast
                // smart-casts item for the calls below.
                item as LeaseInfo
                helper.setText(R.id.tv1,item.houseName)
                    .setText(R.id.tv2,"提交时间 "+item.createTime)
                    .setText(R.id.tv3,"期望价格 "+item.expectPrice+"元/月")
                    ?.setText(R.id.tvstatus,item.statusValue)
            }
        }
    }
}
