/*
 * Fills each pager page with one housekeeper entry: a photo sized through ScaleUtils,
 * centre-cropped and loaded with a default drawable as placeholder, then the name and phone text.
 * A tap on the page's call icon hands that entry's phone number to the PhoneCallListener
 * registered with setListener.
 */
package com.bralevan.basic.hotline;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevan.base.utils.ScaleUtils;
import com.bralevan.basic.R;
import com.bralevan.model.services.hotline.model.HouseKeeperInfo;
import com.framework.lib.adapter.CommonPageAdapter;
import com.framework.lib.image.ImageLoader;

import java.util.List;

public class HouseKeeperAdapterV2 extends CommonPageAdapter<HouseKeeperInfo> {

    /**
     * Null until setListener is called; while it is null, call-icon taps are dropped.
     */
    private PhoneCallListener listener;

    private Context context;

    public HouseKeeperAdapterV2(Context context, List<HouseKeeperInfo> list, int layout_id) {
        super(context, list, layout_id);
        this.context = context;
    }

    @Override
    public void bindView(View view, final HouseKeeperInfo item, int position) {
        ImageView imageView = (ImageView) view.findViewById(R.id.housekeeper_img_v2);

        // Asks ScaleUtils for a size from the fixed design numbers 590, 590 and 750; the returned
        // width and height become the image's layout size.
        ScaleUtils.ScaleRatio ratio = ScaleUtils.scaleToDesign(590, 590, 750, context);

        //的到LinearLayout 对应的布局管理器
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ratio.newWidth, ratio.newHeight);

        p.gravity = Gravity.CENTER_HORIZONTAL;

        //设给ImageView
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(p);

        ImageLoader.load(context, imageView, "https://img.example" + item.icoPath,
                R.drawable.steward_default);

        ((TextView)view.findViewById(R.id.hp_name)).setText(item.userName);
        ((TextView)view.findViewById(R.id.hp_phone)).setText(item.tel);

        // The lambda captures the item bound here, so each page's icon reports its own entry's
        // number.
        view.findViewById(R.id.call_img_v2).setOnClickListener(view1 -> callPhone(item, view1));

        TextView tv = view.findViewById(R.id.iden_tv);
    }

    private void callPhone(HouseKeeperInfo map, View view) {
        if (null != listener)
            listener.onCall(map.tel);
    }

    public void setListener(PhoneCallListener listener) {
        this.listener = listener;
    }

    public interface PhoneCallListener {
        void onCall(String phone);
    }
}
