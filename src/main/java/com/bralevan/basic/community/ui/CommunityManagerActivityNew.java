/*
 * Shows the community picker: one container holds a full community list, a search-results fragment
 * and a city list, and the picker switches between them with hide, show and add transactions
 * tracked by the searchShown and cityListShown flags. Typing at least two non-blank characters, or
 * pressing the keyboard's search key, sends the query to the presenter. The presenter's view
 * callbacks then put the results into the search fragment and hot cities into the list fragment.
 * When extra_from is 1000, the layout switches to the registration header and keeps four string
 * extras, which confirmCommunity passes to register. Back closes the search view before the
 * default handling runs.
 */
package com.bralevan.basic.community.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.location.LocationClientOption;
import com.bralevan.base.event.SwitchCommunityEvent;
import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.utils.DensityUtils;
import com.bralevan.basic.R;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.common.view.ConfirmDialog;
import com.bralevan.model.base.preferences.UHomeCommonPreferences;
import com.bralevan.model.basic.owner.model.CommunityInfo;
import com.bralevan.model.basic.owner.model.HotCityInfo;
import com.bralevan.presenter.basic.commuity.contract.CommunityManagerContract;
import com.bralevan.presenter.basic.commuity.presenter.CommunityManagerPresenter;
import com.framework.view.dialog.callback.DialogButtonListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 小区选择
 */
public class CommunityManagerActivityNew extends BaseActivity implements View.OnClickListener {
    /**
     * A result with this request code restarts location in onActivityResult; results with other
     * codes get no extra handling here.
     */
    private static final int REQUEST_CODE_REFRESH = 1;
    private FragmentManager fragmentManager;
    /**
     * Most fragment changes assign a fresh transaction here before using it; onCityLocated adds to
     * whichever transaction was last assigned.
     */
    private FragmentTransaction transaction;
    private CommunitySelectFragment selectFragment;//全部小区fragment
    private CommunitySearchFragment searchFragment;//模糊搜索关键字fragment
    private CityListFragment cityListFragment;//城市列表fragment

    /**
     * Read from the extra_from intent extra in initViews; 1000 marks the registration flow, and
     * the presenter reads this value through getSelectedIndex.
     */
    private int fromSource;
    /**
     * Set only when fromSource is 1000; otherwise they stay null and are passed to register as
     * null.
     */
    private String extraData1, extraData2, extraData3, extraData4;

    private TextView titleView;//"选择小区"
    private TextView cityView;
    private ImageView cityArrowView;
    private EditText searchEdit;

    /**
     * True while the search fragment is shown in place of the full list; runSearch and
     * onCitySelected set it, and back and onCitySelected clear it.
     */
    private boolean searchShown = false;
    /**
     * Tracks the city-arrow toggle; onClick, back and onCitySelected all reset it together with
     * the arrow icon and the search box focus.
     */
    private boolean cityListShown = false;
    /**
     * Set when the permission dialog is confirmed, and used once by onCityLocated to attach the
     * city list after location finishes.
     */
    private boolean shouldShowCityList = false;
    private ConfirmDialog permissionDialog;

    private TextWatcher searchTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A search starts only once the trimmed text has two or more characters, so "a" does
            // nothing but "ab" searches; a one-character query still runs through the keyboard's
            // search action.
            if (s.toString().trim().length() >= 2) {
                runSearch();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the IME search action is handled and consumed; returning false lets other
            // actions take their default behaviour.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyBoard(searchEdit);
                runSearch();
                return true;
            }
            return false;
        }
    };

    @Override
    protected IBasePresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * The presenter's view is an anonymous contract view whose callbacks reach into this
     * activity's fields and fragments; being protected, a subclass can supply a different
     * presenter.
     */
    protected CommunityManagerContract.CommunityManagerIPresenter buildPresenter() {
        return new CommunityManagerPresenter(new CommunityManagerContract.CommunityManagerView(this) {

            @Override
            public void retryRegisterSearch() {
                // Feedback is resubmitted only when an earlier registration search set the failure
                // flag in preferences, and the flag is then cleared so it happens once.
                if (null != searchFragment
                        && UHomeCommonPreferences.getInstance().getIsRegisterSearchCommunityFail()) {
                    ((CommunityManagerContract.CommunityManagerIPresenter) mPresenter).submitSearchFeedback();
                    UHomeCommonPreferences.getInstance().setIsRegisterSearchCommunityFail(false);
                }
            }

            @Override
            public void navigateToMain() {
                Intent intent = new Intent("com.bralevan.smartestate.action.MAIN");
                // 1000: opened from registration
                if (fromSource == 1000) {
                    // CLEAR_TOP makes the system finish the activities above an existing instance
                    // of the main activity in the task; in other flows the activity is started
                    // plainly, and this picker finishes either way.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                CommunityManagerActivityNew.this.startActivity(intent);
                CommunityManagerActivityNew.this.finish();
            }

            @Override
            public void onCityLocated() {
                String cityName = ((CommunityManagerContract.CommunityManagerIPresenter) mPresenter).getCityName();
                // Falls back to the default city label when the presenter has no located city
                // name.
                if (!TextUtils.isEmpty(cityName)) {
                    cityView.setText(cityName);
                } else {
                    cityView.setText(getResources().getString(R.string.cur_city_comm_activity));
                }

                if (shouldShowCityList) {
                    // Reuses a city list already attached under its class-name tag rather than
                    // adding a second one.
                    CityListFragment fragment = (CityListFragment) fragmentManager.findFragmentByTag(CityListFragment.class.getName());
                    if (fragment == null) {
                        fragment = new CityListFragment();
                        transaction.add(R.id.comm_container, fragment, fragment.getClass().getName());
                        transaction.addToBackStack(null);
                    }

                    // With a city name "X", the header reads the prefix followed by "X"; with
                    // none, it shows the default city-list string.
                    if (TextUtils.isEmpty(cityName)) {
                        fragment.setCurrentCityText(getResources().getString(R.string.cur_city_citylist_fragment));
                    } else {
                        fragment.setCurrentCityText("当前定位城市：" + cityName);
                    }
                    shouldShowCityList = false;
                }

                // selectFragment is assigned in initViews, so any callback after that reloads hot
                // cities for the newly located city.
                if (null != selectFragment ) {
                    ((CommunityManagerContract.CommunityManagerIPresenter) mPresenter).loadHotCity();
                }
            }

            @Override
            public void onCityCleared() {
                // Resets the visible label, the presenter's city code and the city list header
                // together, so no old city remains on screen.
                cityView.setText(getResources().getString(R.string.cur_city_comm_activity));
                ((CommunityManagerContract.CommunityManagerIPresenter) mPresenter).setCityCode("");
                if (cityListFragment != null) {
                    cityListFragment.setCurrentCityText(getResources().getString(R.string.cur_city_citylist_fragment));
                }
            }

            @Override
            public void dismissPermissionDialog() {
                if (permissionDialog != null && permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                }
            }

            @Override
            public void resetCityText() {
                cityView.setText(getResources().getString(R.string.cur_city_comm_activity));
            }

            @Override
            public void showDialog(String title, String content, String confirm, String cancel, DialogButtonListener listener) {
                CommunityManagerActivityNew.this.showDialog(title, content, confirm, cancel, listener);
            }

            @Override
            public void showHotCities(ArrayList<HotCityInfo> hotCities) {
                if (selectFragment != null) {
                    selectFragment.showHotCities(hotCities);
                }
            }

            @Override
            public void showSearchResults(ArrayList<CommunityInfo> listItems) {
                // The search fragment is shown over the full list here without setting
                // searchShown; only runSearch sets that flag.
                if (searchFragment != null ) {
                    searchFragment.showResults(listItems);
                    transaction = fragmentManager.beginTransaction();
                    transaction.hide(selectFragment).show(searchFragment).commit();
                }
            }

            @Override
            public int getSelectedIndex() {
                return fromSource;
            }
        });
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.community_my;
    }

    @Override
    protected void initViews(Bundle parm1) {
        ((TextView) findViewById(R.id.LButton)).setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.title);
        // The title falls back to the select_comm string when mMenuTitle is empty.
        titleView.setText(TextUtils.isEmpty(mMenuTitle)? getResources().getString(R.string.select_comm) :mMenuTitle);

        cityView = (TextView) findViewById(R.id.city);
        cityView.setText(getResources().getString(R.string.cur_city_comm_activity));
        cityArrowView = (ImageView) findViewById(R.id.cur_city_arrow);

        ((LinearLayout) findViewById(R.id.city_ll)).setOnClickListener(this);

        searchEdit = (EditText) findViewById(R.id.search_et);
        searchEdit.setOnClickListener(this);
        searchEdit.addTextChangedListener(searchTextWatcher);
        searchEdit.setOnEditorActionListener(editorActionListener);
        searchEdit.setHint(R.string.input_community_name);

        // All three fragments are created up front, but only the full list and the search fragment
        // are added now, with search hidden; the city list is added on demand from onClick.
        selectFragment = new CommunitySelectFragment();
        searchFragment = new CommunitySearchFragment();
        cityListFragment = new CityListFragment();

        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        // Class names are used as tags so onCityLocated can find the city list with
        // findFragmentByTag.
        transaction.add(R.id.comm_container, selectFragment, CommunitySelectFragment.class.getName());
        transaction.add(R.id.comm_container, searchFragment, CommunitySearchFragment.class.getName());
        transaction.hide(searchFragment).show(selectFragment).commit();

        Intent activityIntent = getIntent();
        if (activityIntent != null) {
            Intent data = getIntent();
            if (data != null) {
                fromSource = data.getIntExtra("extra_from", 0);

                // The registration flow hides the right button and the normal header, shows the
                // registration title and opens the keyboard.
                if (fromSource == 1000) {
                    extraData1 = data.getStringExtra("extra_data1");
                    extraData2 = data.getStringExtra("extra_data2");
                    extraData3 = data.getStringExtra("extra_data3");
                    extraData4 = data.getStringExtra("extra_data4");

                    ((Button) findViewById(R.id.RButton)).setVisibility(View.GONE);
                    findViewById(R.id.headRy).setVisibility(View.GONE);
                    TextView titleTV = (TextView) findViewById(R.id.register_title);
                    findViewById(R.id.register_title).setVisibility(View.VISIBLE);
                    // The keyboard is requested 100 ms later through the edit's message queue, not
                    // straight away during initViews.
                    searchEdit.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showKeyBoard(searchEdit);
                        }
                    }, 100);
                } else {
                    findViewById(R.id.headRy).setVisibility(View.VISIBLE);
                    findViewById(R.id.register_title).setVisibility(View.GONE);
                    findViewById(R.id.line_top).setVisibility(View.VISIBLE);
                }
            }
        }

        View statusBarView = this.findViewById(R.id.community_diy_v_status_bar);
        RelativeLayout headRY = (RelativeLayout) this.findViewById(R.id.headRy);
        if (null != statusBarView) {
            // getStatusBarHeight returns -1 when the system dimen is missing; -1 or 0 falls back
            // to 32dp. The header's top margin and the spacer's height both take this value, so
            // the header sits below the status bar.
            int result = getStatusBarHeight(this.getActivity());
            if (result <= 0) {
                result = DensityUtils.dpToPx(32.0F);
            }
            // The header's layout params are cast to FrameLayout params, so its parent in
            // community_my must be a FrameLayout.
            FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) headRY.getLayoutParams();
            parms.topMargin = result;
            parms = (FrameLayout.LayoutParams) statusBarView.getLayoutParams();
            parms.height = result;
            statusBarView.setLayoutParams(parms);
            statusBarView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected boolean setActivityIsNeedShowFootView() {
        return false;
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void onCreate(Bundle parm1) {
        super.onCreate(parm1);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (R.id.LButton == v.getId()) {
            finish();
        } else if (R.id.city_ll == v.getId()) {
            // The city row toggles the city list; the keyboard is hidden first in both directions.
            hideKeyBoard(searchEdit);
            Bitmap bitmap = null;
            transaction = fragmentManager.beginTransaction();
            // Opening hides the full list, and also the search fragment if it is showing. The city
            // list is added with a back-stack entry, the arrow switches to the pack-up icon, and
            // the search box is made unfocusable so no typing starts while the list is open.
            if (!cityListShown) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_search_packup);
                // If the city list is already attached, only the flag, icon and focus change.
                if (!cityListFragment.isAdded()) {
                    if (!searchFragment.isAdded() || !searchShown) {
                        transaction.hide(selectFragment);
                    } else {
                        transaction.hide(selectFragment).hide(searchFragment);
                    }
                    transaction.add(R.id.comm_container, cityListFragment, cityListFragment.getClass().getName());
                    transaction.addToBackStack(null);
                }
                cityListShown = true;
                searchEdit.setFocusableInTouchMode(false);
                searchEdit.setFocusable(false);
            } else {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_search_default);
                // Closing restores whichever of the full list or the search fragment was showing.
                // It then removes the city list and pops the back-stack entry added when it
                // opened.
                if (cityListFragment.isAdded()) {
                    if (!searchFragment.isAdded() || !searchShown) {
                        transaction.show(selectFragment);
                    } else {
                        transaction.hide(selectFragment).show(searchFragment);
                    }
                    transaction.remove(cityListFragment);
                    fragmentManager.popBackStack();
                }
                cityListShown = false;
                searchEdit.setFocusableInTouchMode(true);
                searchEdit.setFocusable(true);
            }
            transaction.commit();
            cityArrowView.setImageBitmap(bitmap);
        } else if (R.id.search_et == v.getId()) {
            // While the city list is open, tapping the search box shows the prompt "请选择城市" (please
            // choose a city) instead of the keyboard.
            if (!cityListShown) {
                showKeyBoard(searchEdit);
            } else {
                show("请选择城市");
            }
        } else if (R.id.RButton == v.getId()) {
            // The right button registers with type "1"; the search fragment instead passes the
            // chosen community id as the type.
            confirmCommunity("1");
        }
    }

    /**
     * 提交小区选择
     */
    public void confirmCommunity(String type){
        // The four registration extras go to register with type in fourth place; outside the
        // registration flow they are all null.
        hideKeyBoard(searchEdit);
        ((CommunityManagerContract.CommunityManagerIPresenter) mPresenter).register(extraData1, extraData2, extraData3, type, extraData4);
    }

    /**
     * 选中小区
     */
    public void chooseCommunity(int id){
        ((CommunityManagerContract.CommunityManagerIPresenter) mPresenter).addCommunity(id);
    }

    public void switchMode(int mode) {
        ((CommunityManagerContract.CommunityManagerIPresenter) mPresenter).changeCommunity(mode);
    }

    /**
     * Reads extra_from from the intent each time instead of the field, and returns 0 when there is
     * no intent; the search fragment calls this on every resume.
     */
    public int getFromSource() {
        Intent intent = getIntent();
        if (null != intent){
            return intent.getIntExtra("extra_from", 0);
        }
        return 0;
    }

    public ArrayList<CommunityInfo> getCommunityList() {
        // The search fragment resolves tapped rows against this list, so it must match what the
        // presenter last sent to showSearchResults.
        return ((CommunityManagerContract.CommunityManagerIPresenter) mPresenter).getSearchResultList();
    }

    public String getCityName() {
        return ((CommunityManagerContract.CommunityManagerIPresenter) mPresenter).getCityName();
    }

    public void notifyCommunityChanged() {
        // Posts a SwitchCommunityEvent with a null payload to the default EventBus for subscribers
        // elsewhere in the app.
        EventBus.getDefault().post(new SwitchCommunityEvent(null));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_REFRESH){//小区刷新
            ((CommunityManagerContract.CommunityManagerIPresenter) mPresenter).startLocation();
        }

    }

    /**
     * Blank text only shows the input hint. The first non-blank search swaps the full list for the
     * search fragment; later searches only query the presenter.
     */
    private void runSearch() {
        if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
            if (!searchShown) {
                transaction = fragmentManager.beginTransaction();
                transaction.hide(selectFragment).show(searchFragment).commit();
                searchShown = true;
            }
            ((CommunityManagerContract.CommunityManagerIPresenter) mPresenter).searchCommunityList(searchEdit.getText().toString().trim());
        } else {
            show(getString(R.string.input_community_name));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first resets the city list's arrow, focus and flag, but does not remove the city
        // list fragment here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (cityListShown) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_search_default);
                cityArrowView.setImageBitmap(bitmap);
                searchEdit.setFocusableInTouchMode(true);
                searchEdit.setFocusable(true);
                cityListShown = false;
            }
            // If search is showing and no city list is attached, back returns to the full list and
            // is consumed; otherwise it goes to the superclass.
            if (searchShown && !cityListFragment.isAdded()) {
                transaction = fragmentManager.beginTransaction();
                transaction.hide(searchFragment).show(selectFragment).commit();
                searchShown = false;
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called when a city is picked in the list. It sets the label and the presenter's district
     * code, removes the list and pops its back-stack entry, then reloads hot cities for the new
     * city.
     */
    public void onCitySelected(String cityName, String districtCode) {
        cityView.setText(cityName);
        ((CommunityManagerContract.CommunityManagerIPresenter) mPresenter).setCityCode(districtCode);

        transaction = fragmentManager.beginTransaction();
        transaction.remove(cityListFragment);
        transaction.commit();
        fragmentManager.popBackStack();
        ((CommunityManagerContract.CommunityManagerIPresenter) mPresenter).loadHotCity();
        // For example, text "ab" reruns the search under the new city code, while empty text with
        // search showing brings the full list back.
        if (TextUtils.isEmpty(searchEdit.getText().toString()) && searchShown) {
            transaction = fragmentManager.beginTransaction();
            transaction.show(selectFragment).hide(searchFragment).commit();
            searchShown = false;
        } else if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
            runSearch();
        }

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_search_default);
        cityArrowView.setImageBitmap(bitmap);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.setFocusable(true);
        cityListShown = false;
    }

    public void showKeyBoard(View edit) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }

        // The view gets focus before showSoftInput, which acts only on the focused view.
        edit.requestFocus();
        inputMethodManager.showSoftInput(edit, 0);
    }

    public void hideKeyBoard(View edit) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }

        edit.requestFocus();
        // The window token comes from the given view; the search fragment passes its own root view
        // here when the list scrolls.
        inputMethodManager.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

    /**
     * 显示位置权限使用说明弹窗
     */
    public void showLocationPermissionDialog(final  boolean shouldShowCityList){
        // The left button does nothing. The right button saves the permission flag in preferences,
        // asks the presenter for location permission and stores shouldShowCityList, so
        // onCityLocated opens the city list once location arrives.
        permissionDialog = new ConfirmDialog(this
                , "位置权限使用说明"
                , "用于获得所在城市定位等场景") {

            @Override
            public void onLeftClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                UHomeCommonPreferences.getInstance().setLocationPermisson(true);
                new LocationClientOption();
                ((CommunityManagerContract.CommunityManagerIPresenter) mPresenter).requestLocationPermission();
                CommunityManagerActivityNew.this.shouldShowCityList = shouldShowCityList;
            }

        };

        permissionDialog.show();
    }

    public String getCurrentCity(){
        // Returns "" before the presenter exists; the search fragment uses an empty result to
        // decide whether to show its header row.
        if (mPresenter != null) {
            return ((CommunityManagerContract.CommunityManagerIPresenter) mPresenter).getCityName();
        }
        return "";
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight(Activity activity) {
        // Stays -1 when the platform's status_bar_height dimen is not found; the caller replaces
        // any value of 0 or less with 32dp.
        int statusBarHeight = -1;
        //获取status_bar_height资源的ID
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }
}
