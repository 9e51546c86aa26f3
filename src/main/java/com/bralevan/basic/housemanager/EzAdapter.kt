/*
 * A base adapter that keeps its rows in a mutable listData list and leaves only row binding to
 * subclasses. getView inflates itemLayoutRes for new rows and stores a ViewHolder as a view tag,
 * then reuses that holder for recycled rows before calling bindLineData with the row's item.
 * Clearing and adding always call notifyDataSetChanged, and replacing does so unless needNotify is
 * false.
 */
package com.bralevan.basic.housemanager

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.bralevan.basic.R

/**
 *  example

 *   var   adapter=object: EzAdapter<Float>(R.layout.ez_adapter_example_temperature_status_list_item){
 *         override fun bindLineData(lineData: Float, position: Int, vh: ViewHolder) {
 *             vh.getInstance<TextView>(R.id.etv_temperature).text = lineData.toString()
 *         }
 *     }
 *
 *
 *  adapter行点击事件: 设置onLineClickListener
 *
 *      adapter.onLineClickListener = ::onLineClick
 *      private var onLineClick = { ezAdapter: EzAdapter<Float>, lineView: View, position: Int ->
 *           when(lineView.id) {
 *               R.id.ll_wash_hand -> {
 *                   ezAdapter.getItem(position)  .... do real work
 *               }
 *           }
 *       }
 *
 */
abstract class EzAdapter<T : Any>(private val itemLayoutRes: Int, val listData:  ArrayList<T> =  ArrayList()) : BaseAdapter() {
    fun clearListData() {
        listData.clear()
        notifyDataSetChanged()
    }

    /**
     * With needNotify false, the data changes without notifyDataSetChanged, so the caller has to
     * notify later.
     */
    fun replaceListData(newListData: ArrayList<T>, needNotify:Boolean = true)   {
        listData.clear()
        listData.addAll(newListData)
        if (needNotify)
            notifyDataSetChanged()
    }

    fun addSomeListData(someListData: ArrayList<T>)   {
        listData.addAll(someListData)
        notifyDataSetChanged()
    }

    abstract  fun bindLineData(lineData: T, position: Int, vh: ViewHolder)
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val vh: ViewHolder
        if (null == convertView) {
            view = LayoutInflater.from(parent.context).inflate(itemLayoutRes, parent, false)
            vh = ViewHolder(view)
            // The holder is keyed by R.id.ez_adapter_tag_id rather than the plain tag, which
            // leaves setTag(Object) free for subclasses.
            view.setTag(R.id.ez_adapter_tag_id, vh)
        } else {
            view = convertView
            vh = convertView.getTag(R.id.ez_adapter_tag_id) as ViewHolder
        }

        // 复用的行也要重新绑定当前position
        onLineClickListener?.let { listener ->
            view.setOnClickListener { lineView ->
                listener.invoke(this, lineView, position)
            }
        }

        var lineData = listData[position]
        bindLineData(lineData, position, vh)
        return view
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside listData, as getView does.
     */
    override fun getItem(position: Int): T {
        return listData[position]
    }

    /**
     * Ids are positions, so they change when items are inserted or removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return listData.size
    }

    var onLineClickListener : ((ezAdapter: EzAdapter<T>, lineView: View, position: Int) -> Unit)? = null
}
