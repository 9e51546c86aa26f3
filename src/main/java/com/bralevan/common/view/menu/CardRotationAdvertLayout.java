/*
 * FrameLayout that shows adverts as a ViewPager carousel of cards, advancing one page every three
 * seconds. setAdverts builds one page view per advert, either a native ad layout or a plain image,
 * picks which indicator is visible, creates a fresh adapter and posts MSG_LOAD. onMessage then
 * installs that adapter, hides the placeholders and attaches the matching indicator. MSG_ROTATE
 * advances the pager without requeueing itself; the next rotation is queued by onPageSelected,
 * re-armed on attach and cancelled with every pending message on detach. setIndicatorType,
 * setNativeUnifiedADData and setDefaultImg are read inside setAdverts, so they only affect adverts
 * set after them.
 */
package com.bralevan.common.view.menu;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.bralevan.base.callback.Refreshable;
import com.bralevan.base.config.AdvertIndicatorTypeEnums;
import com.bralevan.base.utils.WeakHandler;
import com.bralevan.common.R;
import com.bralevan.common.adapter.CardRotationAdvertPagerAdapter;
import com.bralevan.common.utils.JumpHelper;
import com.bralevan.common.view.AdvertTransFormer;
import com.bralevan.model.basic.advert.model.AdvertInfo;
import com.framework.lib.image.ImageLoader;
import com.framework.view.indicator.CirclePageIndicator;
import com.framework.view.indicator.RoundRectPageIndicator;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.List;

public class CardRotationAdvertLayout extends FrameLayout implements View.OnClickListener, ViewPager.OnPageChangeListener, WeakHandler.MessageCallback {

    /**
     * Delay between automatic page changes, also used as the wait after each page selection.
     */
    private static final long ROTATE_INTERVAL_MS = 3000;
    private static final int MSG_ROTATE = 2;
    private static final int MSG_LOAD = 0;
    private ViewPager pager; // 广告pager
    private CirclePageIndicator circleIndicator; // 圆形指示器
    private RoundRectPageIndicator roundRectIndicator; // 圆角长方形指示器
    private CardRotationAdvertPagerAdapter adapter; // Pager适配器
    private ImageView defaultImage, defaultPage; // 默认图
    private Refreshable onAdvertClickListener; // 广告点击监听器
    private AdvertIndicatorTypeEnums indicatorType; // 指示器类型
    private NativeUnifiedADData nativeAdData; // 广点通广告

    private Handler handler;
    /**
     * Updated by onPageSelected and reset to 0 when a new adapter is loaded; advanceToNextPage
     * counts from it.
     */
    private int currentPosition = 0;
    /**
     * Placeholder used by every advert image; setDefaultImg replaces it for later setAdverts
     * calls.
     */
    private int defaultImageRes = R.drawable.ad_default_688x180_small;

    public CardRotationAdvertLayout(Context context) {
        this(context, null);
    }

    public CardRotationAdvertLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public CardRotationAdvertLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // ViewGroups skip their own drawing by default; this turns drawing back on for this
        // layout.
        setWillNotDraw(false);
        init(context);
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    private void init(Context context) {
        handler = new WeakHandler<>(this);
        LayoutInflater.from(context).inflate(R.layout.card_ratation_advert, this);
        pager = (ViewPager) findViewById(R.id.pager);
        // Keeps up to three pages on each side of the current one created rather than destroyed.
        pager.setOffscreenPageLimit(3);
        pager.setPageTransformer(true, new AdvertTransFormer(pager));
        pager.requestLayout();
        pager.setOnTouchListener(touchListener);
        adapter = new CardRotationAdvertPagerAdapter();
        circleIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        circleIndicator.setCentered(true);
        circleIndicator.setOnPageChangeListener(this);
        roundRectIndicator = (RoundRectPageIndicator) findViewById(R.id.round_rect_indicator);
        roundRectIndicator.setCentered(true);
        roundRectIndicator.setOnPageChangeListener(this);
        defaultImage = (ImageView) findViewById(R.id.def_img);
        defaultPage = (ImageView) findViewById(R.id.default_page);
        defaultPage.setVisibility(View.VISIBLE);
        // A rotation is queued before any adapter exists; if it fires with no pages,
        // advanceToNextPage does nothing.
        scheduleRotation(MSG_ROTATE);
    }

    /**
     * 设置layout的高度
     *
     * @param height
     */
    public void setLayoutHeight(int height) {
        // Gives the placeholder image and the pager the same height so swapping between them does
        // not change the layout size.
        defaultImage.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        defaultImage.getLayoutParams().height = height;
        pager.getLayoutParams().height = height;
        defaultImage.requestLayout();
    }

    /**
     * 设置指示器的宽度
     *
     * @param width
     */
    public void setIndicatorWidth(int width) {
        // Only the circle indicator is resized; the rounded-rectangle indicator keeps its own
        // width.
        circleIndicator.getLayoutParams().width = width;
        circleIndicator.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        circleIndicator.requestLayout();
    }

    /**
     * 设置默认图
     *
     * @param defImg
     */
    public void setDefaultImg(int defImg) {
        this.defaultImageRes = defImg;
    }

    public void showDefaultImage() {
        // Stays visible until the next MSG_LOAD hides it.
        defaultImage.setVisibility(View.VISIBLE);
    }

    public void onPageSelected(int position) {
        // Recording the position and requeueing the rotation means a manual swipe also restarts
        // the three-second wait.
        currentPosition = position;
        scheduleRotation(MSG_ROTATE);
    }

    /**
     * 设置广告点击监听监听
     *
     * @param onAdvertClickListener
     */
    public void setOnAdvertClickListener(Refreshable onAdvertClickListener) {
        this.onAdvertClickListener = onAdvertClickListener;
    }

    /**
     * 设置指示器类型
     */
    public void setIndicatorType(AdvertIndicatorTypeEnums indicatorType) {
        this.indicatorType = indicatorType;
    }

    /**
     * 设置广点通广告
     */
    public void setNativeUnifiedADData(NativeUnifiedADData nativeAdData) {
        this.nativeAdData = nativeAdData;
    }

    /**
     * 设置广告资源
     *
     * @param adverts
     */
    public void setAdverts(List<AdvertInfo> adverts) {
        // Stays empty for a null or empty list, and the empty adapter is still installed, clearing
        // the previous pages.
        List<View> views = new ArrayList<View>();
        if (adverts != null && adverts.size() != 0) {
            // A single advert needs no indicator, so both are hidden.
            if (adverts.size() == 1) {
                circleIndicator.setVisibility(View.GONE);
                roundRectIndicator.setVisibility(View.GONE);
            } else {
                // Only ROUND_RECTANGLE selects the rectangle indicator; any other value, including
                // null, selects the circle one.
                if (AdvertIndicatorTypeEnums.ROUND_RECTANGLE == indicatorType) {
                    roundRectIndicator.setVisibility(View.VISIBLE);
                    circleIndicator.setVisibility(View.GONE);
                } else {
                    circleIndicator.setVisibility(View.VISIBLE);
                    roundRectIndicator.setVisibility(View.GONE);
                }
            }
            for (int i = 0; i < adverts.size(); i++) {
            	if(adverts.get(i).txAdListItemInfo != null){
            		// An advert with native ad info but no native data set gets no page, so the
            		// page count can be lower than the advert count.
            		if(nativeAdData != null){
            			View view = LayoutInflater.from(getContext()).inflate(R.layout.advert_img_layout_tx, null);
            			NativeAdContainer advertContainer = (NativeAdContainer) view.findViewById(R.id.advert_container);
            			ImageView img = (ImageView) view.findViewById(R.id.img);
            			List<View> clickableViews = new ArrayList<View>();
            			clickableViews.add(img);
                        views.add(view);
                        img.setOnClickListener(this);
                        // onClick reads the AdvertInfo back from this tag.
                        img.setTag(R.id.show_advert_default_id, adverts.get(i));
                        img.setScaleType(ImageView.ScaleType.FIT_XY);
                        // Registers the image as the ad's clickable view inside its container.
                        nativeAdData.bindAdToView(getContext(), advertContainer, null, clickableViews);
                        // Every native-ad page loads the image of the one nativeAdData set on this
                        // layout.
                        ImageLoader.loadImageWithDefault(getContext(), img, nativeAdData.getImgUrl(), defaultImageRes);
            		}
				}else{
					View view = LayoutInflater.from(getContext()).inflate(R.layout.advert_img_layout, null);
                    ImageView img = (ImageView) view.findViewById(R.id.img);
                    views.add(view);
                    img.setOnClickListener(this);
                    img.setTag(R.id.show_advert_default_id, adverts.get(i));
                    img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // The advert's pic path is appended to a fixed host prefix; plain adverts are
                    // cropped to fill, while native ones are stretched with FIT_XY.
                    ImageLoader.loadImageWithDefault(getContext(), img, "https://img.example" + adverts.get(i).getPic(), defaultImageRes);
                }
            }
        } else {
        	//广告数据为空隐藏指示器
        	circleIndicator.setVisibility(View.GONE);
        	roundRectIndicator.setVisibility(View.GONE);
        }
        // A new adapter replaces the old one each call; the pager only switches to it when
        // MSG_LOAD is handled.
        adapter = new CardRotationAdvertPagerAdapter();
        adapter.setViews(views);
        // MSG_LOAD is not deduplicated, and each queued one installs whichever adapter is current
        // when it runs.
        handler.sendEmptyMessage(MSG_LOAD);
    }

    public void onClick(View v) {
        Object obj = v.getTag(R.id.show_advert_default_id);
        // Views without an AdvertInfo tag are ignored.
        if (obj != null && obj instanceof AdvertInfo) {
            AdvertInfo advert = (AdvertInfo) obj;
            JumpHelper.jumpByCode(getContext(), advert.getAdvertisingId(), advert.getTypeId(), advert.getHref(), advert.getTitle(), onAdvertClickListener);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rotation restarts on reattach only when there are pages to rotate through.
        if (adapter != null && adapter.getCount() > 0) {
            scheduleRotation(MSG_ROTATE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops any pending MSG_LOAD as well as MSG_ROTATE, so a detach before the load runs
        // leaves the old adapter in the pager.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * 隐藏圆角图片
     */
    public void hideRoundRectImage() {
        // Hides the rounded image only when the inflated layout contains it.
        if (findViewById(R.id.round_rect_img) != null) {
            findViewById(R.id.round_rect_img).setVisibility(View.GONE);
        }

    }

    @Override
    public void onMessage(Message msg) {
        if (msg.what == MSG_LOAD) {
            pager.setVisibility(View.VISIBLE);
            defaultPage.setVisibility(View.GONE);
            defaultImage.setVisibility(View.GONE);
            // Old page views are removed and the position reset before the new adapter starts from
            // its first page.
            pager.removeAllViews();
            currentPosition = 0;
            pager.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Must pick the same indicator that setAdverts made visible, reading indicatorType as
            // it is when the message runs.
            if (AdvertIndicatorTypeEnums.ROUND_RECTANGLE == indicatorType) {
                roundRectIndicator.setViewPager(pager);
            } else {
                circleIndicator.setViewPager(pager);
            }
            scheduleRotation(MSG_ROTATE);
        } else if (msg.what == MSG_ROTATE) {
            advanceToNextPage();
        }
    }

    OnTouchListener touchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Asks the parent not to intercept touches so horizontal swipes reach the pager;
            // returning false lets the pager still handle the event.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        }
    };

    /**
     * Set rotation while active.
     *
     * @param what
     */
    private void scheduleRotation(int what) {
        if (handler != null) {
            // Removing first leaves one pending message: two calls a second apart give a single
            // rotation three seconds after the later call.
            handler.removeMessages(what);
            handler.sendEmptyMessageDelayed(what, ROTATE_INTERVAL_MS);
        }
    }

    /**
     * 切换到下一页
     */
    private void advanceToNextPage() {
        int count = adapter.getCount();
        int next = currentPosition + 1;
        // With 4 pages and position 3, next is 4 and 4 % 4 = 0 wraps to the first page; with 0
        // pages, 0 < 0 is false, so the modulo by zero is never reached.
        if (currentPosition < count) {
            pager.setCurrentItem(next % count);
        }
    }
}
