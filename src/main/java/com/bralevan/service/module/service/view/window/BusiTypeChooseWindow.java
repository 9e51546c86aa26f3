/*
 * Shows business types in a bottom popup list built by BusiTypeAdapter with the given keyword, and
 * reports the tapped type to a listener. The adapter is attached after a short timer so the
 * loading state appears first. Tapping any row dismisses the popup.
 */
package com.bralevan.service.module.service.view.window;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bralevan.base.view.popup.BaseListViewPopupWindow;
import com.bralevan.service.R;
import com.bralevan.service.module.service.timeline.BusiTypeAdapter;
import com.bralevan.service.module.service.model.BusiTypeV2;
import com.framework.lib.util.DisplayUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class BusiTypeChooseWindow extends BaseListViewPopupWindow<BusiTypeV2> {
    private String keyword;
    private OnBusiTypeSelectedListener listener;

    public BusiTypeChooseWindow(Context context, OnBusiTypeSelectedListener listener, ArrayList<BusiTypeV2> items, String keyword) {
        super(context, null, null, items);
        this.keyword = keyword;
        this.listener = listener;
        // Called after keyword and listener are stored, so anything it runs already sees them set.
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.type_choose_popup;
    }


    @Override
    protected void bindViews() {
        getPopupWindow().setAnimationStyle(R.style.BottomToTopAnim);
        listView = (ListView) getContentView().findViewById(R.id.list);
        listView.setOnItemClickListener(this);
        // The root is made transparent, and the menu panel is sized to two thirds of the screen
        // height.
        getContentView().setBackgroundResource(android.R.color.transparent);
        ((LinearLayout) getContentView().findViewById(R.id.menu_layout)).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenHeight() * 2 / 3));
        // Taps that reach the root content view rather than a list row close the popup.
        getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setLoading(true, R.string.loading);
    }

    @Override
    protected void loadData() {
        showLoading();
        // Starts a 200-microsecond timer on the io scheduler and observes it on the main thread;
        // the tick value is ignored. The subscription is handed to addDisposable.
        addDisposable(Observable.timer(200, TimeUnit.MICROSECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                onTimerFired((Long)o);
            }

            public void onTimerFired(Long l) {
                hideLoading();
                // The adapter is built from the same items list, so onItemClick can index items by
                // row position.
                BusiTypeAdapter businessTypeAdapter = new BusiTypeAdapter(getContentView().getContext(), items, keyword);
                setAdapter(businessTypeAdapter);
            }
        }));
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null && items != null) {
            BusiTypeV2 info = items.get(position);
            listener.onBusiTypeSelected(info);
        }
        // Dismisses even when no listener is set.
        dismiss();
    }

    public interface OnBusiTypeSelectedListener {
        void onBusiTypeSelected(BusiTypeV2 info);
    }
}
