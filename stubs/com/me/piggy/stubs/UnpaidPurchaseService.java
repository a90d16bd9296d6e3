package com.me.piggy.stubs;

import com.galtara.services.PurchaseService;

/**
 * Stand-in for the app store's billing: every purchase is answered as not paid, with a connection
 * error, so nothing is granted and the shop shows its error popup. Only a test may switch it to
 * grant purchases.
 */
public class UnpaidPurchaseService implements PurchaseService {
	private boolean mGrantForTest;

	/**
	 * For tests only: makes the next purchases succeed.
	 */
	public void grantPurchasesForTest(boolean grant) {
		mGrantForTest = grant;
	}

	@Override
	public void requestPurchase(String id, ResponseListener listener) {
		listener.onPurchaseResponse(id, 0, "", mGrantForTest ? ResponseCode.SUCCESS : ResponseCode.CONNECTION_ERROR);
	}

	@Override
	public boolean needsRefresh() {
		return false;
	}

	@Override
	public void refresh(RefreshListener listener) {
		if (listener != null) {
			listener.onResult(true);
		}
	}

	@Override
	public void restorePurchases(ResponseListener listener) {
	}
}
