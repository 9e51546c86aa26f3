/*
 * Drives the lease activity's tab bar from the launching intent. initTabs reads the "type" and
 * "item" extras, stores the type and asks the view to show that tab, and buildTabs then fills the
 * shared tabs list from the stored type, so initTabs must run first or type stays 0 and no tabs
 * are built. getTabs hands out that same list. handleIntent handles a new intent: it reloads when
 * item is 2 and then clears the activity's intent.
 */
package com.bralevan.presenter.business.rentsale.mylease;

import android.content.Intent;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.model.business.rentsale.model.MyIndexStringValue;
import com.bralevan.model.business.rentsale.request.MyLeaseModel;

import java.util.ArrayList;
import java.util.List;

public class MyLeaseActivityPresenterImpl extends BasePresenter implements MyLeaseContract.IMyLeaseActivityPresenter {

    /**
     * Refilled in place by buildTabs and returned by reference from getTabs, so holders of the
     * list see later rebuilds.
     */
    private List<MyIndexStringValue> tabs = new ArrayList<>();

    /**
     * Written only by initTabs; buildTabs reads it to choose which tabs to add.
     */
    private int type;

    @Override
    protected BaseModel createModel() {
        return createLeaseModel();
    }

    public MyLeaseActivityPresenterImpl(MyLeaseContract.MyLeaseActivityView view) {
        super(view);
    }

    protected MyLeaseModel createLeaseModel(){
        return new MyLeaseModel();
    }

    @Override
    public void initTabs() {
        // Absent extras fall back to type 0 and item 1; with type 0, buildTabs adds nothing.
        type = ((MyLeaseContract.MyLeaseActivityView)mView).getActivity().getIntent().getIntExtra("type",0);
        int item = ((MyLeaseContract.MyLeaseActivityView)mView).getActivity().getIntent().getIntExtra("item",1);
        ((MyLeaseContract.MyLeaseActivityView)mView).showTab(type,item);
    }

    @Override
    public void buildTabs() {
        // Clearing first stops repeated calls from duplicating tabs; any type other than 1, 2 or 3
        // leaves the list empty.
        tabs.clear();

        // 1: houses only, 2: parking spaces only, 3: both
        if (type == 1){
            tabs.add(new MyIndexStringValue("0","房屋出租",false));
            tabs.add(new MyIndexStringValue("4","房屋出售",false));
        }
        else if (type ==2){
            tabs.add(new MyIndexStringValue("5","车位出租",false));
            tabs.add(new MyIndexStringValue("6","车位出售",false));
        }
        else if (type ==3){
            // Type 3 gives four tabs in the order of ids 0, 4, 5, 6, the house pair followed by
            // the parking pair.
            tabs.add(new MyIndexStringValue("0","房屋出租",false));
            tabs.add(new MyIndexStringValue("4","房屋出售",false));

            tabs.add(new MyIndexStringValue("5","车位出租",false));
            tabs.add(new MyIndexStringValue("6","车位出售",false));
        }
    }

    @Override
    public List<MyIndexStringValue> getTabs() {
        return tabs;
    }

    @Override
    public void handleIntent(Intent intent) {
        int item = intent.getIntExtra("item",1);

        // Only item 2 triggers a reload; the default of 1 does not, and the intent is set to null
        // either way.
        if (item == 2){
            ((MyLeaseContract.MyLeaseActivityView)mView).reloadData();
        }

        ((MyLeaseContract.MyLeaseActivityView)mView).getActivity().setIntent(null);
    }
}
