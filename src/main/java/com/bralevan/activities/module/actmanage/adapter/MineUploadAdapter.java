/*
 * Binds the current user's uploaded entries. Each row shows quizContent, a formatted creation
 * time, and a picture grid built from the comma-separated quizPic string. The grid is hidden when
 * that string is empty. The click listener given to the constructor is passed to the picture
 * layout.
 */
package com.bralevan.activities.module.actmanage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bralevan.activities.R;
import com.bralevan.base.utils.DateFormatter;
import com.bralevan.common.adapter.BaseListAdapter;
import com.bralevan.common.adapter.CommonViewHolder;
import com.bralevan.common.view.menu.CustomImageLayout;
import com.bralevan.model.activities.actmanage.model.MineUploadInfo;

import java.util.List;

public class MineUploadAdapter extends BaseListAdapter<MineUploadInfo> {

    private Context mContext;
    private View.OnClickListener clickListener;
    public MineUploadAdapter(Context context, List<MineUploadInfo> items,  int layoutId, View.OnClickListener clickListener) {
        super(context, items, layoutId);
        this.mContext = context;
        this.clickListener = clickListener;
    }



    @Override
    public void bindItem(CommonViewHolder holder, MineUploadInfo item) {
        TextView content = holder.findView(R.id.content);
        content.setText(item.quizContent);

        TextView mine_upload_time = holder.findView(R.id.mine_upload_time);
        // createDate is in seconds
        mine_upload_time.setText(mContext.getResources().getString(R.string.mine_upload_time,DateFormatter.format(Long.valueOf(item.createDate)*1000,"yyyy-MM-dd HH:mm")));
        CustomImageLayout homePicLayout = holder.findView(R.id.mine_upload_pic);

        // Visibility is set in both branches because the row view may be reused from an item with
        // the opposite state.
        if (TextUtils.isEmpty(item.quizPic)) {
            homePicLayout.setVisibility(View.GONE);
        } else {
            homePicLayout.setVisibility(View.VISIBLE);
            if (mContext != null) {
                // Splitting "a.jpg,b.jpg" on commas gives two paths. The images are only set when
                // mContext is non-null.
                homePicLayout.setImages(mContext,item.quizPic.split(","),3, clickListener,0);
            }
        }
    }

}
