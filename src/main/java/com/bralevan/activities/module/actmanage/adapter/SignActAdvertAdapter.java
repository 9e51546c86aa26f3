/*
 * Pages a list of adverts through a ViewPager as clickable images. A tap either jumps to the
 * advert's target or opens an image viewer at the tapped index. Each page view carries two tags,
 * the AdvertInfo and its index, which onClick reads back. Pages are returned as their own keys, so
 * isViewFromObject compares by identity and destroyItem simply removes the view.
 */
package com.bralevan.activities.module.actmanage.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bralevan.activities.R;
import com.bralevan.activities.module.actmanage.view.WelFarePageAdvertView;
import com.bralevan.base.callback.Refreshable;
import com.bralevan.common.utils.DialogUtil2;
import com.bralevan.common.utils.JumpHelper;
import com.bralevan.model.basic.advert.model.AdvertInfo;
import com.framework.lib.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 报名活动广告适配器
 */
public class SignActAdvertAdapter extends PagerAdapter implements View.OnClickListener {

    private Context context;
    private List<AdvertInfo> adverts;

    /**
     * Chooses the click behavior in onClick: 0 jumps to the advert, and any other value opens the
     * image viewer.
     */
    private int displayMode = 0;
    /**
     * Placeholder drawable shown while an advert picture loads.
     */
    private int placeholderRes = R.drawable.ad_default_688x180_small;
    private int pageIndex = 0;

    public SignActAdvertAdapter(Context context, List<AdvertInfo> adverts) {
        this.context = context;
        this.adverts = adverts;
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero pages, so instantiateItem is never reached.
        return (adverts != null && adverts.size() > 0) ? adverts.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Builds a fresh view for every advert on each call, then adds and returns only the one at
        // position; the others are dropped.
        List<WelFarePageAdvertView> views = createPageViews();
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private List<WelFarePageAdvertView> createPageViews() {
        List<WelFarePageAdvertView> views = new ArrayList<>();
        for (int i = 0; i < adverts.size(); i++) {
            WelFarePageAdvertView imageView = new WelFarePageAdvertView(context);
            // Width fills the pager; height is fixed by the x280 dimension.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    context.getResources().getDimensionPixelOffset(R.dimen.x280));
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            ImageLoader.loadImage(context, imageView, "https://pic.example" + adverts.get(i).getPic(), placeholderRes);

            // The two tags carry the AdvertInfo and its index for onClick.
            imageView.setTag(R.id.show_advert_default_id, adverts.get(i));
            imageView.setTag(R.id.round_rect_img, Integer.valueOf(i));
            imageView.setOnClickListener(this);
            
            views.add(imageView);
        }
        return views;
    }

    @Override
    public void onClick(View v) {
        if (displayMode == 0) { // 进入广告跳转
            Object obj = v.getTag(R.id.show_advert_default_id);
            if (obj instanceof AdvertInfo) {
                AdvertInfo advert = (AdvertInfo) obj;
                // jumpByCode receives the advert's id, type, href and title. When JumpHelper calls
                // refresh on the Refreshable passed here, it shows a confirm dialog with
                // purview_tips, cancel and call_manager.
                JumpHelper.jumpByCode(context, advert.getAdvertisingId(), advert.getTypeId(), advert.getHref(), advert.getTitle(), new Refreshable() {
                    @Override
                    public void refresh() {
                        DialogUtil2.showConfirm(context, R.string.purview_tips,
                                R.string.cancel, R.string.call_manager);
                    }
                });
            }
        } else { // 放大预览
            ArrayList<String> imageUrls = new ArrayList<>();
            // The viewer list is built from each advert's href, not its pic path, in advert order,
            // so the stored index lines up with it.
            for (int i = 0; i < adverts.size(); i++) {
                imageUrls.add(adverts.get(i).getHref());
            }
            // 跳到大图显示
            Intent intent = new Intent("com.bralevan.smartestate.action.IMAGE_LIST_VIEWER");
            intent.putStringArrayListExtra("image_list_path", imageUrls);
            intent.putExtra("image_from_server", true);
            // The index is read back from the tag set in createPageViews; a view without that tag
            // would throw here.
            intent.putExtra("image_current_index", ((Integer) v.getTag(R.id.round_rect_img)).intValue());
            // NEW_TASK lets startActivity work when context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
