/*
 * A full-screen image browser that pages through urls with a ViewPager. It creates one zoomable
 * image view per page and shows an "n/total" counter. Subclasses supply urls and the starting
 * currentIndex before initData runs, and they implement loadImage to fill each page. Page
 * selection updates currentIndex, which saveBitmap later uses to name the saved file. Tapping an
 * image closes the screen unless setImageClickCallBackMethod is overridden.
 */
package com.framework.view.iv.touch;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.framework.lib.activity.BaseFrameworkFragmentActivity;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.FileUriUtil;
import com.framework.lib.util.SdCardUtils;
import com.framework.permission.PermissionCallback;
import com.framework.permission.PermissionHelper;
import com.bralevan.R;
import com.framework.view.iv.TouchImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * 图片浏览器
 */
public abstract class BaseImagePreviewActivity extends BaseFrameworkFragmentActivity implements ViewPager.OnPageChangeListener {
    protected ExtendedViewPager viewPager;
    protected TextView pageSiteText;
    protected String[] urls;
    protected int currentIndex;
    protected ImagePagerAdapter adapter;

    @Override
    protected void setPortraitOrientation() {
        // The full-screen window flag is set before the parent's orientation setup runs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.setPortraitOrientation();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.v_iv_preview_activity;
    }

    /**
     * Messages, loading state and request results are ignored in this screen.
     */
    @Override
    protected void showMessage(CharSequence message) {

    }

    @Override
    protected void showLoading(boolean show, CharSequence message) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        viewPager = (ExtendedViewPager) findViewById(R.id.view_pager);
        pageSiteText = (TextView) findViewById(R.id.current_page_site_tv);
        // Wiring the adapter reads urls.length, so urls must already be set. The initial page and
        // counter come from currentIndex.
        viewPager.setAdapter(adapter = new ImagePagerAdapter());
        viewPager.addOnPageChangeListener(this);
        setCurrentPage(currentIndex);
        updatePageSite(currentIndex);
    }

    public void setCurrentPage(int position) {
        viewPager.setCurrentItem(position);
    }

    /**
     * 更新页码
     *
     * @param position 相对于全部数量的相对位置
     */
    public void updatePageSite(int position) {
        currentIndex = position;
        // Shows a 1-based page number; position 2 with 5 urls reads "3/5".
        pageSiteText.setText(currentIndex + 1 + "/" + urls.length);
    }

    /**
     * 刷新adapter
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 移除某个item的view
     *
     * @param position item的索引
     */
    public void removePageView(int position) {
        if (viewPager != null) {
            // position is an index into the pager's current child views, which hold only the pages
            // it has created, not an adapter position.
            View v = viewPager.getChildAt(position);
            if (v != null) {
                viewPager.removeView(v);
            }
        }
    }

    /**
     * Called once for each page view created, with the url at that page's index.
     */
    public abstract void loadImage(ImageView iv, String imgUrl);

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {

    }

    /**
     * Default tap handling closes the preview; subclasses can override it.
     */
    public void setImageClickCallBackMethod(View view) {
        finish();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        updatePageSite(position);
    }

    /**
     * 保存图片
     *
     * @param bt  要保存的图片
     * @param dir 保存目录
     */
    protected void saveBitmap(final Bitmap bt, final File dir) {
        // The file is written only after storage permission is granted and SdCardUtils reports
        // storage available.
        PermissionHelper.with(this).storage().request(new PermissionCallback() {
            @Override
            protected void onSuccess() {
                if (SdCardUtils.isAvailable()) {
                    FileOutputStream fOut = null;
                    try {
                        // The name keeps the leading slash: a url ending in "/img/a.png" gives
                        // "/a.png", which File resolves inside dir.
                        String fileName = urls[currentIndex].substring(urls[currentIndex].lastIndexOf("/"));
                        File f = new File(dir, fileName);
                        if (!dir.exists()) dir.mkdir();
                        // An existing file with that name is left as is and nothing is written.
                        // mkdir creates only the last directory level.
                        if (!f.exists()) {
                            fOut = new FileOutputStream(f);
                            // Names ending in png or PNG are written as PNG; every other name is
                            // written as JPEG at quality 100.
                            if (fileName.endsWith("png") || fileName.endsWith("PNG")) {
                                bt.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                            } else {
                                bt.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                            }
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (fOut != null) {
                                fOut.close();
                            }
                            // The media scan broadcast for dir is sent from finally, so it goes
                            // out even when nothing was written.
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            intent.setData(FileUriUtil.getUriForFile(dir));
                            getBaseContext().sendBroadcast(intent);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * 适配器
     */
    class ImagePagerAdapter extends PagerAdapter {
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Returning POSITION_NONE makes notifyDataSetChanged, via refreshAdapter, destroy and
         * recreate every page rather than keep existing views.
         */
        @Override
        public int getItemPosition(Object object) {
            // 强制重新实例化
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The returned view is also the adapter's key object, which is why isViewFromObject
            // compares by identity.
            return createPageView(container, position);
        }

        @Override
        public int getCount() {
            return urls == null ? 0 : urls.length;
        }

        /**
         * 创建页面view
         *
         * @param container 父容器
         * @param position  页面索引
         * @return 页面view
         */
        public View createPageView(ViewGroup container, int position) {
            View v;
            ImageView childAt = new TouchImageView(container.getContext());
            loadImage(childAt, urls[position]);
            v = childAt;
            container.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ((TouchImageView) v).setOnClickListener(clickListener);
            return v;
        }

        /**
         * One listener is shared by all pages and sends taps to the activity's
         * setImageClickCallBackMethod.
         */
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setImageClickCallBackMethod(v);

            }
        };
    }


}
