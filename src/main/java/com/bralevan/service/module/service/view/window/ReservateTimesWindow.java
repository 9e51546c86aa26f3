/*
 * Offers reservation time slots from dictionary entries in a bottom popup list with a title, and
 * rejects slots whose period has already ended. Loading follows a timer-then-adapter sequence, and
 * DictAdapter receives the items and the keyword. baseTime is the reference instant that each
 * slot's end offset is added to.
 */
package com.bralevan.service.module.service.view.window;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bralevan.base.utils.ToastUtils;
import com.bralevan.base.view.popup.BaseListViewPopupWindow;
import com.bralevan.service.R;
import com.bralevan.service.module.service.timeline.DictAdapter;
import com.bralevan.service.module.service.model.DictInfo;
import com.framework.lib.util.DisplayUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class ReservateTimesWindow extends BaseListViewPopupWindow<DictInfo> {
    private String keyword;
    /**
     * Epoch milliseconds compared with System.currentTimeMillis(). Each entry's bespeakEnd is
     * added to it.
     */
    private long baseTime;
    private OnTimeSelectedListener listener;

    public ReservateTimesWindow(Context context, OnTimeSelectedListener listener, String title, ArrayList<DictInfo> items, String keyword, long baseTime) {
        super(context, null, title, items);
        this.keyword = keyword;
        this.baseTime = baseTime;
        this.listener = listener;
        // Called after keyword, baseTime and listener are stored, so anything it runs sees them
        // set.
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.type_choose_popup;
    }

    @Override
    protected void bindViews() {
        getPopupWindow().setAnimationStyle(R.style.BottomToTopAnim);
        listView = (ListView) findView(R.id.list);
        listView.setOnItemClickListener(this);
        getContentView().setBackgroundResource(android.R.color.transparent);
        ((LinearLayout) findView(R.id.menu_layout)).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenHeight() * 2 / 3));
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
        // Starts a 200-microsecond timer on the io scheduler, handled on the main thread, which
        // then hides loading and attaches the adapter.
        addDisposable(Observable.timer(200, TimeUnit.MICROSECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                onTimerFired((Long)o);
            }

            public void onTimerFired(Long l) {
                hideLoading();
                DictAdapter businessTypeAdapter = new DictAdapter(getContentView().getContext(), items, keyword);
                setAdapter(businessTypeAdapter);
            }
        }));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null && items != null) {
            DictInfo info = items.get(position);
            long cur = System.currentTimeMillis();
            // The deadline is baseTime plus bespeakEnd parsed as a long, in milliseconds. For
            // example, baseTime 1,000,000 and bespeakEnd "3600000" give 4,600,000. At 5,000,000
            // the tip toast shows and the popup stays open for another choice. A non-numeric
            // bespeakEnd makes Long.valueOf throw.
            if (cur > baseTime + Long.valueOf(info.bespeakEnd)) {
                ToastUtils.show(R.string.order_bespeak_period_tip);
                return;
            }
            // Only this path closes the popup. With no listener or no items, a tap neither reports
            // nor dismisses.
            listener.onTimeSelected(info);
            dismiss();
        }
    }

    public interface OnTimeSelectedListener {
        void onTimeSelected(DictInfo info);
    }
}
