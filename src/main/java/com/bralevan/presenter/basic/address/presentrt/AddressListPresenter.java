/*
 * Keeps the user's delivery addresses in one list, which the view reads through getAddressList and
 * redraws on refreshList. loadAddressList replaces the list from the server and marks the
 * preselected entry. setDefaultAddress clears every other default flag, and deleteAddress moves
 * the default to the first remaining entry when the default address is removed. The two save
 * methods send the address at a list position for a prize record and finish the activity with
 * RESULT_OK on success. Their positions index into this list, so they must come from the list as
 * last loaded.
 */
package com.bralevan.presenter.basic.address.presentrt;

import android.app.Activity;
import android.content.Intent;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.mvp.ResultHandler;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.address.AddressListRequestModel;
import com.bralevan.model.basic.owner.model.AddressInfo;
import com.bralevan.model.basic.owner.model.WinningRecordDetailsInfo;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.presenter.R;
import com.bralevan.presenter.basic.address.contract.AddressListContract;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressListPresenter extends BasePresenter implements AddressListContract.AddressListPresenterApi {
	/**
	 * getAddressList returns this same instance, and this class only clears and refills it, so a
	 * view holding the reference sees each change once refreshList is called.
	 */
	ArrayList<AddressInfo> addressList = new ArrayList<>();
	/**
	 * Zero means no preselected address; any other value marks the list item with that id when the
	 * list loads.
	 */
	int selectedId = 0;

	public AddressListPresenter(AddressListContract.AddressListView mView) {
		super(mView);
	}

	protected AddressListRequestModel createRequestModel(){
		return new AddressListRequestModel();
	}

	@Override
	public List<AddressInfo> getAddressList() {
		return addressList;
	}

	@Override
	protected BaseModel createModel() {
		return createRequestModel();
	}

	@Override
	public void setSelectedId(int id) {
		this.selectedId = id;
	}

	@Override
	public void loadAddressList() {
		((AddressListContract.AddressListView) mView).buildLoading(true, R.string.loading);
		((AddressListRequestModel) mModel).loadAddressList(new ObjectResultHandler<ArrayList<AddressInfo>>() {
			@Override
			public void onDataReceived(ArrayList<AddressInfo> addresses) {
				// The list is cleared before the new addresses are added, so a reload replaces the
				// entries instead of appending to them.
				addressList.clear();
				addressList.addAll(addresses);
				// Example: with selectedId 5, the item whose id is 5 gets hasSelected; with
				// selectedId 0, nothing is marked.
				if (selectedId != 0) {
					for(AddressInfo item: addressList) {
						if (item.id == selectedId)
							item.hasSelected = true;
					}
				}
				((AddressListContract.AddressListView) mView).refreshList();
			}
			@Override
			public void onEmptyResult(String desc) {
				// An empty result also empties the local list so stale addresses are not redrawn;
				// a fixed toast follows.
				addressList.clear();
				((AddressListContract.AddressListView) mView).refreshList();
				((AddressListContract.AddressListView) mView).showToast("无配送地址");
			}

			@Override
			public void onServerError(int errorCode, String desc) {
				((AddressListContract.AddressListView) mView).showToast(desc);
			}

			@Override
			public void onFailed(int errorCode, String desc) {
				((AddressListContract.AddressListView) mView).showToast(desc);
			}

			// Loading is dismissed here for every completed request, apart from the data and error
			// callbacks.
			@Override
			public void onRequestDone(IRequest request, IResponse response) {
				((AddressListContract.AddressListView) mView).dismissLoading();
			}
		});
	}

	@Override
	public void saveWinningAddress(String recordId, int position) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("winnerId", recordId);
			// The user id is read from the stored user info. position must be a valid index into
			// addressList, or get throws IndexOutOfBoundsException.
			jsonObject.put("userId", UserInfoPreferences.getInstance().getUserInfo().userId);
			jsonObject.put("reciveName", addressList.get(position).consignee);
			jsonObject.put("reciveTel", addressList.get(position).consigneePhone);
			jsonObject.put("reciveAddr", addressList.get(position).addressInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		((AddressListRequestModel) mModel).saveWinngRecordAddress(jsonObject, new ObjectResultHandler<WinningRecordDetailsInfo>() {
			@Override
			public void onDataReceived(WinningRecordDetailsInfo details) {
				// The activity's own launch intent is returned as the result data, so the caller
				// gets back the extras it sent.
				Intent data = ((AddressListContract.AddressListView) mView).getActivity().getIntent();
				((AddressListContract.AddressListView) mView).getActivity().setResult(Activity.RESULT_OK, data);
				((AddressListContract.AddressListView) mView).getActivity().finish();
			}

			@Override
			public void onServerError(int errorCode, String desc) {
				((AddressListContract.AddressListView) mView).showToast(desc);
			}

			@Override
			public void onFailed(int errorCode, String desc) {
				((AddressListContract.AddressListView) mView).showToast(desc);
			}

			// An empty result finishes the screen without setting a result.
			@Override
			public void onEmptyResult(String desc) {
				((AddressListContract.AddressListView) mView).getActivity().finish();
			}
		});
	}

	@Override
	public void saveTaskWinningAddress(String taskId, int position) {
		// A position at or beyond the list size, or a null entry, sends nothing and shows no
		// message.
		if (addressList != null && addressList.size() > position) {
			AddressInfo info = addressList.get(position);
			if (info == null)
				return;
			((AddressListContract.AddressListView) mView).buildLoading(false, R.string.creating);
			HashMap<String, String> param = new HashMap<>();
			param.put("recordId", taskId);
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("addressee", info.consignee);
				jsonObject.put("tel", info.consigneePhone);
				jsonObject.put("address", info.addressInfo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The address fields travel as one JSON string in winnerDetail, with keys addressee,
			// tel and address, next to the plain recordId.
			param.put("winnerDetail", jsonObject.toString());
			((AddressListRequestModel) mModel).saveTaskWinningRecordAddress(param, new ResultHandler() {
				@Override
				public void onRequestDone(IRequest request, IResponse response) {
					// The base handler's onRequestDone runs first, and then loading is dismissed.
					super.onRequestDone(request, response);
					((AddressListContract.AddressListView) mView).dismissLoading();
				}

				@Override
				public void onDataReceived(Object data, String status) {
					Intent intent = ((AddressListContract.AddressListView) mView).getActivity().getIntent();
					((AddressListContract.AddressListView) mView).getActivity().setResult(Activity.RESULT_OK, intent);
					((AddressListContract.AddressListView) mView).getActivity().finish();
				}

				@Override
				public void onServerError(int errorCode, String desc) {
					((AddressListContract.AddressListView) mView).showToast(desc);
				}

				@Override
				public void onFailed(int errorCode, String desc) {
					((AddressListContract.AddressListView) mView).showToast(desc);
				}
			});
		}
	}

	@Override
	public void deleteAddress(int position) {
		((AddressListContract.AddressListView) mView).buildLoading(true, R.string.loading);
		HashMap<String, String> param = new HashMap<>();
		// The argument is sent unchanged as the "id" parameter.
		param.put("id", Integer.toString(position));
		((AddressListRequestModel) mModel).deleteAddress(param, new ObjectResultHandler() {
			@Override
			public void onRequestDone(IRequest request, IResponse response) {
				((AddressListContract.AddressListView) mView).dismissLoading();
				if (response != null) {
					// The deleted id is read back from the result data, which must be an integer
					// here. That id, not the argument, picks the entry removed from the local
					// list.
					int id = (int) response.getResultData();
					Iterator<AddressInfo> iterator = addressList.iterator();
					boolean isDefault = false;
					while (iterator.hasNext()) {
						AddressInfo item = iterator.next();
						if (item.id == id) {
							// Only the first match is removed, and its default flag decides
							// whether a new default is needed.
							isDefault = item.isDefault == 1;
							iterator.remove();
							break;
						}
					}
					// Example: deleting default id 3 from ids [3, 5, 8] leaves [5, 8]; id 5
					// becomes default, and the stored user info gets its id and address text.
					if (isDefault && addressList.size() > 0) {
						addressList.get(0).isDefault = 1;
						UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
						userInfo.addressId = addressList.get(0).id;
						userInfo.addressInfo = addressList.get(0).addressInfo;
						UserInfoPreferences.getInstance().saveOrUpdateUserInfo(userInfo);
					}
					((AddressListContract.AddressListView) mView).refreshList();
				}
			}

			@Override
			public void onDataReceived(Object o) {

			}

			@Override
			public void onServerError(int i, String s) {
				((AddressListContract.AddressListView) mView).showToast(s);
			}

			@Override
			public void onFailed(int i, String s) {
				((AddressListContract.AddressListView) mView).showToast(s);
			}

			@Override
			public void onEmptyResult(String s) {

			}
		});
	}

	@Override
	public void setDefaultAddress(AddressInfo addressInfo) {
		//初始化数据，完成设置默认地址
		for (int i = 0; i < addressList.size(); ++i) {
			// Entries are matched by id, so the entry whose id equals addressInfo.id gets 1 and
			// every other entry gets 0. If none matches, every entry ends up 0.
			if(addressList.get(i).id == addressInfo.id) {
				addressList.get(i).isDefault = 1;
			} else {
				addressList.get(i).isDefault = 0;
			}
		}
		((AddressListContract.AddressListView) mView).refreshList();
		
		//向服务器提交数据
		((AddressListContract.AddressListView) mView).buildLoading(true, R.string.creating);
		HashMap<String, String> param = new HashMap<>();
		// Only the id and the address text are sent. The local flags above are set before the
		// request and are left as set whatever the response says.
		param.put("id", Integer.toString(addressInfo.id));
		param.put("addressInfo", addressInfo.addressInfo);
		((AddressListRequestModel) mModel).setDefaultAddress(param, new ObjectResultHandler() {
			// The server's description is shown for every completed request; the other callbacks
			// are empty.
			@Override
			public void onRequestDone(IRequest request, IResponse response) {
				((AddressListContract.AddressListView) mView).dismissLoading();
				((AddressListContract.AddressListView) mView).showToast(response.getResultDesc());
			}
			@Override
			public void onDataReceived(Object o) {
				
			}
			@Override
			public void onServerError(int i, String s) {
				
			}
			@Override
			public void onFailed(int i, String s) {
				
			}
			@Override
			public void onEmptyResult(String s) {
				
			}
		});
	}
}
