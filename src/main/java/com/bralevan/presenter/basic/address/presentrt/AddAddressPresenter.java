/*
 * Creates, updates or deletes a single delivery address. The value given to setEditingAddress
 * decides the mode. With an address set, saveAddress sends an update carrying its id and
 * deleteAddress removes it; with none, saveAddress adds a new address. After a save with result
 * code 0, handleSaveResponse builds an Intent with the ADDRESS_LIST action and hands it to the
 * view, attaching the saved address only when it was marked as default.
 */
package com.bralevan.presenter.basic.address.presentrt;

import android.content.Intent;
import android.os.Bundle;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.basic.address.AddAddressRequestModel;
import com.bralevan.model.basic.owner.model.AddressInfo;
import com.bralevan.presenter.R;
import com.bralevan.presenter.basic.address.contract.AddAddressContract;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.HashMap;
import java.util.Map;

public class AddAddressPresenter extends BasePresenter implements AddAddressContract.AddAddressPresenterApi {
	/**
	 * Null while a new address is being created; deleteAddress needs it to be set.
	 */
	private AddressInfo editingAddress;
	
	public AddAddressPresenter(AddAddressContract.AddAddressView mView) {
		super(mView);
	}

	protected AddAddressRequestModel createRequestModel(){
		return new AddAddressRequestModel();
	}

	@Override
	protected BaseModel createModel() {
		return createRequestModel();
	}

	@Override
	public void setEditingAddress(AddressInfo addressInfo) {
		this.editingAddress = addressInfo;
	}

	@Override
	public AddressInfo getEditingAddress() {
		return editingAddress;
	}


	@Override
	public void saveAddress(String adressMap, String username,
							String tel, String isDefault, final boolean isDefaultAddress) {
		((AddAddressContract.AddAddressView) mView).buildLoading(false, R.string.creating);
		// The isDefault string is put only when isDefaultAddress is true, so a non-default save
		// leaves that key out of the request.
		final Map<String, String> param = new HashMap<>();
		param.put("address", adressMap);
		param.put("contactName", username);
		param.put("contactPhone", tel);
		if (isDefaultAddress) {
			param.put("isDefault", isDefault);
		}
		if (editingAddress != null){
			// The id is the only field the update body has that the add body lacks.
			param.put("id", editingAddress.id + "");
			((AddAddressRequestModel) mModel).updateAddress(param, new ObjectResultHandler() {
				@Override
				public void onRequestDone(IRequest request, IResponse response) {
					((AddAddressContract.AddAddressView) mView).dismissLoading();
					// Loading is dismissed on every completed request before the response code is
					// checked.
					handleSaveResponse(response, isDefaultAddress, adressMap, username, tel, isDefault);
				}
				@Override
				public void onDataReceived(Object o) {
					
				}
				// Server and network errors are shown as toasts; the empty-result callback does
				// nothing.
				@Override
				public void onServerError(int i, String s) {
					((AddAddressContract.AddAddressView) mView).showToast(s);
				}
				@Override
				public void onFailed(int i, String s) {
					((AddAddressContract.AddAddressView) mView).showToast(s);
				}
				@Override
				public void onEmptyResult(String s) {
					
				}
			});
		} else {
			((AddAddressRequestModel) mModel).addAddress(param, new ObjectResultHandler() {
				@Override
				public void onRequestDone(IRequest request, IResponse response) {
					((AddAddressContract.AddAddressView) mView).dismissLoading();
					handleSaveResponse(response, isDefaultAddress, adressMap, username, tel, isDefault);
				}
				
				@Override
				public void onDataReceived(Object o) {
					
				}
				@Override
				public void onServerError(int i, String s) {
					((AddAddressContract.AddAddressView) mView).showToast(s);
				}
				@Override
				public void onFailed(int i, String s) {
					((AddAddressContract.AddAddressView) mView).showToast(s);
				}
				@Override
				public void onEmptyResult(String s) {
					
				}
			});
		}
	}
	
	private void handleSaveResponse(IResponse response, boolean isDefaultAddress,
									String adressMap, String username, String tel, String isDefault){
		// A nonzero code ends here with no view callback and no message.
		if (response.getResultCode() == 0){
			Intent intent;
			if (isDefaultAddress){
				AddressInfo addressInfo = new AddressInfo();
				addressInfo.addressInfo = adressMap;
				addressInfo.consignee = username;
				addressInfo.consigneePhone = tel;
				// isDefault must be a decimal string such as "1"; Integer.valueOf throws
				// NumberFormatException on anything else.
				addressInfo.isDefault = Integer.valueOf(isDefault);
				// An edited address keeps its own id. A new one takes its id from the result data,
				// but only when the server returned an Integer; otherwise the id is not set here.
				if (editingAddress != null){
					addressInfo.id = editingAddress.id;
				}else if (response.getResultData() != null && response.getResultData() instanceof Integer){
					addressInfo.id = (Integer) response.getResultData();
				}
				Bundle bundle = new Bundle();
				// The address is stored under the key "extra_data1" so whoever receives the intent
				// can read it back as a Serializable.
				bundle.putSerializable("extra_data1", addressInfo);
				intent = new Intent("com.bralevan.smartestate.action.ADDRESS_LIST");
				intent.putExtras(bundle);
				((AddAddressContract.AddAddressView) mView).onResultReturned(intent);
			}else{
				// A non-default save returns a bare intent with no extras.
				intent = new Intent("com.bralevan.smartestate.action.ADDRESS_LIST");
				((AddAddressContract.AddAddressView) mView).onNewAddressCreated(intent);
			}

		}
	}

	@Override
	public void deleteAddress() {
		HashMap<String, String> param = new HashMap<>();
		// setEditingAddress must have been given a non-null address first; otherwise this
		// dereference throws NullPointerException.
		param.put("id", Integer.toString(editingAddress.id));
		((AddAddressRequestModel) mModel).deleteAddress(param, new ObjectResultHandler() {
			@Override
			public void onRequestDone(IRequest request, IResponse response) {
				// No loading is shown for a delete, and a nonzero code or an error gives no
				// feedback.
				if (response.getResultCode() == 0){
					((AddAddressContract.AddAddressView) mView).onDeleted();
				}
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
