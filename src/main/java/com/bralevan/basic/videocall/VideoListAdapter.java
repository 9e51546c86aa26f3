/*
 * Lists door devices in a RecyclerView, one video_list_item row per DoorInfo. Each row shows an
 * asset icon chosen by row position, the device name, and an online or offline label.
 */
package com.bralevan.basic.videocall;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bralevan.basic.R;
import com.bralevan.model.hardware.door.model.DoorInfo;
import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;

import java.util.List;

public class VideoListAdapter extends BaseQuickAdapter {
  @Override
  protected void convert(BaseViewHolder helper, Object item) {
    bindDoorInfo(helper, (DoorInfo) item);
  }
  private final String[] itemImageNames = new String[]{"yxf_dm_01.png", "yxf_dm_02.png",
          "yxf_dm_03.png", "yxf_dm_04.png", "yxf_dm_05.png", "yxf_dm_06.png"};

  public VideoListAdapter(List data) {
    super(R.layout.video_list_item, data);
  }

  protected void bindDoorInfo(BaseViewHolder helper, DoorInfo item) {
    ImageView imageView = helper.getView(R.id.video_call_2_list_item_img_icon);
    // Icons repeat every six rows. For example, position 7 gives 7 % 6 = 1, the second name in the
    // array, loaded from the app's assets folder through Glide.
    String imgNameKey = itemImageNames[helper.getAdapterPosition() % 6];
    Glide.with(getContext()).load("file:///android_asset/" + imgNameKey).into(imageView);
    helper.setText(R.id.video_call_2_list_item_tv_title, item.deviceName);
    TextView textLocked = helper.getView(R.id.video_call_2_list_item_tv_status);
    // A status of 1 shows online. Any other value shows offline in gray.
    if(item.deviceStatus == 1){
      textLocked.setText(R.string.online);
    }else{
      textLocked.setText(R.string.offline);
      textLocked.setTextColor(Color.GRAY);
    }
  }
}
