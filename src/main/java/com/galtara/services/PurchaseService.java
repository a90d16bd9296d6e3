/*
 * Declares an in-app purchase contract. Callers refresh store state, request or restore purchases
 * by id, and get results through listener callbacks that carry cost data and a response code.
 */
package com.galtara.services;

public interface PurchaseService {

    enum ResponseCode {
        SUCCESS,
        CONNECTION_ERROR,
        GENERIC_ERROR
    }

    interface ResponseListener {
        void onPurchaseResponse(String id, double costNumeric, String costLocalized, ResponseCode response);
    }

    interface RefreshListener {
        void onResult(boolean success);
    }

    void refresh(RefreshListener listener);

    boolean needsRefresh();
    void requestPurchase(String id, ResponseListener listener);
    void restorePurchases(ResponseListener listener);


}
