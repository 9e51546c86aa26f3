/*
 * Shows a carousel of images in a ViewPager that advances by itself every three seconds. Timing
 * and adapter installs run as messages on a WeakHandler, which calls back into onMessage. Each
 * data setter builds one ImageView per entry, wraps them in a fresh AdvertPagerAdapter and posts
 * MSG_SET_ADAPTER. onMessage then installs the adapter, binds the matching indicator, restores
 * currentPage and restarts the timer. onPageSelected re-arms the timer after each page change, so
 * switching continues as a loop. Detaching clears the queue and remembers a pending adapter
 * install, which attaching sends again. A click opens the advert's target in advert mode, or an
 * image viewer in image-list mode.
 */
package com.bralevan.common.view.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.bralevan.base.callback.Refreshable;
import com.bralevan.base.config.AdvertIndicatorTypeEnums;
import com.bralevan.base.utils.WeakHandler;
import com.bralevan.base.view.roundcornerlayout.RCFrameLayout;
import com.bralevan.common.R;
import com.bralevan.common.adapter.AdvertPagerAdapter;
import com.bralevan.common.utils.JumpHelper;
import com.bralevan.common.view.AdvertTransFormer;
import com.bralevan.model.basic.advert.model.AdvertInfo;
import com.framework.lib.image.ImageLoader;
import com.framework.view.indicator.CirclePageIndicator;
import com.framework.view.indicator.RoundRectPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class AdvertLayout extends RCFrameLayout implements View.OnClickListener, ViewPager.OnPageChangeListener, WeakHandler.MessageCallback {
    //设置adapter的消息
    private static final int MSG_SET_ADAPTER = 0;
    //切换下一个的消息
    private static final int MSG_SWITCH_NEXT = 2;
    //切换下一个的消息事件间隔
    private static final long SWITCH_DELAY_MILLIS = 3000;
    //ViewPager
    private ViewPager viewPager;
    //指示器
    private CirclePageIndicator circlePageIndicator;
    //过渡页面
    private ImageView defaultImgView;
    /**
     * Shown from construction until an adapter is installed or buildRoundPath swaps in the
     * placeholder image.
     */
    private ImageView defaultPageView;
    //Adapter
    private AdvertPagerAdapter pagerAdapter;
    //handler用来轮播图片
    private Handler handler;
    //当前的页数
    private int currentPage = 0;
    //移除时是否有未执行的设置adapter消息
    private boolean adapterPending = false;

    //图片列表模式，0为广告，1为图片列表
    private int imageListMode = 0;

    /**
     * Placeholder drawable used while images load and by buildRoundPath. setDefaultImg only
     * affects images loaded after the call.
     */
    private int defaultImgRes = R.drawable.ad_default_688x180_small;

    private RoundRectPageIndicator roundRectPageIndicator;
    private AdvertIndicatorTypeEnums indicatorType;
    private Refreshable advertClickListener;

    /**
     * These four arrays line up index by index with the pages built in setAdvertInfos. In
     * image-list mode only hrefs is rebuilt.
     */
    private int[] advertIds;
    private String[] hrefs;
    private String[] titles;
    private String[] typeIds;

    public AdvertLayout(Context context) {
        this(context, null);
    }

    public AdvertLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvertLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewGroups skip their own drawing by default; this turns it back on for this layout.
        setWillNotDraw(false);
        init(context);
    }

    private void init(Context context) {
        // Messages sent here come back through onMessage, which this class implements as the
        // MessageCallback.
        handler = new WeakHandler<>(this);
        View.inflate(context, R.layout.advert, this);
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.requestLayout();
        // Stops scrolling parents from taking the swipe, so horizontal drags reach the pager.
        viewPager.setOnTouchListener(parentTouchListener);
        pagerAdapter = new AdvertPagerAdapter();
        circlePageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        circlePageIndicator.setCentered(true);
        // This class is the page-change listener for both indicators. Its onPageSelected keeps
        // currentPage and the switch timer in step with the pager.
        circlePageIndicator.setOnPageChangeListener(this);
        roundRectPageIndicator = (RoundRectPageIndicator) findViewById(R.id.round_rect_indicator);
        roundRectPageIndicator.setCentered(true);
        roundRectPageIndicator.setOnPageChangeListener(this);
        defaultImgView = (ImageView) findViewById(R.id.def_img);
        defaultPageView = (ImageView) findViewById(R.id.default_page);
        defaultPageView.setVisibility(VISIBLE);
        // The first switch is queued before any pages exist. With a count of 0, switchToNext skips
        // the modulo and picks index 0.
        this.scheduleMessage(MSG_SWITCH_NEXT);
    }

    public View getIndicator() {
        // Any type other than ROUND_RECTANGLE, including null, returns the circle indicator.
        if (AdvertIndicatorTypeEnums.ROUND_RECTANGLE == indicatorType) {
            return roundRectPageIndicator;
        } else {
            return circlePageIndicator;
        }
    }

    /**
     * 设置广告整体高度
     *
     * @param layoutHeight 广告高度
     */
    public void setLayoutHeight(int layoutHeight) {
        // The placeholder image, the default page and the pager all get the same height, so they
        // fill the same area whichever one is visible.
        defaultImgView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        defaultImgView.getLayoutParams().height = layoutHeight;
        defaultPageView.getLayoutParams().height = layoutHeight;
        viewPager.getLayoutParams().height = layoutHeight;
        defaultImgView.requestLayout();
    }

    /**
     * 设置指示器整体宽度
     *
     * @param indicatorWidth 指示器宽度
     */
    public void setIndicatorWidth(int indicatorWidth) {
        // Only the circle indicator is resized; the rounded-rectangle indicator keeps its layout
        // size.
        circlePageIndicator.getLayoutParams().width = indicatorWidth;
        circlePageIndicator.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        circlePageIndicator.requestLayout();
    }

    /**
     * 设置默认图片
     *
     * @param defaultImgRes 图片资源id
     */
    public void setDefaultImg(int defaultImgRes) {
        this.defaultImgRes = defaultImgRes;
    }

    /**
     * 显示默认图片
     */
    public void buildRoundPath() {
        // Falls back to the placeholder image and hides the default page view. Used when there is
        // no advert to show.
        defaultImgView.setImageResource(defaultImgRes);
        defaultImgView.setVisibility(VISIBLE);
        defaultPageView.setVisibility(GONE);
    }

    /**
     * 记录当前页并重新开始轮播
     *
     * @param position 滑动位置
     */
    @Override
    public void onPageSelected(int position) {
        // Every selection resets the delay to the full three seconds, so a manual swipe is
        // followed by a full pause before the next automatic switch.
        this.currentPage = position;
        this.scheduleMessage(MSG_SWITCH_NEXT);
    }

    public void setOnAdvertClickListener(Refreshable clickListener) {
        this.advertClickListener = clickListener;
    }

    public void setIndicatorType(AdvertIndicatorTypeEnums indicatorType) {
        this.indicatorType = indicatorType;
    }

    /**
     * 创建View数组用来装载ImageView
     *
     * @param advertinfos 首页广告信息
     */
    public void setAdvertInfos(List<AdvertInfo> advertinfos) {
        List<View> views = new ArrayList<>();
        // With no adverts, both indicators are hidden and the placeholder image is shown. The
        // method returns before the adapter or arrays are touched, so the previous pages stay
        // installed.
        if (advertinfos == null || advertinfos.size() == 0) {
            this.circlePageIndicator.setVisibility(View.GONE);
            this.roundRectPageIndicator.setVisibility(View.GONE);
            buildRoundPath();
            return;
        } else if (advertinfos.size() == 1) {
            this.circlePageIndicator.setVisibility(View.GONE);
            this.roundRectPageIndicator.setVisibility(View.GONE);
        } else {
            if (AdvertIndicatorTypeEnums.ROUND_RECTANGLE == indicatorType) {
                this.roundRectPageIndicator.setVisibility(View.VISIBLE);
                this.circlePageIndicator.setVisibility(View.GONE);
            } else {
                this.circlePageIndicator.setVisibility(View.VISIBLE);
                this.roundRectPageIndicator.setVisibility(View.GONE);
            }
        }

        // The arrays are replaced with one slot per advert before the loop fills them.
        hrefs = new String[advertinfos.size()];
        advertIds = new int[advertinfos.size()];
        titles = new String[advertinfos.size()];
        typeIds = new String[advertinfos.size()];
        for (int i = 0; i < advertinfos.size(); i++) {
            ImageView iv = new ImageView(getContext());
            views.add(iv);
            iv.setOnClickListener(this);
            // The whole AdvertInfo is stored on the page so that onClick can read the jump target
            // from the clicked view itself.
            iv.setTag(R.id.show_advert_default_id, advertinfos.get(i));
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Advert picture paths are relative, so each one is prefixed with the fixed image
            // host. The default drawable shows until the load finishes.
            ImageLoader.loadImage(getContext(), iv, "https://pic.example" + advertinfos.get(i).getPic(), defaultImgRes);
            this.hrefs[i] = advertinfos.get(i).getHref();
            this.advertIds[i] = advertinfos.get(i).getAdvertisingId();
            this.typeIds[i] = advertinfos.get(i).getTypeId();
            this.titles[i] = advertinfos.get(i).getTitle();
        }
        // A new adapter is built each time rather than refilling the installed one. onMessage then
        // swaps it into the pager.
        this.pagerAdapter = new AdvertPagerAdapter();
        this.pagerAdapter.setViews(views);
        // Clears any queued switch or older adapter install, so only this list gets installed.
        this.handler.removeCallbacksAndMessages(null);
        // The adapter is installed through the queue rather than directly. That way
        // onDetachedFromWindow can spot it as pending and replay it on attach.
        this.handler.sendEmptyMessage(MSG_SET_ADAPTER);
    }

    /**
     * 使用图片Url地址
     *
     * @param urls 图片地址数组
     */
    public void setImageUrls(List<String> urls) {
        List<View> views = new ArrayList<>();
        if (urls != null && urls.size() != 0) {
            // A single non-empty URL hides the indicators. Any other list of one or more entries
            // shows the indicator picked by indicatorType.
            if (urls.size() == 1 && (!TextUtils.isEmpty(urls.get(0)))) {
                this.circlePageIndicator.setVisibility(View.GONE);
                this.roundRectPageIndicator.setVisibility(View.GONE);
            } else {
                if (AdvertIndicatorTypeEnums.ROUND_RECTANGLE == indicatorType) {
                    this.roundRectPageIndicator.setVisibility(View.VISIBLE);
                    this.circlePageIndicator.setVisibility(View.GONE);
                } else {
                    this.circlePageIndicator.setVisibility(View.VISIBLE);
                    this.roundRectPageIndicator.setVisibility(View.GONE);
                }
            }
            for (int i = 0; i < urls.size(); i++) {
                // Empty entries get no page, so the page count can be smaller than the list size.
                if (!TextUtils.isEmpty(urls.get(i))) {
                    ImageView iv = new ImageView(getContext());
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    views.add(iv);
                    ImageLoader.loadImage(getContext(), iv, "https://pic.example" + urls.get(i), defaultImgRes);
                }
            }
        } else {
            // A null or empty list still produces one page, showing the placeholder drawable, so
            // the pager is never left without a page.
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setImageResource(defaultImgRes);
            this.circlePageIndicator.setVisibility(View.GONE);
            this.roundRectPageIndicator.setVisibility(View.GONE);
            views.add(iv);
        }
        this.pagerAdapter = new AdvertPagerAdapter();
        this.pagerAdapter.setViews(views);
        // Unlike setAdvertInfos, this does not clear earlier messages before posting.
        this.handler.sendEmptyMessage(MSG_SET_ADAPTER);
    }

    public void setImageList(List<String> urls) {
        // Image-list mode is switched on even when the list turns out to be empty and the method
        // returns early.
        imageListMode = 1;
        //图片列表模式，点击打开大图
        List<View> views = new ArrayList<>();
        if (urls == null || urls.size() == 0) {
            return;
        } else if (urls.size() == 1) {
            this.circlePageIndicator.setVisibility(View.GONE);
            this.roundRectPageIndicator.setVisibility(View.GONE);
        } else {
            if (AdvertIndicatorTypeEnums.ROUND_RECTANGLE == indicatorType) {
                this.roundRectPageIndicator.setVisibility(View.VISIBLE);
                this.circlePageIndicator.setVisibility(View.GONE);
            } else {
                this.circlePageIndicator.setVisibility(View.VISIBLE);
                this.roundRectPageIndicator.setVisibility(View.GONE);
            }
        }

        // hrefs keeps one slot per input entry, so a null entry leaves a null slot, while no page
        // is created for it.
        hrefs = new String[urls.size()];
        for (int i = 0; i < urls.size(); i++) {
            if (urls.get(i) != null) {
                hrefs[i] = "https://pic.example" + urls.get(i);
                ImageView iv = new ImageView(getContext());
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                views.add(iv);
                iv.setOnClickListener(this);
                ImageLoader.loadImage(getContext(), iv, "https://pic.example" + urls.get(i), defaultImgRes);
            }
        }
        this.pagerAdapter = new AdvertPagerAdapter();
        this.pagerAdapter.setViews(views);
        this.handler.sendEmptyMessage(MSG_SET_ADAPTER);
    }

    @Override
    public void onClick(View v) {
        // Advert mode reads the AdvertInfo tag set in setAdvertInfos and hands the advert's id,
        // type, link and title to JumpHelper, along with the click listener.
        if (imageListMode == 0) {
            Object object = v.getTag(R.id.show_advert_default_id);
            if (object != null && object instanceof AdvertInfo) {
                AdvertInfo advertInfo = (AdvertInfo) object;
                JumpHelper.jumpByCode(getContext(), advertInfo.getAdvertisingId(), advertInfo.getTypeId(), advertInfo.getHref(), advertInfo.getTitle(), advertClickListener);
            }
        } else {
            // Every hrefs slot is copied, including null ones, into the list passed to the viewer.
            ArrayList<String> urls = new ArrayList<>();
            for (String s : hrefs) {
                urls.add(s);
            }
            Intent intent = new Intent("com.bralevan.smartestate.action.IMAGE_LIST_VIEWER");
            intent.putStringArrayListExtra("image_list_path", urls);
            intent.putExtra("image_from_server", true);
            // The viewer opens at the page currently selected in the carousel.
            intent.putExtra("image_current_index", currentPage);
            getContext().startActivity(intent);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * 自动切换下一个
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Replays an adapter install that was still queued when the view was detached.
        if (this.adapterPending) {
            this.adapterPending = false;
            this.handler.sendEmptyMessage(MSG_SET_ADAPTER);
        }
        // The timer restarts only when the adapter has pages. The adapter built in init counts as
        // empty until data is set.
        if (this.pagerAdapter != null && this.pagerAdapter.getCount() > 0) {
            this.scheduleMessage(MSG_SWITCH_NEXT);
        }
    }

    /**
     * 从窗口中移除时移除所有消息
     */
    @Override
    protected void onDetachedFromWindow() {
        // Clears every pending message so that no switch or adapter set runs while detached.
        // A pending adapter set is remembered and sent again on attach.
        this.adapterPending = this.adapterPending || this.handler.hasMessages(MSG_SET_ADAPTER);
        // This must run after the hasMessages check above; otherwise that check would always find
        // an empty queue.
        this.handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * 设置圆角隐藏 (注意，此方法已经作废)
     */
    @Deprecated
    public void hasCornerRadius() {
        setRoundEnable(false);
        if (findViewById(R.id.round_rect_img) != null) {
            findViewById(R.id.round_rect_img).setVisibility(View.GONE);
        }
    }

    /**
     * 发送轮播图片消息
     */
    private void scheduleMessage(int what) {
        if (this.handler != null) {
            // Removing the queued message of the same kind first means at most one is pending at a
            // time, and each call restarts the full delay.
            this.handler.removeMessages(what);
            this.handler.sendEmptyMessageDelayed(what, SWITCH_DELAY_MILLIS);
        }
    }

    /**
     * 切换到下一个轮播图片
     */
    private void switchToNext() {
        // The next index wraps around: with 3 pages and currentPage 2, (2+1)%3 gives 0. If
        // currentPage is not below the count, for example after the list shrank, index stays 0.
        // That also avoids a modulo by zero when there are no pages.
        int num = this.pagerAdapter.getCount();
        int index = 0;
        if (this.currentPage < num) {
            index = (this.currentPage + 1) % num;
        }
        viewPager.setCurrentItem(index);
    }

    View.OnTouchListener parentTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Returning false leaves the event unconsumed, so the pager still handles the touch
            // after the parent chain is told not to intercept.
            view.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        }
    };

    public void enablePageTransformer() {
        // Keeps three pages on each side of the current one built, so the transformer has
        // neighbouring pages to render.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(true, new AdvertTransFormer(viewPager));
    }

    public void setContentPadding(int left, int top, int right, int bottom) {
        viewPager.setPadding(left, top, right, bottom);
        // With clipping off, neighbouring pages can draw inside the padding area instead of being
        // cut at its edge.
        viewPager.setClipToPadding(false);
    }

    @Override
    public void onMessage(Message msg) {
        if (msg.what == MSG_SET_ADAPTER) {
            this.viewPager.setVisibility(View.VISIBLE);
            defaultPageView.setVisibility(View.GONE);
            defaultImgView.setVisibility(View.GONE);
            // The pager is shown and both placeholders are hidden before the new adapter goes in.
            // Only the indicator that matches indicatorType is bound to the pager.
            this.viewPager.setAdapter(pagerAdapter);
            this.pagerAdapter.notifyDataSetChanged();
            if (AdvertIndicatorTypeEnums.ROUND_RECTANGLE == indicatorType) {
                this.roundRectPageIndicator.setViewPager(viewPager);
            } else {
                this.circlePageIndicator.setViewPager(viewPager);
            }
            // If the pager is already on currentPage, no selection event will follow, so the timer
            // is armed here. Otherwise moving to currentPage triggers onPageSelected, which arms
            // it.
            if (this.viewPager.getCurrentItem() == this.currentPage) {
                this.scheduleMessage(MSG_SWITCH_NEXT);
            } else {
                this.viewPager.setCurrentItem(this.currentPage);
            }
        } else if (msg.what == MSG_SWITCH_NEXT) {
            this.switchToNext();
        }
    }
}
