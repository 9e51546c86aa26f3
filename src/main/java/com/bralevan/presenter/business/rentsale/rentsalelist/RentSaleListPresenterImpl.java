/*
 * Drives a two-tab listing screen: it finds the user's city, loads that city's regions as filter
 * options, then loads page-sized lists from the server. loadData asks for location permission,
 * requestLocation checks that a provider is on, and the location listener hands the result to
 * onLocationSuccess, which requests regions and finally calls loadTabList. Each failure along this
 * chain still loads the current tab, using whatever cityCode holds. Both tabs share one houseList,
 * one nextPageNo and the filter fields: loadTabList replaces the list from page 1, while loadMore
 * appends the page in nextPageNo. onDestroy stops location and detaches the listener.
 */
package com.bralevan.presenter.business.rentsale.rentsalelist;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.SparseArray;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.base.location.LocationService;
import com.bralevan.model.business.rentsale.model.DictModel;
import com.bralevan.model.business.rentsale.model.HouseListBean;
import com.bralevan.model.business.rentsale.model.HouseListItem;
import com.bralevan.model.business.rentsale.model.PSListBean;
import com.bralevan.model.business.rentsale.model.RegionBean;
import com.bralevan.model.business.rentsale.model.RegionBeanData;
import com.bralevan.model.business.rentsale.request.RentSaleListModel;
import com.bralevan.model.common.UHomeInitializer;
import com.bralevan.model.common.model.ViewDataInfo;
import com.bralevan.presenter.business.rentsale.rentsalelist.RentSaleListContract.RentSaleListView;
import com.framework.lib.net.ResultListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.permission.PermissionCallback;
import com.framework.permission.PermissionHelper;
import com.framework.view.dialog.callback.DialogButtonListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Every method casts mView to RentSaleListView and mModel to RentSaleListModel, so the base class
 * must hold those types; createModel supplies the model.
 */
public class RentSaleListPresenterImpl extends BasePresenter implements RentSaleListContract.IRentSaleListPresenter {

    /**
     * Passed to startActivityForResult for the system location settings screen; onActivityResult
     * matches it to retry location.
     */
    private static final int REQUEST_CODE_LOCATION_SETTINGS = 1;

    /**
     * Sent as a string because every request takes a map of strings.
     */
    private static final String PAGE_LIMIT = "20";
    /**
     * Written only when a reply reports pageNo < totalPages, e.g. page 2 of 5 gives 3. One counter
     * serves both tabs and is written by whichever reply comes last; a refresh sends "1" literally
     * instead of resetting it.
     */
    private int nextPageNo = 1;

    /**
     * Null until a location succeeds, so lists loaded on a fallback path send a null cityCode in
     * their parameters.
     */
    private String cityCode;
    /**
     * Returned by getCityName; null until a location succeeds.
     */
    private String cityName;

    /**
     * The empty string stands for no house type filter; this field is sent only by tab 0 requests.
     */
    private String houseType = "";
    private String rentalType = "0";
    /**
     * Sent as the rentalType parameter of the second tab, so the two tabs keep separate rental
     * filters.
     */
    private String psRentalType = "0";
    /**
     * Overwritten with the city-level region id when regions arrive, and cleared by applyFilter.
     */
    private String regionId = "";
    /**
     * getHouseList returns this same instance, so the view sees each clear and addAll directly; it
     * holds items of whichever tab was loaded last.
     */
    private List<HouseListItem> houseList = new ArrayList<>();
    /**
     * Set by any reply, success or failure, so isLoaded only says that at least one list request
     * has finished.
     */
    private boolean loaded = false;

    @Override
    protected BaseModel createModel() {
        // Delegates to the protected factory so a subclass can supply a different
        // RentSaleListModel.
        return createRentSaleListModel();
    }

    public RentSaleListPresenterImpl(RentSaleListView view) {
        super(view);
        // This default option is replaced by requestLocation before any location is started.
        UHomeInitializer.getLocationClient().setLocationOption(LocationService.getDefaultLocationClientOption());
    }

    protected RentSaleListModel createRentSaleListModel() {
        return new RentSaleListModel();
    }

    @Override
    public List<HouseListItem> getHouseList() {
        return houseList;
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // The client is obtained statically rather than owned by this presenter, so it is stopped
        // and the listener removed before the base teardown.
        stopLocation();
        UHomeInitializer.getLocationClient().unregisterListener(locationListener);
        super.onDestroy(owner);
    }

    private void requestLocation() {
        LocationClientOption option = new LocationClientOption();
        // onLocationSuccess reads the city code and city name, which are part of the address data
        // of a location result.
        option.setIsNeedAddress(true);
        UHomeInitializer.getLocationClient().setLocationOption(option);

        LocationManager locationManager = (LocationManager) UHomeInitializer.getContext().getSystemService(Context.LOCATION_SERVICE);
        // With no LocationManager nothing happens: no location, no list load, and the loading
        // indicator is not dismissed.
        if (locationManager != null) {
            // getProviders(true) returns only enabled providers, so GPS or network being enabled
            // is enough to start.
            List<String> providers = locationManager.getProviders(true);
            boolean gps = providers.contains(LocationManager.GPS_PROVIDER);
            boolean network = providers.contains(LocationManager.NETWORK_PROVIDER);
            if (gps || network) {
                startLocation();
            } else {
                ((RentSaleListView) mView).dismissLoading();
                // The positive button opens system location settings, and onActivityResult then
                // runs this method again; the negative button gives up and loads the current tab
                // without a city.
                DialogButtonListener listener = new DialogButtonListener() {
                    @Override
                    public void onPositiveButton() {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        ((RentSaleListView) mView).getActivity().startActivityForResult(intent, REQUEST_CODE_LOCATION_SETTINGS);
                    }

                    @Override
                    public void onNegativeButton() {
                        stopLocation();
                        ((RentSaleListView) mView).showToast("定位失败，请检查是否打开定位服务");
                        // Loads with cityCode as it stands, null if no location has succeeded
                        // before.
                        loadTabList(((RentSaleListView) mView).getCurrentTab());
                        ((RentSaleListView) mView).showEmptyState();
                    }
                };
                ((RentSaleListView) mView).showDialog(listener);
            }
        }
    }

    private void startLocation() {
        // Registered on each start, since this method can run again after the settings screen
        // returns.
        UHomeInitializer.getLocationClient().registerListener(locationListener);
        UHomeInitializer.getLocationClient().start();
    }

    private void stopLocation() {
        // Called first in both location callbacks so a single fix leads to a single region
        // request.
        UHomeInitializer.getLocationClient().stop();
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void setPsRentalType(String psRentalType) {
        this.psRentalType = psRentalType;
    }

    @Override
    public void setRentalType(String rentalType) {
        this.rentalType = rentalType;
    }

    @Override
    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    /**
     * The region id is used in both list requests.
     */
    @Override
    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    @Override
    public String getCityName() {
        return cityName;
    }

    /**
     * Starts from page 1 and replaces the current list of the tab.
     */
    @Override
    public void loadTabList(int tab) {
        // Tab 0 is the house list; any other value selects the second list.
        if (tab == 0) {
            loadHouseList();
        } else {
            loadPsList();
        }
    }

    /**
     * Refresh for tab 0: sends all four filters and page 1, and shows loading while the reply is
     * pending.
     */
    private void loadHouseList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("cityCode", cityCode);
        params.put("rentalType", rentalType);
        params.put("houseType", houseType);
        params.put("regionId", regionId);
        params.put("pageLimit", RentSaleListPresenterImpl.PAGE_LIMIT);
        params.put("pageNo", "1");
        ((RentSaleListView) mView).showLoading("加载中..");
        ((RentSaleListModel) mModel).getHouseList(params, new ResultListener() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                loaded = true;
                ((RentSaleListView) mView).dismissLoading();
                ((RentSaleListView) mView).showNoNetwork();
                ((RentSaleListView) mView).showPage(0);
                ((RentSaleListView) mView).showRetry();
                // Result code 0 is a business success; any other code is an error reply that still
                // reached the success callback.
                if (response.getResultCode() == 0) {
                    houseList.clear();
                    HouseListBean result = (HouseListBean) response.getResultData();
                    // An empty page disables load-more and leaves the cleared list empty.
                    if (result.getHouseDetailList().size() > 0) {
                        houseList.addAll(result.getHouseDetailList());
                        // Worked case: page 1 of 3 stores 2 and enables load-more; page 3 of 3
                        // disables it and leaves nextPageNo unchanged.
                        if (result.getPaginator().pageNo < result.getPaginator().totalPages) {
                            nextPageNo = result.getPaginator().pageNo + 1;
                            ((RentSaleListView) mView).setLoadMoreEnabled(true);
                        } else {
                            ((RentSaleListView) mView).showEmptyVisible(false);
                            ((RentSaleListView) mView).setLoadMoreEnabled(false);
                        }
                    } else {
                        ((RentSaleListView) mView).hideRefresh();
                        ((RentSaleListView) mView).showSortMenu();
                        ((RentSaleListView) mView).showEmptyVisible(false);
                        ((RentSaleListView) mView).setLoadMoreEnabled(false);
                    }
                    ((RentSaleListView) mView).onRefreshStart();
                } else {
                    // An error code keeps any items already shown and only toasts; the view is
                    // reset only when its list is already empty.
                    if (((RentSaleListView) mView).isListEmpty()) {
                        houseList.clear();
                        ((RentSaleListView) mView).showRetry();
                        ((RentSaleListView) mView).clearList();
                        ((RentSaleListView) mView).hideRefresh();
                        ((RentSaleListView) mView).showSortMenu();
                        ((RentSaleListView) mView).setLoadMoreEnabled(false);
                        ((RentSaleListView) mView).onRefreshStart();
                    }
                    ((RentSaleListView) mView).showToast(response.getResultDesc());
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                // A transport failure always clears the list, unlike an error code.
                loaded = true;
                ((RentSaleListView) mView).dismissLoading();
                ((RentSaleListView) mView).showNoNetwork();
                ((RentSaleListView) mView).showToast("房源信息获取失败..");
                houseList.clear();
                ((RentSaleListView) mView).showRetry();
                ((RentSaleListView) mView).clearList();
                ((RentSaleListView) mView).hideRefresh();
                ((RentSaleListView) mView).showSortMenu();
                ((RentSaleListView) mView).setLoadMoreEnabled(false);
                ((RentSaleListView) mView).onRefreshStart();
            }
        });
    }

    /**
     * Same flow as loadHouseList, but rentalType comes from psRentalType and no houseType is sent.
     */
    private void loadPsList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("cityCode", cityCode);
        params.put("rentalType", psRentalType);
        params.put("regionId", regionId);
        params.put("pageLimit", RentSaleListPresenterImpl.PAGE_LIMIT);
        params.put("pageNo", "1");
        ((RentSaleListView) mView).showLoading("加载中..");
        ((RentSaleListModel) mModel).getPsList(params, new ResultListener() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                loaded = true;
                ((RentSaleListView) mView).dismissLoading();
                ((RentSaleListView) mView).showNoNetwork();
                ((RentSaleListView) mView).showPage(1);
                ((RentSaleListView) mView).showRetry();
                // Here an error code only toasts; the list is left as it is whatever its size.
                if (response.getResultCode() == 0) {
                    houseList.clear();
                    PSListBean result = (PSListBean) response.getResultData();
                    if (result.getPSDetailList().size() > 0) {
                        houseList.addAll(result.getPSDetailList());
                        if (result.getPaginator().pageNo < result.getPaginator().totalPages) {
                            nextPageNo = result.getPaginator().pageNo + 1;
                            ((RentSaleListView) mView).setLoadMoreEnabled(true);
                        } else {
                            ((RentSaleListView) mView).showEmptyVisible(false);
                            ((RentSaleListView) mView).setLoadMoreEnabled(false);
                        }
                    } else {
                        ((RentSaleListView) mView).hideRefresh();
                        ((RentSaleListView) mView).showSortMenu();
                        ((RentSaleListView) mView).showEmptyVisible(false);
                        ((RentSaleListView) mView).setLoadMoreEnabled(false);
                    }
                    ((RentSaleListView) mView).onRefreshStart();
                } else {
                    ((RentSaleListView) mView).showToast(response.getResultDesc());
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                // A transport failure clears the shared list and disables load-more.
                loaded = true;
                ((RentSaleListView) mView).dismissLoading();
                ((RentSaleListView) mView).showToast("车位信息获取失败..");
                ((RentSaleListView) mView).showNoNetwork();
                houseList.clear();
                ((RentSaleListView) mView).showRetry();
                ((RentSaleListView) mView).clearList();
                ((RentSaleListView) mView).hideRefresh();
                ((RentSaleListView) mView).showSortMenu();
                ((RentSaleListView) mView).setLoadMoreEnabled(false);
                ((RentSaleListView) mView).onRefreshStart();
            }
        });
    }

    @Override
    public void loadMore(int tab) {
        // Same tab rule as loadTabList: 0 is the house list, anything else the second list.
        if (tab == 0) {
            loadMoreHouseList();
        } else {
            loadMorePsList();
        }
    }

    /**
     * Asks for nextPageNo with the current filters and no loading indicator; it should follow a
     * refresh of the same tab whose reply enabled load-more, since the counter is shared.
     */
    private void loadMoreHouseList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("cityCode", cityCode);
        params.put("rentalType", rentalType);
        params.put("houseType", houseType);
        params.put("regionId", regionId);
        params.put("pageLimit", RentSaleListPresenterImpl.PAGE_LIMIT);
        params.put("pageNo", String.valueOf(nextPageNo));
        ((RentSaleListModel) mModel).getHouseListMore(params, new ResultListener() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                loaded = true;
                ((RentSaleListView) mView).dismissLoading();
                ((RentSaleListView) mView).showPage(0);
                ((RentSaleListView) mView).showRetry();
                ((RentSaleListView) mView).showNoNetwork();
                // On success the page is appended, not swapped in, so earlier pages stay in place.
                if (response.getResultCode() == 0) {
                    HouseListBean result = (HouseListBean) response.getResultData();
                    if (result.getHouseDetailList().size() > 0) {
                        houseList.addAll(result.getHouseDetailList());
                        if (result.getPaginator().pageNo < result.getPaginator().totalPages) {
                            nextPageNo = result.getPaginator().pageNo + 1;
                            ((RentSaleListView) mView).setLoadMoreEnabled(true);
                        } else {
                            ((RentSaleListView) mView).showEmptyVisible(false);
                            ((RentSaleListView) mView).setLoadMoreEnabled(false);
                        }
                    } else {
                        ((RentSaleListView) mView).hideRefresh();
                        ((RentSaleListView) mView).showSortMenu();
                        ((RentSaleListView) mView).showEmptyVisible(false);
                        ((RentSaleListView) mView).setLoadMoreEnabled(false);
                    }
                    ((RentSaleListView) mView).onRefreshStart();
                } else {
                    // An error code resets the view only when its list is empty; otherwise items
                    // stay and a toast is shown.
                    if (((RentSaleListView) mView).isListEmpty()) {
                        houseList.clear();
                        ((RentSaleListView) mView).dismissDialog();
                        ((RentSaleListView) mView).clearList();
                        ((RentSaleListView) mView).hideRefresh();
                        ((RentSaleListView) mView).showSortMenu();
                        ((RentSaleListView) mView).setLoadMoreEnabled(false);
                        ((RentSaleListView) mView).onRefreshStart();
                    }
                    ((RentSaleListView) mView).showToast(response.getResultDesc());
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                // Failure keeps the list and nextPageNo, so a retry asks for the same page again.
                loaded = true;
                ((RentSaleListView) mView).dismissLoading();
                ((RentSaleListView) mView).showToast("加载失败，请重试..");
                ((RentSaleListView) mView).showNoNetwork();
                ((RentSaleListView) mView).dismissDialog();
            }
        });
    }

    /**
     * Load-more for the second tab, using psRentalType and no houseType.
     */
    private void loadMorePsList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("cityCode", cityCode);
        params.put("rentalType", psRentalType);
        params.put("regionId", regionId);
        params.put("pageLimit", RentSaleListPresenterImpl.PAGE_LIMIT);
        params.put("pageNo", String.valueOf(nextPageNo));
        ((RentSaleListModel) mModel).getPsListMore(params, new ResultListener() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                loaded = true;
                ((RentSaleListView) mView).dismissLoading();
                ((RentSaleListView) mView).showPage(1);
                ((RentSaleListView) mView).showRetry();
                ((RentSaleListView) mView).showNoNetwork();
                // An error code only toasts; appended pages stay.
                if (response.getResultCode() == 0) {
                    PSListBean result = (PSListBean) response.getResultData();
                    if (result.getPSDetailList().size() > 0) {
                        houseList.addAll(result.getPSDetailList());
                        if (result.getPaginator().pageNo < result.getPaginator().totalPages) {
                            nextPageNo = result.getPaginator().pageNo + 1;
                            ((RentSaleListView) mView).setLoadMoreEnabled(true);
                        } else {
                            ((RentSaleListView) mView).showEmptyVisible(false);
                            ((RentSaleListView) mView).setLoadMoreEnabled(false);
                        }
                    } else {
                        ((RentSaleListView) mView).hideRefresh();
                        ((RentSaleListView) mView).showSortMenu();
                        ((RentSaleListView) mView).showEmptyVisible(false);
                        ((RentSaleListView) mView).setLoadMoreEnabled(false);
                    }
                    ((RentSaleListView) mView).onRefreshStart();
                } else {
                    ((RentSaleListView) mView).showToast(response.getResultDesc());
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                // As with the house list, failure leaves the list and page counter unchanged for a
                // retry.
                loaded = true;
                ((RentSaleListView) mView).dismissLoading();
                ((RentSaleListView) mView).showToast("加载失败，请重试..");
                ((RentSaleListView) mView).showNoNetwork();
                ((RentSaleListView) mView).dismissDialog();
            }
        });
    }

    @Override
    public void loadData() {
        // Skipped when no view is attached; otherwise this is where the
        // location-then-region-then-list chain starts.
        if (mView != null) {
            PermissionHelper.with((Context) ((RentSaleListView) mView).getActivity())
                    .location()
                    .request(new PermissionCallback() {

                        @Override
                        protected void onSuccess() {
                            // Permission granted moves on to the provider check.
                            RentSaleListPresenterImpl.this.requestLocation();
                        }

                        @Override
                        public void onFailed(List<String> failedPermissionList) {
                            ((RentSaleListView) mView).showToast("定位失败，请检查是否打开定位权限");
                            // Denied permission still loads the current tab, with no city code
                            // unless an earlier location succeeded.
                            loadTabList(((RentSaleListView) mView).getCurrentTab());
                            ((RentSaleListView) mView).showEmptyState();
                        }
                    });
        }
    }

    @Override
    public void applyFilter(Intent data) {
        // Both are cleared to their empty "no filter" values; the rental types stay as set and no
        // request is sent, so a reload has to follow.
        regionId = "";
        houseType = "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked: requestLocation checks the providers again, so if they
        // are still off the dialog is shown again.
        if (requestCode == REQUEST_CODE_LOCATION_SETTINGS) {
            requestLocation();
        }
    }

    protected void onLocationSuccess(BDLocation bdLocation) {
        // Stops the client before anything else so further fixes do not start more region
        // requests.
        stopLocation();
        // With a null location nothing more happens: no region request and no list load.
        if (bdLocation != null) {
            cityCode = bdLocation.getCityCode();
            cityName = bdLocation.getCity();
            ((RentSaleListView) mView).showLoading("加载中..");
            ((RentSaleListModel) mModel).getRegins(cityCode, new ResultListener() {
                @Override
                public void onProcessSuccessResult(IRequest request, IResponse response) {
                    // Builds a two-level filter: first-level names, and for each first-level index
                    // a list of second-level names with a matching list of ids.
                    ArrayList<String> firstFilterList = new ArrayList<>();
                    SparseArray<LinkedList<String>> secondFilterMap = new SparseArray<>();
                    SparseArray<LinkedList<String>> secondFilterMapIds = new SparseArray<>();

                    // Index 0 holds the region group when one exists; the next index gets the
                    // empty group for the trailing all entry.
                    int index = 0;
                    if (response.getResultCode() == 0) {
                        RegionBeanData res = (RegionBeanData) response.getResultData();
                        // All regions fall into a single group, so with regions [city (level 1),
                        // A, B] the result is names [label, A, B], ids [cityId, idA, idB], first
                        // level [city, all].
                        if (res.regionList != null) {
                            LinkedList<String> secondList = new LinkedList<>();
                            LinkedList<String> secondListIds = new LinkedList<>();
                            for (RegionBean item : res.regionList) {
                                if (item.getLevel() == 1) {
                                    // This local name hides the field, so the located cityName
                                    // field is left unchanged.
                                    String cityName = item.getName();
                                    if (cityName == null) {
                                        cityName = (String) request.getOtherData();
                                    }
                                    if (cityName == null) {
                                        cityName = "";
                                    }
                                    // Presets the filter to the whole city so the list loaded
                                    // right after is limited to it; with several level-1 entries
                                    // the last one wins.
                                    regionId = item.getRegionId();
                                    firstFilterList.add(cityName);
                                    secondList.add("全城");
                                    ((RentSaleListView) mView).showCity(0, cityName);
                                } else {
                                    secondList.add(item.getName());
                                }
                                // Ids are added for every item, level 1 included, so positions in
                                // the name and id lists always line up.
                                secondListIds.add(item.getRegionId());
                            }
                            secondFilterMap.append(index, secondList);
                            secondFilterMapIds.append(index, secondListIds);
                            index++;
                        }
                    }

                    // When the code is non-zero or no region list came back, this empty group
                    // lands at index 0 and is the only one.
                    secondFilterMap.append(index, new LinkedList<>());
                    secondFilterMapIds.append(index, new LinkedList<>());
                    firstFilterList.add("全部");
                    ((RentSaleListView) mView).showFilterOptions(firstFilterList, secondFilterMap, secondFilterMapIds);
                    // The list loads only after the region reply, so regionId is already set for
                    // it.
                    loadTabList(((RentSaleListView) mView).getCurrentTab());
                }

                @Override
                public void onProcessFailResult(IRequest request, IResponse response) {
                    ((RentSaleListView) mView).showToast(response.getResultDesc());
                    ((RentSaleListView) mView).showEmptyState();
                    // On failure the list still loads, with regionId as it was before.
                    loadTabList(((RentSaleListView) mView).getCurrentTab());
                }
            });
        }
    }

    protected void onLocationFailed(BDLocation bdLocation) {
        // Same fallback as the other failure paths: stop, dismiss loading, show the empty state
        // and load the current tab.
        stopLocation();
        ((RentSaleListView) mView).dismissLoading();
        ((RentSaleListView) mView).showToast("定位失败，请检查是否打开定位定位服务");
        ((RentSaleListView) mView).showEmptyState();
        loadTabList(((RentSaleListView) mView).getCurrentTab());
    }

    /**
     * Registered in startLocation and removed in onDestroy.
     */
    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Any other type, a null city included, goes to onLocationSuccess, which stores the
            // city code and name as given.
            int locType = bdLocation.getLocType();
            // Server, network and criteria errors count as a failed location
            if (locType == BDLocation.TypeServerError || locType == BDLocation.TypeNetWorkException
                    || locType == BDLocation.TypeCriteriaException) {
                onLocationFailed(bdLocation);
            } else {
                onLocationSuccess(bdLocation);
            }
        }
    };

    @Override
    public void loadDictList() {
        // One request fetches both dictionaries, listed as comma-separated types.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "houseType,rentalType");
        ((RentSaleListModel) mModel).queryDictList(params, new ObjectResultHandler<List<DictModel>>() {
            // The three error callbacks do nothing, so on failure the filter options shown earlier
            // stay as they are.
            @Override
            public void onServerError(int code, String msg) {
            }

            @Override
            public void onFailed(int code, String msg) {
            }

            @Override
            public void onEmptyResult(String msg) {
            }

            @Override
            public void onDataReceived(List<DictModel> dicts) {
                // A null or empty list leaves the view unchanged.
                if (dicts != null && dicts.size() > 0) {
                    ArrayList<ViewDataInfo> houseTypeList = new ArrayList<>();
                    ArrayList<ViewDataInfo> rentalTypeList = new ArrayList<>();
                    for (DictModel item : dicts) {
                        // Entries of any other type are skipped.
                        if ("houseType".equals(item.type)) {
                            ViewDataInfo dataInfo = new ViewDataInfo(item.value, item.name);
                            houseTypeList.add(dataInfo);
                        } else if ("rentalType".equals(item.type)) {
                            ViewDataInfo dataInfo = new ViewDataInfo(item.value, item.name);
                            rentalTypeList.add(dataInfo);
                        }
                    }

                    // A list is shown only if it has at least one entry, and an all entry with an
                    // empty id is put in front of it, the same empty value houseType starts with.
                    if (houseTypeList.size() > 0) {
                        ArrayList<String> names = new ArrayList<>();
                        ArrayList<String> ids = new ArrayList<>();
                        names.add("全部");
                        ids.add("");
                        for (ViewDataInfo info : houseTypeList) {
                            names.add(info.name);
                            ids.add(info.id);
                        }
                        ((RentSaleListView) mView).showHouseTypes(names, ids);
                    }

                    // Rental types get the same all entry at index 0, so an id list is always one
                    // longer than the dictionary entries it came from.
                    if (rentalTypeList.size() > 0) {
                        ArrayList<String> names = new ArrayList<>();
                        ArrayList<String> ids = new ArrayList<>();
                        names.add("全部");
                        ids.add("");
                        for (ViewDataInfo info : rentalTypeList) {
                            names.add(info.name);
                            ids.add(info.id);
                        }
                        ((RentSaleListView) mView).showRentalTypes(names, ids);
                    }
                }
            }
        });
    }
}
