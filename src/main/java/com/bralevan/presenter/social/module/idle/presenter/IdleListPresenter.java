/*
 * Drives a paged list of idle items and the actions around it: loading categories, list pages,
 * publish scopes and publishable types, changing an item's status, toggling likes, and refreshing
 * or removing the item the user last tapped. Each action builds a parameter map, hands it to the
 * IdleListModelImp returned by createIdleListModel, and reports the asynchronous result to the
 * view through handler callbacks. idleList and pageInfo are shared state: loadIdleList writes
 * them, loadNextPage reads pageInfo, like and unlike change items in place, and the view reads
 * both through the getters. refreshSelectedIdle and removeSelectedIdle act only after
 * setSelectedPosition has stored an index.
 */
package com.bralevan.presenter.social.module.idle.presenter;

import android.text.TextUtils;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.mvp.ResultHandler;
import com.bralevan.model.base.enums.BbsBussEnums;
import com.bralevan.model.base.enums.UGCTypeEnums;
import com.bralevan.model.base.preferences.UHomeCommonPreferences;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.common.enums.BbsOperationEnums;
import com.bralevan.model.common.model.PageInfo;
import com.bralevan.model.common.model.PushScopeInfo;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.model.social.base.model.AddTypeDialogInfo;
import com.bralevan.model.social.module.idle.enums.IdleTypeEnums;
import com.bralevan.model.social.module.idle.imp.IdleListModelImp;
import com.bralevan.model.social.module.idle.model.IdleTypeInfo;
import com.bralevan.model.social.module.idle.model.IdleVo;
import com.bralevan.model.social.module.idle.model.IdleVoListInfo;
import com.bralevan.presenter.R;
import com.bralevan.presenter.social.callback.IntegralGrant;
import com.bralevan.presenter.social.module.idle.contract.IdleListViewContract;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 闲置列表的Presenter
 */
public class IdleListPresenter extends BasePresenter implements IdleListViewContract.IdleListPresenterApi {
	/**
	 * Stored as given; getTypeId turns null or empty into "" before it is sent.
	 */
	private String typeId;
	private String lastQuery;

	/**
	 * Holds every page received so far: a response for page 1 replaces the contents, later pages
	 * are appended. getIdleList returns this same instance, so the view sees later changes without
	 * another call.
	 */
	private List<IdleVo> idleList = new ArrayList<IdleVo>();
	/**
	 * Records the page number and total page count from the last successful list response;
	 * loadNextPage compares the two to decide whether another page exists.
	 */
	private PageInfo pageInfo = new PageInfo();

	// 发布领域的集合
	private ArrayList<PushScopeInfo> pushScopes = new ArrayList<>();

	/**
	 * Delegates to createIdleListModel, so a subclass overrides that factory instead of this hook.
	 * Every request method casts mModel to IdleListModelImp, so the model must be of that type.
	 */
	@Override
	protected BaseModel createModel() {
		return createIdleListModel();
	}

	public IdleListPresenter(IdleListViewContract.IdleListView view) {
		super(view);
	}

	/**
	 * Overridable factory; it must return an IdleListModelImp or a subclass of it, because every
	 * request casts mModel to that type.
	 */
	protected IdleListModelImp createIdleListModel() {
		return new IdleListModelImp();
	}

	/**
	 * 获取闲置分类数据
	 */
	@Override
	public void loadIdleTypes() {
		((IdleListViewContract.IdleListView)mView).showLoading();
		((IdleListModelImp) mModel).loadIdleTypeList(new ObjectResultHandler<ArrayList<IdleTypeInfo>>() {

			// Runs for each outcome, so the loading indicator is dismissed whether the request
			// succeeds, comes back empty or fails; super is called first so the base handler still
			// processes the response.
			@Override
			public void onRequestDone(com.framework.lib.net.model.IRequest request, com.framework.lib.net.model.IResponse response) {
				super.onRequestDone(request, response);
				((IdleListViewContract.IdleListView)mView).dismissLoading();
			}

			@Override
			public void onDataReceived(ArrayList<IdleTypeInfo> datas) {
				((IdleListViewContract.IdleListView)mView).showTypes(datas);
			}

			// Server errors, empty results and transport failures all lead to the same
			// onLoadTypesFailed call, so the view cannot tell them apart.
			@Override
			public void onServerError(int code, String desc) {
				((IdleListViewContract.IdleListView) mView).onLoadTypesFailed();
			}

			@Override
			public void onEmptyResult(String desc) {
				((IdleListViewContract.IdleListView) mView).onLoadTypesFailed();
			}

			@Override
			public void onFailed(int code, String desc) {
				((IdleListViewContract.IdleListView) mView).onLoadTypesFailed();
			}

		});
	}

	/**
	 * 加载指定页的闲置列表
	 *
	 * @param pageNo
	 *            页数
	 */
	@Override
	public void loadIdleList(final String pageNo) {
		
		// Only the first page shows the blocking loader; later pages rely on the pull-up
		// indicator, which onRequestDone finishes.
		if ("1".equals(pageNo)) {
			((IdleListViewContract.IdleListView)mView).showLoading();
		}

		Map<String, String> params = new HashMap<String, String>();

		// getTypeId sends "" when no category is selected.
		params.put("typeId", getTypeId());
		params.put("scopeId", getScopeId());
		params.put("pageNo", pageNo);
		// The page size is fixed at 20; loadNextPage relies on the server's totalPage instead of
		// counting items.
		params.put("pageLimit", "20");
		// cityId comes from the stored user info at the moment of the request.
		params.put("cityId", UserInfoPreferences.getInstance().getUserInfo().cityId);
		((IdleListModelImp) mModel).loadIdleList(params, new ObjectResultHandler<IdleVoListInfo>() {

			@Override
			public void onDataReceived(IdleVoListInfo data) {
				// Paging state is taken from the response, not from the requested pageNo. Example:
				// a reply with pageNo 1 and totalPage 3 clears the list before adding its items; a
				// later reply with pageNo 2 appends after them.
				pageInfo.pageNo = data.pageNo;
				pageInfo.totalPage = data.totalPage;
				// Clearing on page 1 makes a pull-down refresh replace the list instead of
				// appending duplicates.
				if (1 == pageInfo.pageNo) {
					idleList.clear();
				}
				idleList.addAll(data.idleList);
				((IdleListViewContract.IdleListView)mView).onIdleListChanged();

			}

			// On error the loader is hidden and the server's description is shown; idleList and
			// pageInfo keep their previous values.
			@Override
			public void onServerError(int code, String desc) {
				((IdleListViewContract.IdleListView)mView).hideLoading();
				((IdleListViewContract.IdleListView) mView).showToast(desc);
			}

			// An empty result shows the empty view and leaves idleList and pageInfo untouched.
			@Override
			public void onEmptyResult(String desc) {
				((IdleListViewContract.IdleListView)mView).showEmptyView();
			}

			@Override
			public void onFailed(int code, String desc) {
				((IdleListViewContract.IdleListView)mView).hideLoading();
				((IdleListViewContract.IdleListView) mView).showToast(desc);
			}

			@Override
			public void onRequestDone(com.framework.lib.net.model.IRequest request, com.framework.lib.net.model.IResponse response) {
				super.onRequestDone(request, response);
				((IdleListViewContract.IdleListView) mView).dismissLoading();

				// Branches on the requested pageNo string captured by the closure, so the pull
				// indicator that started the request is the one finished.
				if ("1".equals(pageNo)) {
					((IdleListViewContract.IdleListView) mView).onPullDownRefreshComplete();
				} else {
					((IdleListViewContract.IdleListView) mView).onPullUpRefreshComplete();
				}

			}

		});
	}

	/**
	 * Read from common preferences on every call, so a scope change applies to the next list
	 * request.
	 */
	private String getScopeId(){
		return UHomeCommonPreferences.getInstance().getIdleListTag();
	}

	/**
	 * Fetches publishable types with the fixed code "market_type" and passes them to showAddTypes;
	 * errors become toasts.
	 */
	@Override
	public void loadAddIdleTypes() {
		// 发闲置前先获取可发布的类型列表
		((IdleListViewContract.IdleListView) mView).showLoading();
		Map<String, String> params = new HashMap<String, String>();
		params.put("code", "market_type");
		((IdleListModelImp) mModel).loadAddIdleTypeList(params, new ObjectResultHandler<List<AddTypeDialogInfo>>() {

			@Override
			public void onRequestDone(IRequest request, IResponse response) {
				super.onRequestDone(request, response);
				((IdleListViewContract.IdleListView) mView).dismissLoading();
			}

			@Override
			public void onDataReceived(List<AddTypeDialogInfo> data) {
				((IdleListViewContract.IdleListView) mView).showAddTypes(data);
			}

			@Override
			public void onServerError(int code, String desc) {
				((IdleListViewContract.IdleListView) mView).showToast(desc);
			}

			@Override
			public void onFailed(int code, String desc) {
				((IdleListViewContract.IdleListView) mView).showToast(desc);
			}

			// Nothing is shown on an empty result; onRequestDone still dismisses the loader.
			@Override
			public void onEmptyResult(String desc) {
			}

		});

	}

	/**
	 * Sends the goods id and new status; objType is passed to the model apart from the map, and
	 * the handler is an IntegralGrant bound to the view.
	 */
	@Override
	public void updateIdleStatus(final String goodsId, final String status, String objType) {
		((IdleListViewContract.IdleListView) mView).showLoading();
		Map<String, String> params = new HashMap<String, String>();
		params.put("goodsId", goodsId);
		params.put("status", status);
		((IdleListModelImp) mModel).updateIdleStatus(params, objType, new IntegralGrant<Object>(mView) {

			@Override
			public void onRequestDone(IRequest request, IResponse response) {
				super.onRequestDone(request, response);
				
				((IdleListViewContract.IdleListView) mView).dismissLoading();
				// For result code 0, the server's result description is toasted unless status is
				// null, empty or "3"; onDataReceived applies the same status condition to its own
				// "操作成功!" toast.
				if (response.getResultCode() == 0) {
					if (status != null && !TextUtils.isEmpty(status) && !"3".equals(status)) {
						((IdleListViewContract.IdleListView) mView).showToast(response.getResultDesc());
					}
				}
			}

			@Override
			public void onDataReceived(Object data) {
				if (status != null && !TextUtils.isEmpty(status) && !"3".equals(status)) {
					((IdleListViewContract.IdleListView) mView).showToast("操作成功!");
				}
			}

			@Override
			public void onServerError(int code, String desc) {
				((IdleListViewContract.IdleListView) mView).showToast(desc);
			}

			@Override
			public void onFailed(int code, String desc) {
				((IdleListViewContract.IdleListView) mView).showToast(desc);
			}

			@Override
			public void onEmptyResult(String desc) {
			}

		});
	}

	/**
	 * Returns the live list, not a copy; callers see and share every later change.
	 */
	@Override
	public List<IdleVo> getIdleList() {
		return idleList;
	}

	@Override
	public PageInfo getPageInfo() {
		return pageInfo;
	}

	@Override
	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	/**
	 * Never returns null: null or empty typeId becomes "".
	 */
	@Override
	public String getTypeId() {
		return TextUtils.isEmpty(typeId) ? "" : typeId;
	}

	/**
	 * Example: with pageNo 2 and totalPage 5, page "3" is requested; with pageNo 5 and totalPage 5
	 * the no-more-data toast is shown and the pull-up indicator is ended at once.
	 */
	@Override
	public void loadNextPage() {
		PageInfo pageInfo = getPageInfo();
		if (pageInfo.pageNo < pageInfo.totalPage) {
			loadIdleList(String.valueOf(pageInfo.pageNo + 1));
		} else {
			((IdleListViewContract.IdleListView) mView).showToast(R.string.no_more_data);
			((IdleListViewContract.IdleListView) mView).onPullUpRefreshComplete();
		}
	}

	@Override
	public void setSortOrder(String direction) {
		lastQuery = direction;
	}

	/**
	 * Unlike the other loaders this one shows no loading indicator and uses ResultHandler, whose
	 * onDataReceived also receives a showMsgType string.
	 */
	@Override
	public void loadPublishScopes() {
		((IdleListModelImp) mModel).loadPublishScope(new ResultHandler<List<PushScopeInfo>>() {

			@Override
			public void onServerError(int code, String desc) {
				((IdleListViewContract.IdleListView)mView).showToast(desc);
			}

			@Override
			public void onFailed(int code, String desc) {
				((IdleListViewContract.IdleListView)mView).showToast(desc);
			}

			@Override
			public void onDataReceived(List<PushScopeInfo> data,
										String showMsgType) {
				// Cleared before refilling so repeated loads do not duplicate scopes;
				// getPushScopes returns this same list.
				pushScopes.clear();
				if (data.size() > 0) {
					for(PushScopeInfo info: data) {
						// Entries with scopeType "3" are marked chosen and their description is
						// sent to onScopeChosen, once for each matching entry.
						if ("3".equals(info.scopeType)) {
							info.isChosed = true;
							((IdleListViewContract.IdleListView)mView).onScopeChosen(info.scopeDesc);
						}
						pushScopes.add(info);
					}
				}
				// onPushScopesLoaded is called only when at least one scope was received.
				if (pushScopes != null && pushScopes.size() > 0) {
					((IdleListViewContract.IdleListView)mView).onPushScopesLoaded();
				}

			}
		});
	}

	@Override
	public ArrayList<PushScopeInfo> getPushScopes() {
		return pushScopes;
	}

	/**
	 * 点赞或取消点赞
	 */
	@Override
	public void toggleLikeIdle(IdleVo vo) {
		// Maps the item's type to the business type used by the praise calls; a type that matches
		// none of the four leaves objType as "".
		String objType = "";
		if (String.valueOf(IdleTypeEnums.SECONDE_HAND.value()).equals(vo.type)) {
			objType = String.valueOf(BbsBussEnums.IDLE_SECOND.value());
		} else if (String.valueOf(IdleTypeEnums.LEND.value()).equals(vo.type)) {
			objType = String.valueOf(BbsBussEnums.IDLE_LENT.value());
		}else if (String.valueOf(IdleTypeEnums.SMALLBUS.value()).equals(vo.type)) {
			objType = String.valueOf(BbsBussEnums.SMALBUS.value());
		}else if (String.valueOf(IdleTypeEnums.GIFT.value()).equals(vo.type)) {
			objType = String.valueOf(BbsBussEnums.GIFT.value());
		}
		// A positive isLike counts as liked, so the call removes the like; zero or negative adds
		// one.
		if (vo.isLike > 0) {
			unlikeIdle(vo,objType);
		} else {
			likeIdle(vo,objType);
		}
	}

	/**
	 * 点赞
	 */
	private void likeIdle(final IdleVo idle,String objType) {
		// Reads the current user for the id, nickname and a label such as "来自" + cityName + " " +
		// communityName; with cityName A and communityName B it becomes "来自A B".
		UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
		String communityName =  "来自" + userInfo.cityName + " " + userInfo.communityName;
		Map<String, String> params = new HashMap<String, String>();
		params.put("objId", String.valueOf(idle.goodsId));
		params.put("objType", objType);
		params.put("type", String.valueOf(BbsOperationEnums.PRAISE.value()));
		params.put("userId", userInfo.userId);
		params.put("objPicUrlForMsg", idle.img);
		params.put("objTitleForMsg", (idle.title));
		params.put("byReviewUserId", String.valueOf(idle.userId));
		params.put("communityName", communityName);
		// The parent fields repeat the item's id and objType, with isParent set to "1".
		params.put("parentObjId", String.valueOf(idle.goodsId));
		params.put("creator", (userInfo.nickName));
		params.put("parentObjType", objType);
		params.put("operationType", String.valueOf(UGCTypeEnums.IDLE.value()));
		params.put("isParent", "1");

		((IdleListModelImp) mModel).addPraise(params, new IntegralGrant(mView) {

			@Override
			public void onServerError(int code, String desc) {
				((IdleListViewContract.IdleListView) mView).showToast(desc);
			}

			@Override
			public void onFailed(int code, String desc) {
				((IdleListViewContract.IdleListView) mView).showToast(desc);
			}

			@Override
			public void onRequestDone(IRequest request, IResponse response) {
				super.onRequestDone(request, response);

				// Local state changes only when the result code is 0. The isLike guard keeps the
				// count from rising twice, for example when two like requests both succeed: the
				// first sets isLike to 1 and adds one to attenCount, the second changes nothing.
				if (response.getResultCode() == 0) {
					if (1 != idle.isLike) {
						idle.isLike = 1;
						idle.attenCount++;
						((IdleListViewContract.IdleListView) mView).onIdleListChanged();
					}
				}
			}

			@Override
			public void onDataReceived(Object data) {
			}

			@Override
			public void onEmptyResult(String desc) {
			}

		});

	}

	/**
	 * 取消点赞
	 */
	private void unlikeIdle(final IdleVo idle, String objType) {

		// Cancelling sends only the object, operation and user fields; the message and parent
		// fields used by likeIdle are left out.
		Map<String, String> params = new HashMap<String, String>();
		params.put("objId", String.valueOf(idle.goodsId));
		params.put("objType", objType);
		params.put("type", String.valueOf(BbsOperationEnums.PRAISE.value()));
		params.put("userId", UserInfoPreferences.getInstance().getUserInfo().userId);
		params.put("operationType", String.valueOf(UGCTypeEnums.IDLE.value()));

		((IdleListModelImp) mModel).cancelPraise(params, new IntegralGrant(mView) {
			@Override
			public void onServerError(int code, String desc) {
				((IdleListViewContract.IdleListView) mView).showToast(desc);
			}

			@Override
			public void onFailed(int code, String desc) {
				((IdleListViewContract.IdleListView) mView).showToast(desc);
			}

			@Override
			public void onRequestDone(IRequest request, IResponse response) {
				super.onRequestDone(request, response);

				// Mirrors likeIdle: on result code 0 an item still marked liked is set to 0 and
				// attenCount drops by one, and only once.
				if (response.getResultCode() == 0) {
					if (0 != idle.isLike) {
						idle.isLike = 0;
						idle.attenCount--;
						((IdleListViewContract.IdleListView) mView).onIdleListChanged();
					}
				}

			}

			@Override
			public void onDataReceived(Object data) {
			}

			@Override
			public void onEmptyResult(String desc) {
			}

		});
	}

	/**
	 *通过网络请求单个闲置 获取闲置的最新状态
	 */
	@Override
	public void refreshSelectedIdle() {
		// -1 means no item is selected, so no request is made.
		if (-1 == selectedPosition){
			return ;
		}
		// The index and the item are captured now, because the list may change before the response
		// arrives.
		final int position = selectedPosition;
		final IdleVo vo = idleList.get(position);
		Map<String, String> params = new HashMap<String, String>();
		// A null entry produces a request with no goodsId.
		if (vo != null){
			params.put("goodsId", String.valueOf(vo.goodsId));
		}

		((IdleListModelImp) mModel).loadSingleIdle(params, new ResultHandler<IdleVo>() {

					@Override
					public void onDataReceived(final IdleVo data, String showMsgType) {
						// This uses the position captured when the request was sent, and replaces
						// the entry only if that same item is still at that position.
						if (position < idleList.size() && idleList.get(position) == vo) {
							idleList.set(position, data);
						}
						((IdleListViewContract.IdleListView) mView).onIdleListChanged();
					}

					@Override
					public void onServerError(int code, String desc) {
						((IdleListViewContract.IdleListView) mView).showToast(desc);
					}

					@Override
					public void onFailed(int code, String desc) {
						((IdleListViewContract.IdleListView) mView).showToast(desc);
					}

				});
	}

	/**
	 * 记录当前被点击的闲置位置
	 */
	@Override
	public void setSelectedPosition(int position) {
		// Pass -1 to clear the selection.
		this.selectedPosition = position;
	}

	/**
	 * 从列表中移除当前被点击的闲置
	 */
	@Override
	public void removeSelectedIdle() {
		if (-1 == selectedPosition){
			return ;
		}
		// selectedPosition is an int, so List.remove(int) removes by index rather than by element.
		idleList.remove(selectedPosition);
		((IdleListViewContract.IdleListView) mView).onIdleListChanged();
	}

	// 记录当前被点击的闲置位置
	private int selectedPosition = -1;
}
