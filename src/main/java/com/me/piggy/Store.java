/*
 * Holds the PurchaseService that requestPurchase forwards to. Until setService supplies one,
 * getService lazily creates Mockup, which answers every request with SUCCESS one second later
 * through the libGDX Timer and reports that no refresh is needed.
 */
package com.me.piggy;

import com.badlogic.gdx.utils.Timer;
import com.galtara.services.PurchaseService;

public class Store {
	private static PurchaseService sService;
	
	public static PurchaseService getService() {
		if (sService == null) 
			sService = new Mockup();
		return sService;
	}
	/**
	 * Replaces whatever is held, including a Mockup already created by getService.
	 */
	public static void setService(PurchaseService service) {
		sService = service;
	}
	public static void requestPurchase(final String id, PurchaseService.ResponseListener listener) {
		getService().requestPurchase(id, listener);
	}
	
	private static class Mockup implements PurchaseService {
		@Override
		public void requestPurchase(final String id, final ResponseListener listener) {
			Timer.schedule(new Timer.Task() {
				@Override
				public void run() {
					listener.onPurchaseResponse(id, 1, "dolla", ResponseCode.SUCCESS);
				}
			}, 1);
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

}
