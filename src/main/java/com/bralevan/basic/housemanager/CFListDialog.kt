/*
 * Shows a list in a dialog whose content view is inflated at construction and installed in
 * onCreate. The adapter and item click listener are only stored until show(), which attaches them
 * to the ListView, sizes the list to at most six rows and then displays the dialog. Tapping
 * outside the dialog cancels it.
 */
package com.bralevan.basic.housemanager

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.bralevan.basic.R

class CFListDialog(context: Context?) : AlertDialog(context, R.style.ccpalertdialog) {
    private val mContentView: View
    private var mBaseAdapter: BaseAdapter? = null
    private var mOnItemClickListener: AdapterView.OnItemClickListener? = null
    private var mDialogTitle: CharSequence? = null
    private val mListView: ListView
    private var linearLayout: LinearLayout? = null
    var listener: OnDialogClickCallBack? = null
    var mContext: Context? = null
    var mOkButtom: TextView? = null

    init {
        // Inflated here so that mListView exists before show() uses it.
        mContentView = View.inflate(context, R.layout.ytx_list_dialog, null)
        mListView = mContentView.findViewById(R.id.list) as ListView
        setCanceledOnTouchOutside(true)
    }

    /**
     * Only stored here; it reaches the ListView at the next show(), and passing null leaves any
     * adapter already set in place.
     */
    fun setAdapter(adapter: BaseAdapter?) {
        mBaseAdapter = adapter
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mContentView)
    }

    fun showBottomView() {
        if (linearLayout != null)
            linearLayout!!.visibility = View.VISIBLE
    }

    fun setOnItemClickListener(l: AdapterView.OnItemClickListener?) {
        mOnItemClickListener = l
    }

    override fun setTitle(text: CharSequence?) {
        if (text != null) {
            mDialogTitle = text

        } else {
            mDialogTitle = null

        }
    }

    // 高度取第一行的高度乘以行数，最多显示6行
    private fun setListViewHeight(listView: ListView) {

        // 获取ListView对应的Adapter
        val adapter = listView.adapter ?: // pre-condition
        return

        if (listView.adapter.count < 1) {
            return
        }

        var totalHeight = 0
        // Only row 0 is measured, with unspecified size specs, so every row is assumed to be as
        // tall as the first.
        val listItem = adapter.getView(0, null, listView)
        listItem.measure(0, 0) // 计算子项View 的宽高
        totalHeight = listItem.measuredHeight
        var params: ViewGroup.LayoutParams? = null
        val count = adapter.count // 返回数据项的数目
        // For example, a 50px first row gives 150px for 3 items and 300px for 10 items, because
        // the height is capped at six rows.
        if (count <= 6) {
            totalHeight = totalHeight * count
            params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    totalHeight)
        } else if (count > 6) {
            totalHeight = totalHeight * 6
            params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    totalHeight)
        }


        listView.layoutParams = params
    }

    override fun show() {
        if (mOnItemClickListener != null) {
            mListView.onItemClickListener = mOnItemClickListener
        }
        if (mBaseAdapter != null) {
            mListView.adapter = mBaseAdapter
        }
        // This runs after the adapter is attached because the height is read from
        // listView.adapter. With no adapter or no items, the layout params are left unchanged.
        setListViewHeight(mListView)
        super.show()
    }
}
