/*
 * Defines the contract between the address list screen and its presenter, which owns the list, the
 * selection and default flags, deletion, and saving a chosen address for a prize record.
 */
package com.bralevan.presenter.basic.address.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.basic.owner.model.AddressInfo;

import java.util.List;

public interface AddressListContract {
	abstract class AddressListView extends ViewDelegate {
		public AddressListView(LoadingView loadingView) {
			super(loadingView);
		}

		/**
		 * A no-op hook that the presenter calls after it changes its list.
		 */
		public void refreshList() {
		}
	}

	interface AddressListPresenterApi extends IBasePresenter {
		void loadAddressList();

		void setSelectedId(int id);

		void setDefaultAddress(AddressInfo addressInfo);

		void saveWinningAddress(String recordId, int position);

		List<AddressInfo> getAddressList();

		void saveTaskWinningAddress(String recordId, int position);

		void deleteAddress(int id);
	}
}
