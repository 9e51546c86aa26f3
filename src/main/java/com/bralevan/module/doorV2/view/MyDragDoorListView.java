/*
 * Shows access doors as slide-to-open rows: every door goes in allDoorLayout, and the chosen
 * common doors go in the inherited commonList above a drag bar. setDoorList is the entry point; it
 * stores the doors, rebuilds the full list, and restores the common doors saved in
 * CommonDoorPreferences, switching to common mode when any are saved. setMode sets editMode, which
 * later binds read to disable sliding and show drag handles. Touching a row's handle starts an
 * inherited drag, and DragViewCallback reports mode visibility, edit-state changes and door-open
 * slides.
 */
package com.bralevan.module.doorV2.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevan.R;
import com.bralevan.base.view.drag.CustomDragView;
import com.bralevan.base.view.slide.OnOpenListener;
import com.bralevan.base.view.slide.SlideButton;
import com.bralevan.model.hardware.door.model.AccessInfo;
import com.bralevan.model.hardware.door.preferences.CommonDoorPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 类描述：拖拽门列表的UI界面
 */
public class MyDragDoorListView extends CustomDragView {

	/** 列表的三种模式：隐藏模式、编辑模式、常用门模式 */
	public static final int MODE_HIDDEN = 0;
	public static final int MODE_EDIT = 1;
	public static final int MODE_COMMON = 2;

	private LinearLayout listContainer;
	private TextView commonHeaderView; // 常用门头部栏
	private TextView placeholderView;
	private Context context;
	private TextView tipView;
	/**
	 * True only between setMode(MODE_EDIT) and the next setMode call; read by every bind and by
	 * createItemLayout for handle visibility.
	 */
	private boolean editMode = false; // 编辑模式
	private DragViewCallback dragCallback; // 功能回调方法

	/**
	 * 类描述：功能回调接口，便于与外部的交互操作
	 */
	public interface DragViewCallback {

		/**
		 * 方法描述：模式切换时的回调
		 *
		 * @param v :
		 *            编辑模式下为View.VISIBLE，否则为View.GONE
		 */
		void onVisibilityChanged(int v);

		/**
		 * 方法描述：编辑状态变化时的回调
		 *
		 * @param flag
		 */
		void onInterceptChanged(boolean flag);

		/**
		 * 方法描述：列表中的item被滑动打开时的回调
		 *
		 * @param info
		 */
		void onDoorOpenClicked(AccessInfo info);
	}

	public MyDragDoorListView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public MyDragDoorListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public MyDragDoorListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	private void initViews() {
		// 添加一个动态视图
		commonHeaderView = new TextView(context);
		commonHeaderView.setPadding(
				(int) context.getResources()
						.getDimension(R.dimen.x30),
				(int) context.getResources()
						.getDimension(R.dimen.x30),
				0,
				(int) context.getResources()
						.getDimension(R.dimen.x30));
		commonHeaderView.setTextColor(context.getResources().getColor(
				R.color.gray1));
		commonHeaderView.setText(context.getResources().getString(
				R.string.common_door));
		commonHeaderView.setVisibility(View.GONE);
		// Inserted at index 0 so it sits above the rest of rootLayout; right after initViews,
		// getTopView returns this header.
		rootLayout.addView(commonHeaderView, 0);

		// dragBarLayout——拖拽条 tipView——拖拽条中文本控件
		tipView = new TextView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				(int) context.getResources().getDimension(
						R.dimen.x98));
		tipView.setLayoutParams(params);
		tipView.setTextColor(context.getResources().getColor(
				R.color.gray1));
		// commonList must already exist from the base constructor. editMode is still false here,
		// so the tip stays hidden and only its text is set.
		setTip(commonList.size());
		tipView.setTextAppearance(context, R.style.Txt_1_R_32);

		tipView.setGravity(Gravity.CENTER);
		// Index 1 places the tip after the bar's first child, so dragBarLayout must already hold
		// at least one child or addView throws.
		dragBarLayout.addView(tipView, 1);
		rootLayout.setPadding(0, 0, 0, (int) context.getResources().getDimension(R.dimen.x30));
	}

	public View getTopView() {
		return rootLayout.getChildAt(0);
	}

	public void setDoorList(ArrayList<AccessInfo> datas) {
		dataList = datas;
		// The mode is reset to hidden before rebuilding, so new rows are built with sliding
		// enabled and handles hidden; loadCommonDoors may then switch to common mode.
		setMode(MODE_HIDDEN);
		fillDoorList();
		loadCommonDoors();
	}

	/**
	 * 方法描述：缓存常用门列表数据展示到UI上，与此同时调整视图状态
	 */
	private void loadCommonDoors() {
		ArrayList<String> doorIds = CommonDoorPreferences.getInstance()
				.getCommonDoorIds();
		// The outer loop follows the saved ID order, so common doors keep that order, and IDs with
		// no matching door are dropped. Example: saved "12","5" with doors 5, 7, 12 gives [12, 5].
		if (doorIds.size() != 0) {
			ArrayList<AccessInfo> commonDoors = new ArrayList<AccessInfo>();
			for (String s : doorIds) {
				for (int i = 0; i < dataList.size(); i++) {
					AccessInfo temp = (AccessInfo) dataList.get(i);
					// doorId is compared as text through string concatenation, and each matching
					// door is added.
					if (s.equals("" + temp.doorId)) {
						commonDoors.add(temp);
					}
				}
			}
			setCommonList(commonDoors);
			setMode(MODE_COMMON);
		} else {
			setMode(MODE_HIDDEN);
		}
	}

	/**
	 * 方法描述：切换列表模式（隐藏、编辑、常用门），调整相应视图的展示状态并通知回调
	 */
	public void setMode(int mode) {
		// Reset first so only MODE_EDIT leaves editMode true; an unknown mode value skips all
		// three branches but still refreshes and reports GONE.
		editMode = false;
		if (mode == MODE_HIDDEN) {
			dragBarLayout.setVisibility(View.GONE);
			commonHeaderView.setVisibility(View.GONE);
			this.setOnLongClickEnable(false);
		} else if (mode == MODE_EDIT) {
			this.setOnLongClickEnable(true);
			dragBarLayout.setVisibility(View.VISIBLE);
			commonHeaderView.setVisibility(View.VISIBLE);
			editMode = true;
			enterEditMode();
			dragBarLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_common_dotted_radius));
		} else if (mode == MODE_COMMON) {
			dragBarLayout.setVisibility(View.VISIBLE);
			commonHeaderView.setVisibility(View.VISIBLE);
			exitEditMode();
			dragBarLayout.setBackgroundDrawable(null);
			this.setOnLongClickEnable(false);
		}
		// Runs in every mode after editMode is settled, so the rebound common rows pick up the new
		// slide and handle state.
		refreshCommonList();
		// Shows the tip whenever edit mode is on, whatever the count; onCountChanged later runs
		// setTip, which hides it when the count equals maxCommonCount.
		tipView.setVisibility(editMode == true ? View.VISIBLE : View.GONE);
		if (dragCallback != null) {
			dragCallback.onVisibilityChanged(editMode == true ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		View view = convertView;
		// Recycled rows reuse the ItemHolder stored in their tag; fresh rows get a new holder
		// whose layout becomes the row.
		if (view == null) {
			holder = new ItemHolder();
			view = holder.itemLayout;
			view.setTag(holder);
		} else {
			holder = (ItemHolder) view.getTag();
		}
		holder.bindPosition(position);
		return view;
	}

	protected void fillDoorList() {
		// Clears and rebuilds the list: one header TextView, then one row per door appended in
		// data order.
		allDoorLayout.removeAllViews();
		TextView headerView = new TextView(context);
		headerView.setPadding(0, (int) context.getResources()
				.getDimension(R.dimen.x60), 0,
				(int) context.getResources().getDimension(R.dimen.x30));
		headerView.setTextColor(context.getResources().getColor(
				R.color.gray1));
		headerView.setText(R.string.hardware_all_door);
		allDoorLayout.addView(headerView);
		for (int i = 0; i < dataList.size(); i++) {
			// Every row but the last gets the bottom margin; with three doors, the first two get
			// it.
			if (i == dataList.size() - 1) {
				addItemView(i, -1, false);
			} else {
				addItemView(i, -1, true);
			}
		}
	}

	public View createItemView(Object data) {
		View itemView = createItemLayout();
		// Data that is not an AccessInfo yields a bare layout with no name or open listener.
		if (data != null && data instanceof AccessInfo) {
			LinearLayout itemLayout = (LinearLayout) itemView;
			// Child 0 is the SlideButton, as built by createItemLayout.
			SlideButton button = (SlideButton) itemLayout.getChildAt(0);
			final AccessInfo entity = (AccessInfo) data;
			// 设置每一项被打开时的回调。
			button.setOnOpenListener(new OnOpenListener() {
				@Override
				public void onOpen(View v) {
					if (dragCallback != null) {
						dragCallback.onDoorOpenClicked(entity);
					}
				}

				@Override
				public void onRequestDisallowIntercept(boolean able) {
					// Passes the button's request on, so this view and the enclosing scroll
					// container stop intercepting during a slide.
					setRequestDisallowInterceptTouchEvent(able);
				}
			});
			button.setName(entity.name);
		}
		return itemView;
	}

	@Override
	public void bindItemView(View view, Object data) {
		// Views that are not LinearLayouts, or data that is not AccessInfo, are left untouched.
		if (view == null || !(view instanceof LinearLayout))
			return;
		if (data == null || !(data instanceof AccessInfo))
			return;
		LinearLayout itemLayout = (LinearLayout) view;
		for (int i = 0; i < itemLayout.getChildCount(); i++) {
			if (itemLayout.getChildAt(i) instanceof SlideButton) {
				AccessInfo entity = (AccessInfo) data;
				SlideButton button = (SlideButton) itemLayout.getChildAt(i);
				button.setName(entity.name);
				if (editMode) { // 编辑模式下配置不可打开
					button.setButtonSlideEnable(SlideButton.SlideStatus.SlideDisable); // 设置为编辑模式
				} else {
					button.setButtonSlideEnable(SlideButton.SlideStatus.SlideEnable); // 设置为普通模式
				}
			} else if (itemLayout.getChildAt(i) instanceof ImageView) {
				// 对于拖拽条里的图标进行显示
				itemLayout.getChildAt(i).setVisibility(editMode == true ? View.VISIBLE : View.GONE);
			}
		}
	}

	@Override
	protected void onCountChanged(int count) {
		setTip(count);
	}

	@Override
	protected void markCommonDoor(Object data) {
		if (data instanceof AccessInfo) {
			AccessInfo doorInfo = (AccessInfo) data;

			// Maps each flag to the flagName of the first door seen with that flag.
			Map<Integer, String> flagMap = new HashMap<Integer, String>();
			for (int i = 0; i < dataList.size(); i++) {
				if (!flagMap.containsKey(((AccessInfo) dataList.get(i)).flag)) {
					flagMap.put(((AccessInfo) dataList.get(i)).flag, ((AccessInfo) dataList.get(i)).flagName);
				}
			}

			// Iterates the keys only to find the one equal to the door's flag, so at most one
			// flagName is used.
			for (int flag : flagMap.keySet()) {
				if (doorInfo.flag == flag) {
					final String flagName = flagMap.get(flag);
					for (int j = 0; j < allDoorLayout.getChildCount(); j++) {
						// Looks for TextViews whose text equals that flagName; each match gets the
						// door's row inserted right after it.
						if ((allDoorLayout.getChildAt(j) instanceof TextView) && ((TextView) allDoorLayout.getChildAt(j)).getText().toString()
								.equals(flagName)) {
							for (int m = 0; m < dataList.size(); m++) {
								// Every data entry with the same doorId is inserted, so duplicated
								// IDs produce duplicate rows.
								if (doorInfo.doorId == ((AccessInfo) dataList.get(m)).doorId) {
									// No bottom margin when the row lands directly above another
									// TextView. Otherwise it gets a margin, including at the end,
									// where getChildAt returns null. Example: children [label,
									// row] get the new row at index 1 with a margin.
									if (allDoorLayout.getChildAt(j + 1) instanceof TextView) {
										addItemView(m, j + 1, false);
									} else {
										addItemView(m, j + 1, true);
									}
								}
							}
						}
					}
				}
			}
		}
	}

	private void addItemView(int index, int location, boolean isMargin) {
		View view = createItemView(dataList.get(index));
		view.setTag(dataList.get(index));
		if (view != null && (view instanceof LinearLayout)) {
			LinearLayout itemLayout = (LinearLayout) view;
			for (int i = 0; i < itemLayout.getChildCount(); i++) {
				// Finds the handle by the fixed ID set in createItemLayout.
				if (itemLayout.getChildAt(i).getId() == getDragViewId()) {
					itemLayout.getChildAt(i).setOnTouchListener(new OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							// A press on the handle starts dragging the whole row unless a drag is
							// already running, and consumes the press; other actions are not
							// consumed.
							if (event.getAction() == MotionEvent.ACTION_DOWN) {
								if (!isDragging) {
									startDrag(view);
								}
								return true;
							} else {
								return false;
							}
						}
					});
				}
				if (itemLayout.getChildAt(i) instanceof SlideButton) {
					SlideButton sb = (SlideButton) itemLayout.getChildAt(i);
					if (editMode) { // 编辑模式下不可打开门
						sb.setButtonSlideEnable(SlideButton.SlideStatus.SlideDisable);
					} else {
						sb.setButtonSlideEnable(SlideButton.SlideStatus.SlideEnable);
					}
				}
			}
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0,
				(int) context.getResources().getDimension(R.dimen.x24));
		// Rows without isMargin keep the default params from addView, so they have no bottom gap.
		if (isMargin) {
			view.setLayoutParams(params);
		}
		// -1 appends; any other value is an insertion index into allDoorLayout.
		if (-1 == location) {
			allDoorLayout.addView(view);
		} else {
			allDoorLayout.addView(view, location);
		}
	}

	private void setRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		// Both this view and scrollParent must stop intercepting, otherwise a horizontal slide
		// could be taken over by the scroll.
		requestDisallowInterceptTouchEvent(disallowIntercept); // 当前的list
		scrollParent.requestDisallowInterceptTouchEvent(disallowIntercept);
	}

	private LinearLayout createItemLayout() {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		SlideButton slideButton = new SlideButton(context);
		// Weight 1 lets the button take the width left over after the drag handle.
		slideButton.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				1));
		layout.addView(slideButton);

		// 侧边拖拽图标
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		ImageView dragView = new ImageView(context);
		// Visibility reflects editMode when the row is built; bindItemView and bindPosition update
		// it later.
		dragView.setVisibility(editMode == true ? View.VISIBLE : View.GONE);
		dragView.setPadding((int) context.getResources()
				.getDimension(R.dimen.x30), 10, 0, 10);
		dragView.setLayoutParams(params);
		dragView.setImageResource(R.drawable.btn_list_drag);
		layout.addView(dragView);
		layout.setBackgroundColor(Color.WHITE);
		// addItemView locates the handle by this ID.
		dragView.setId(getDragViewId()); // 为拖拽图标的ID赋值
		return layout;
	}

	@Override
	protected int getDragViewId() {
		return 0x00110001;
	}

	public void setDragViewCallBackInterface(DragViewCallback callback) {
		dragCallback = callback;
	}

	/**
	 * 根据常用门数量更新拖拽条中的提示文本
	 */
	private void setTip(int mCommonDoorCount) {
		if (tipView == null)
			return;
		// Visible only in edit mode while the count differs from maxCommonCount.
		tipView.setVisibility(editMode == true && mCommonDoorCount != maxCommonCount ? View.VISIBLE
				: View.GONE);
		// Zero gives the drag-here prompt. One or two show how many remain; for example, with
		// maxCommonCount 3, a count of 1 shows 2. Other counts keep the previous text.
		if (mCommonDoorCount == 0) {
			tipView.setText(Html.fromHtml(
					"<font color='#333333' >请将常用门拖拽到此处<br>最多3个"
							+ "</font>"
					));
		} else if (mCommonDoorCount == 1
				|| mCommonDoorCount == 2) {
			tipView.setText(Html.fromHtml(
					"<font color='#333333' >还可以添加" + (maxCommonCount - mCommonDoorCount)
							+ "个"
							+ "</font>"
							+ "<font color='#999999' >（长按可移除）</font>"
					));
		}
	}

	@Override
	protected void onEditModeChanged(boolean enable) {
		// 编辑模式状态回调
		if (dragCallback != null) {
			// Forwards the inherited edit-state change to the host unchanged.
			dragCallback.onInterceptChanged(enable);
		}
	}

	/**
	 * Holds one row layout for the common list; getItemView keeps the holder in the row's tag for
	 * reuse.
	 */
	class ItemHolder {
		LinearLayout itemLayout;

		public ItemHolder() {
			itemLayout = createItemLayout();
		}

		public void bindPosition(final int pos) {
			// Rows are bound from commonList, not dataList.
			Object item = commonList.get(pos);
			if (item != null && item instanceof AccessInfo) {
				if (editMode) {
					// The first row has no top padding; later rows get x20 in edit mode and x24
					// otherwise.
					if (pos == 0) {
						itemLayout.setPadding(0, 0, 0, 0);
					} else {
						itemLayout.setPadding(0, (int) context.getResources()
								.getDimension(R.dimen.x20), 0, 0);
					}
				} else {
					if (pos == 0) {
						itemLayout.setPadding(0, 0, 0, 0);
					} else {
						itemLayout.setPadding(0, (int) context.getResources()
								.getDimension(R.dimen.x24), 0, 0);
					}
				}
				for (int i = 0; i < itemLayout.getChildCount(); i++) {
					if (itemLayout.getChildAt(i) instanceof SlideButton) {
						final AccessInfo entity = (AccessInfo) item;
						SlideButton button = (SlideButton) itemLayout
								.getChildAt(i);
						button.setName(entity.name);
						button.setLayoutParams(new LinearLayout.LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT, 1));
						// Set again on every bind because a recycled row may now show a different
						// door.
						button.setOnOpenListener(new OnOpenListener() {
							@Override
							public void onOpen(View v) {
								if (dragCallback != null) {
									dragCallback.onDoorOpenClicked(entity);
								}
							}

							@Override
							public void onRequestDisallowIntercept(boolean able) {
								setRequestDisallowInterceptTouchEvent(able);
							}
						});
						if (editMode) { // 编辑模式下不可打开门
							button.setButtonSlideEnable(SlideButton.SlideStatus.SlideDisable); // 设置为编辑模式
						} else {
							button.setButtonSlideEnable(SlideButton.SlideStatus.SlideEnable); // 设置为普通模式
						}
					} else if (itemLayout.getChildAt(i) instanceof ImageView) {
						itemLayout.getChildAt(i).setVisibility(
								editMode == true ? View.VISIBLE : View.GONE);
					}
				}
			}
		}
	}

	/**
	 * Returns the inherited list itself, so changes made by callers reach the view's data.
	 */
	public ArrayList getCommonList() {
		return commonList;
	}

}
