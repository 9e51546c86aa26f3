/*
 * Defines the contract between the add/edit address screen and its presenter: the presenter edits,
 * saves and deletes one address, and the view base class receives the results.
 */
package com.bralevan.presenter.basic.address.contract;

import android.content.Intent;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.basic.owner.model.AddressInfo;

public interface AddAddressContract {
	/**
	 * The callbacks have empty bodies, so a view overrides only the ones it needs.
	 * AddAddressPresenter calls onResultReturned or onNewAddressCreated after a save and onDeleted
	 * after a delete.
	 */
	abstract class AddAddressView extends ViewDelegate {
		public AddAddressView(LoadingView loadingView) {
			super(loadingView);
		}

		public void onDeleted() {
		}

		public void onResultReturned(Intent intent) {
		}

		public void onNewAddressCreated(Intent intent) {
		}
	}

	interface AddAddressPresenterApi extends IBasePresenter {
		void setEditingAddress(AddressInfo addressInfo);

		AddressInfo getEditingAddress();

		void saveAddress(String adressMap, String username, String tel, String isDefault, boolean isDefaultAddress);

		void deleteAddress();
	}
}
