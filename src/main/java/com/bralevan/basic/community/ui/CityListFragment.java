/*
 * Shows a city picker: a list of cities fetched through the community presenter, a header with the
 * current city, a relocate button and six fixed shortcut cities, plus a side letter bar and a
 * floating letter title. Each onResume asks the presenter for the city list, and its showResult
 * callback rebuilds the adapter, the section positions and the letter bar from the reply. A tap on
 * a city, a shortcut or the relocate button is handed to the host activity, but only when that
 * activity is a CommunityManagerActivityNew.
 */
package com.bralevan.basic.community.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.view.widget.MyLetterListView;
import com.bralevan.basic.R;
import com.bralevan.basic.community.adapter.CityListAdapter;
import com.bralevan.common.base.BaseFragment;
import com.bralevan.model.basic.owner.model.CityInfo;
import com.bralevan.model.basic.owner.model.CityListInfo;
import com.bralevan.presenter.basic.commuity.contract.CommunityManagerContract;
import com.bralevan.presenter.basic.commuity.presenter.CommunityManagerPresenter;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.List;

public class CityListFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * The anonymous view is the presenter's only way back into this fragment, so the list, adapter
	 * and letter bar change only from its two callbacks.
	 */
	protected CommunityManagerContract.CommunityManagerIPresenter createCommunityPresenter() {
		return new CommunityManagerPresenter(
				new CommunityManagerContract.CommunityManagerView(this) {
					@Override
					public void showResult(IResponse response) {
						// The list is cleared before the result code is checked, so a failed reply
						// or an empty city list leaves an empty list rather than stale cities.
						cities.clear();
						// Only result code 0 has its data read; any other code shows its
						// description as a message.
						if (response.getResultCode() == 0) {
							CityListInfo result = (CityListInfo) response.getResultData();
							if (result != null && result.cityList != null && result.cityList.size() > 0) {
								cities.addAll(result.cityList);
								// The letter bar is raised and shown only when at least one city
								// came back; otherwise it is hidden.
								letterListView.bringToFront();
								letterListView.setVisibility(View.VISIBLE);
							} else {
								letterListView.setVisibility(View.GONE);
							}
						} else {
							CityListFragment.this.showMessage((CharSequence) response.getResultDesc());
						}
						// A new adapter is built on every reply, so sectionPositions and the bar
						// letters must be read from this adapter, which is done just below.
						adapter = new CityListAdapter(getActivity(), cities);
						adapter.setItemClickListener(cityClickListener);
						listView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						// The scroll listener indexes this array from 0 to 25, one slot per entry
						// of LETTERS, so it needs at least 26 entries.
						sectionPositions = adapter.getLetterIndex();
						letterListView.setZMList(adapter.getSectionLetters());
					}
					@Override
					public void showLoadError() {
						letterListView.setVisibility(View.GONE);
					}
				});
	}
	
	/**
	 * Index i matches slot i of sectionPositions when the floating title is chosen.
	 */
	private static final String[] LETTERS = new String[] { "A", "B", "C", "D",
		"E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
		"R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private ListView listView;
	private ArrayList<CityInfo> cities = new ArrayList<CityInfo>();
	private CityListAdapter adapter;
	private TextView cityTitleView, curCityView;

	/**
	 * Adapter positions where each letter's section starts, taken from the adapter in showResult;
	 * the scroll listener treats 0 as "no section" for every letter but A.
	 */
	private int[] sectionPositions;

	private CityListAdapter.CityClickListener cityClickListener = new CityListAdapter.CityClickListener() {

		@Override
		public void onCityClick(View view) {
			// The row view carries its CityInfo as its tag, which is what identifies the tapped
			// city.
			CityInfo cityInfo = (CityInfo) view.getTag();
			if(getActivity()!=null && getActivity() instanceof CommunityManagerActivityNew){
				((CommunityManagerActivityNew) getActivity())
						.onCitySelected(cityInfo.name, cityInfo.code);
			}
		}
	};

	private MyLetterListView letterListView;

	private MyLetterListView.LetterTouchListener letterTouchListener = new MyLetterListView.LetterTouchListener() {

		@Override
		public void onTouchReleased() {
		}

		@Override
		public void onLetterTouched(String letter, int index) {
			// The first item whose name equals the touched letter is taken as that letter's
			// position; nothing scrolls if none matches.
			List<CityInfo> citys = adapter.getItems();
			if (citys != null) {
				for (int i = 0; i < citys.size(); i++) {
					CityInfo city = citys.get(i);
					if (letter.equals(city.name)) {
						// The header view takes list position 0, so adapter item i sits at list
						// position i + 1.
						listView.setSelectionFromTop(i + 1, 0);
						return;
					}
				}
			}
		}
	};

	// 滚动时在顶部显示第一个可见条目所属的字母
	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState
					|| AbsListView.OnScrollListener.SCROLL_STATE_FLING == scrollState) {
				listView.getFirstVisiblePosition();
			}
		}

		// Picks the title letter for the top visible row, or hides the title while the header is
		// still the first visible row.
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if(firstVisibleItem > 0){
				cityTitleView.setVisibility(View.VISIBLE);
				cityTitleView.bringToFront();
				// Letters are tried from Z down to A, so the last section starting at or before
				// the top row wins; the + 1 skips the header. For example, with B's section at
				// adapter position 5 and firstVisibleItem 6, every check from Z to C fails and "B"
				// is shown.
				if(firstVisibleItem >= sectionPositions[25] + 1 && sectionPositions[25] != 0){
					cityTitleView.setText(LETTERS[25]);
				}else if(firstVisibleItem >= sectionPositions[24] + 1 && sectionPositions[24] != 0){
					cityTitleView.setText(LETTERS[24]);
				}else if(firstVisibleItem >= sectionPositions[23] + 1 && sectionPositions[23] != 0){
					cityTitleView.setText(LETTERS[23]);
				}else if(firstVisibleItem >= sectionPositions[22] + 1 && sectionPositions[22] != 0){
					cityTitleView.setText(LETTERS[22]);
				}else if(firstVisibleItem >= sectionPositions[21] + 1 && sectionPositions[21] != 0){
					cityTitleView.setText(LETTERS[21]);
				}else if(firstVisibleItem >= sectionPositions[20] + 1 && sectionPositions[20] != 0){
					cityTitleView.setText(LETTERS[20]);
				}else if(firstVisibleItem >= sectionPositions[19] + 1 && sectionPositions[19] != 0){
					cityTitleView.setText(LETTERS[19]);
				}else if(firstVisibleItem >= sectionPositions[18] + 1 && sectionPositions[18] != 0){
					cityTitleView.setText(LETTERS[18]);
				}else if(firstVisibleItem >= sectionPositions[17] + 1 && sectionPositions[17] != 0){
					cityTitleView.setText(LETTERS[17]);
				}else if(firstVisibleItem >= sectionPositions[16] + 1 && sectionPositions[16] != 0){
					cityTitleView.setText(LETTERS[16]);
				}else if(firstVisibleItem >= sectionPositions[15] + 1 && sectionPositions[15] != 0){
					cityTitleView.setText(LETTERS[15]);
				}else if(firstVisibleItem >= sectionPositions[14] + 1 && sectionPositions[14] != 0){
					cityTitleView.setText(LETTERS[14]);
				}else if(firstVisibleItem >= sectionPositions[13] + 1 && sectionPositions[13] != 0){
					cityTitleView.setText(LETTERS[13]);
				}else if(firstVisibleItem >= sectionPositions[12] + 1 && sectionPositions[12] != 0){
					cityTitleView.setText(LETTERS[12]);
				}else if(firstVisibleItem >= sectionPositions[11] + 1 && sectionPositions[11] != 0){
					cityTitleView.setText(LETTERS[11]);
				}else if(firstVisibleItem >= sectionPositions[10] + 1 && sectionPositions[10] != 0){
					cityTitleView.setText(LETTERS[10]);
				}else if(firstVisibleItem >= sectionPositions[9] + 1 && sectionPositions[9] != 0){
					cityTitleView.setText(LETTERS[9]);
				}else if(firstVisibleItem >= sectionPositions[8]  + 1 && sectionPositions[8] != 0){
					cityTitleView.setText(LETTERS[8]);
				}else if(firstVisibleItem >= sectionPositions[7]  + 1 && sectionPositions[7] != 0){
					cityTitleView.setText(LETTERS[7]);
				}else if(firstVisibleItem >= sectionPositions[6]  + 1 && sectionPositions[6] != 0){
					cityTitleView.setText(LETTERS[6]);
				}else if(firstVisibleItem >= sectionPositions[5]  + 1 && sectionPositions[5] != 0){
					cityTitleView.setText(LETTERS[5]);
				}else if(firstVisibleItem >= sectionPositions[4] + 1 && sectionPositions[4] != 0){
					cityTitleView.setText(LETTERS[4]);
				}else if(firstVisibleItem >= sectionPositions[3] + 1 && sectionPositions[3] != 0){
					cityTitleView.setText(LETTERS[3]);
				}else if(firstVisibleItem >= sectionPositions[2] + 1 && sectionPositions[2] != 0){
					cityTitleView.setText(LETTERS[2]);
				}else if(firstVisibleItem >= sectionPositions[1] + 1 && sectionPositions[1] != 0){
					cityTitleView.setText(LETTERS[1]);
				}else if(firstVisibleItem >= sectionPositions[0] + 1){
					cityTitleView.setText(LETTERS[0]);
				}
			}else{
				cityTitleView.setVisibility(View.GONE);
			}
		
		}
    };

	
	@Override
	protected IBasePresenter createPresenter() {
		// Delegates so the base class keeps the presenter built by createCommunityPresenter, which
		// refreshCurrentCity casts back to the contract type.
		return createCommunityPresenter();
	}
	@Override
	protected int getLayoutId() {
		return R.layout.city_list_fragment;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);

		cityTitleView = (TextView) this
				.findView(R.id.item_title_top);
		// Hidden at start, since the list opens with the header at the top.
		cityTitleView.setVisibility(View.GONE);

		// The header is inflated without a parent; the list becomes its parent through
		// addHeaderView.
		View headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.city_list_header, null);
		curCityView = (TextView) headerView.findViewById(R.id.cur_city_citylist);

		TextView relocalBtn = (TextView) headerView
				.findViewById(R.id.re_locat);
		relocalBtn.setOnClickListener(this);
		TextView city_sz = (TextView) headerView
				.findViewById(R.id.city_sz);
		TextView city_wh = (TextView) headerView
				.findViewById(R.id.city_wh);
		TextView city_cs = (TextView) headerView
				.findViewById(R.id.city_cs);
		TextView city_cd = (TextView) headerView
				.findViewById(R.id.city_cd);
		TextView city_gz = (TextView) headerView
				.findViewById(R.id.city_gz);
		TextView city_fs = (TextView) headerView
				.findViewById(R.id.city_fs);
		
		city_sz.setOnClickListener(this);
		city_wh.setOnClickListener(this);
		city_cs.setOnClickListener(this);
		city_cd.setOnClickListener(this);
		city_gz.setOnClickListener(this);
		city_fs.setOnClickListener(this);

		listView = (ListView) findView(R.id.list_citylist);
		// The header is added before setAdapter, which older Android versions require for header
		// views.
		listView.addHeaderView(headerView);
		listView.setOnScrollListener(scrollListener);
		// This first adapter wraps the still-empty list until showResult replaces it.
		adapter = new CityListAdapter(getActivity(), cities);
		adapter.setItemClickListener(cityClickListener);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		// The letter bar is wired here but stays as the layout left it until showResult sets its
		// visibility.
		letterListView = (MyLetterListView) findView(R.id.letterlist);
		letterListView.setOnLetterTouchListener(letterTouchListener);
	}

	/**
	 * Left empty; loading starts from onResume through refreshCurrentCity.
	 */
	@Override
	protected void loadData() {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the city list is fetched again each time the fragment returns.
		refreshCurrentCity();
	}

	private void refreshCurrentCity() {
		CommunityManagerContract.CommunityManagerIPresenter ip = (CommunityManagerContract.CommunityManagerIPresenter) presenter;
		ip.loadCityList();
		// Stays empty when the fragment is detached, which falls through to the default text
		// below.
		String curCityName = "";
		if(getActivity() != null){
			curCityName = ((CommunityManagerActivityNew) getActivity()).getCityName();
		}

		// A non-empty name is shown after a fixed label; otherwise the resource string is used.
		if (!TextUtils.isEmpty(curCityName)) {
			curCityView.setText("当前定位城市：" + curCityName);
		} else {
			curCityView.setText(getActivity().getResources().getString(R.string.cur_city_citylist_fragment));
		}
	}

	@Override
	public void onClick(View v) {
		// All clicks are ignored unless the host is a CommunityManagerActivityNew.
		int id = v.getId();
		if(getActivity() != null && getActivity() instanceof CommunityManagerActivityNew){
			// Relocating asks the activity to show its location permission dialog; each shortcut
			// passes a fixed name and code pair straight to onCitySelected.
			if (R.id.re_locat == id) {
				((CommunityManagerActivityNew) getActivity()).showLocationPermissionDialog(true);
			} else if (R.id.city_sz == id) {
				((CommunityManagerActivityNew) getActivity())
						.onCitySelected("深圳市", "340");
			} else if (R.id.city_wh == id) {
				((CommunityManagerActivityNew) getActivity())
						.onCitySelected("武汉市", "218");
			} else if (R.id.city_cs == id) {
				((CommunityManagerActivityNew) getActivity())
						.onCitySelected("长沙市", "158");
			} else if (R.id.city_cd == id) {
				((CommunityManagerActivityNew) getActivity())
						.onCitySelected("成都市", "75");
			} else if (R.id.city_gz == id) {
				((CommunityManagerActivityNew) getActivity())
						.onCitySelected("广州市", "257");
			} else if (R.id.city_fs == id) {
				((CommunityManagerActivityNew) getActivity())
						.onCitySelected("佛山市", "138");
			}
		}
	}

	//在列表头部显示当前城市
	public void setCurrentCityText(String actureCityName) {
		// The header view is created in initData, so a call made before that does nothing.
		if(curCityView != null){
			curCityView.setText(actureCityName);
		}

	}
	/**
	 * Left empty, so no loading indicator is shown while the list loads.
	 */
	@Override
	protected void showLoadingWithMessage(boolean cancelable, String message) {
	}

	@Override
	public void dismissLoading() {
	}
}
