/*
 * Shows one page of house listings for the integer given to newInstance and opens
 * HouseDetailActivity for a tapped row. newInstance stores that integer in the arguments.
 * onCreateView reads it, builds an adapter over the fragment's own list, subscribes to
 * saleHouseModel.selectList and then requests the listings. Each successful, non-empty result
 * replaces the contents of list. The adapter draws rows from list, and the click handler reads row
 * ids from it.
 */
package com.bralevan.basic.housemanager

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralevan.basic.R

/**
 * A simple [Fragment] subclass.
 * Use the [ListFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ListFragment : Fragment() {

    /**
     * This stays 0 when the fragment has no arguments. It is sent to the detail screen as "type",
     * and one more than it is sent as the request's first argument.
     */
    private var mTextStr = 0
    private var rootView: View? = null
    private var rv: RecyclerView? = null
    internal var mAdapter: MessageContentAdapter? = null
    private val saleHouseModel by viewModels<SaleHouseModel>()
    internal val list: MutableList<DataItem> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated view is kept across view recreation, so the same tree is returned again.
        // The adapter, decoration and observer are still set up anew on each call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_house_list, container, false)
        }
        rv = rootView?.findViewById(R.id.messagecontent_main_rv)

        if (arguments != null) {
            mTextStr= requireArguments().getInt(ARG_TEXT)
        }

        // The adapter is given the same list instance that the observer clears and refills, so
        // notifyDataSetChanged shows the new rows without handing over new data.
        mAdapter = MessageContentAdapter(R.layout.item_house_list, list)
        val manager = LinearLayoutManager(activity)
        //设置为垂直布局，这也是默认的
        manager.orientation = LinearLayoutManager.VERTICAL
        val decoration = DividerItemDecoration(activity,
            DividerItemDecoration.VERTICAL)
        // If the fragment has no activity or the drawable comes back null, the !! throws instead
        // of skipping the divider.
        decoration.setDrawable(activity?.let {
            ContextCompat.getDrawable(it,
                R.drawable.customer_list_divide
            )
        }!!)

        rv?.addItemDecoration(decoration)

        rv?.adapter = mAdapter
        rv?.layoutManager = manager
        // The position indexes list directly, which works because the adapter draws rows from that
        // same list in the same order.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val uid = list[position].id
            startActivity(Intent(activity, HouseDetailActivity::class.java).putExtra("id", uid)
                .putExtra("type", mTextStr))
        }


        saleHouseModel.selectList.observeState(viewLifecycleOwner) {
            onSuccess {
                // A null or empty result leaves the list unchanged. Each result replaces the rows
                // shown, so a recreated view that gets the last result again shows it once.
                if(it?.data?.isNotEmpty() == true){
                    list.clear()
                    list.addAll(it.data)
                    mAdapter?.notifyDataSetChanged()
                }
            }
            // A failure is ignored, so the rows from the last success stay on screen.
            onFailed { code, msg ->
            }
        }

        // For example, an argument of 2 requests "3" with a count of 10.
        saleHouseModel.listSelectList((mTextStr+1).toString(), 10)
        return rootView
    }

    override fun onResume() {
        super.onResume()
    }

    inner class MessageContentAdapter(layoutResId: Int, data: MutableList<DataItem>?) : BaseQuickAdapter<DataItem, BaseViewHolder>(layoutResId, data),LoadMoreModule {
        override fun convert(holder: BaseViewHolder, itemWrapper: DataItem) {
            holder.setText(R.id.tv_v1, itemWrapper.communityName)
            holder.setText(R.id.tv_v4, itemWrapper.expectPrice)
            holder.setText(R.id.tv_v2, itemWrapper.houseTitle)
            // For example, roomType "2-1", area "80" and orientation "S" give "2-1 | 80 | S".
            holder.setText(R.id.tv_v3, itemWrapper.roomType + " | " + itemWrapper.area + " | " + itemWrapper.orientation)
            val imageView = holder.getView<ImageView>(R.id.iv_v1)
            // With three or more URLs, the first three fill iv_v1, iv_v2 and iv_v3 in order. Plain
            // indexing is used here because the size check guarantees those indices exist.
            if(itemWrapper.imageUrls.size >= 3){

            // Each load is skipped while the fragment has no activity, so an image view keeps
            // whatever it last showed.
            activity?.let {
                Glide.with(it)
                    .asBitmap()
                    .load(itemWrapper.imageUrls[0])
                    .centerCrop()
                    .into(imageView)
            }
            val imageView2 = holder.getView<ImageView>(R.id.iv_v2)
            activity?.let {
                Glide.with(it)
                    .asBitmap()
                    .load(itemWrapper.imageUrls[1])
                    .centerCrop()
                    .into(imageView2)
            }
            val imageView3 = holder.getView<ImageView>(R.id.iv_v3)
            activity?.let {
                Glide.with(it)
                    .asBitmap()
                    .load(itemWrapper.imageUrls[2])
                    .centerCrop()
                    .into(imageView3)
            }
            }else{
                // Fewer than three URLs can mean an empty list, so getOrNull passes null instead
                // of throwing. For example, two URLs put url 0 in iv_v1 and url 1 in iv_v2.
                activity?.let {
                    Glide.with(it)
                        .asBitmap()
                        .load(itemWrapper.imageUrls.getOrNull(0))
                        .centerCrop()
                        .into(imageView)
                }
                val imageView2 = holder.getView<ImageView>(R.id.iv_v2)
                activity?.let {
                    Glide.with(it)
                        .asBitmap()
                        .load(itemWrapper.imageUrls.getOrNull(1))
                        .centerCrop()
                        .into(imageView2)
                }
                val imageView3 = holder.getView<ImageView>(R.id.iv_v3)
                activity?.let {
                    Glide.with(it)
                        .asBitmap()
                        .load(itemWrapper.imageUrls.getOrNull(0))
                        .centerCrop()
                        .into(imageView3)
                }
            }
        }

    }


    companion object {
        private const val ARG_TEXT = "param1"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @return A new instance of fragment ListFragment.
         */
        fun newInstance(param1:Int) =
            ListFragment().apply {
                // The integer is stored in the arguments Bundle, and onCreateView reads it back
                // with the same ARG_TEXT key.
                arguments = Bundle().apply {
                    putInt(ARG_TEXT, param1)
                }
            }
    }
}
