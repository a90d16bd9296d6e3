/*
 * Writes UserData to local prefs under the last user's key. When a Facebook user with a non-empty
 * name is logged in, it also posts the data to the server. Each change notification picks which of
 * the two saves to run.
 */
package com.me.piggy;

import com.me.piggy.net.NetUtils;
import com.me.piggy.net.UpdateUserDataReq;
import com.galtara.util.ResultHandler;

/**
 * SaveSystem
 *
 * General API for saving the game, whether local (prefs) or remote (live server)
 */
public class SaveSystem implements UserData.ChangeListener {
    public static void saveUserData(boolean local, boolean remote) {
        if (local) {
            Prefs.setUserData(Prefs.getLastUser(), UserData.getInstance());
        }
        if (remote) {
            Facebook.Service fb = Facebook.getService();
            if (fb.isLoggedIn() && !fb.getUsername().isEmpty()) {
                // The post's result is ignored, so a failed remote save leaves only the local
                // copy.
                NetUtils.post(new UpdateUserDataReq(fb.getUsername(), fb.getToken(), UserData.getInstance()), new ResultHandler<String>() {
                    @Override
                    public void onResult(String result, boolean success) {
                        // TODO: Something? Perhaps a toast notification if it fails?
                    }
                });
            }
        }
    }

    @Override
    public void onCoinNumChange(int currCoinNum) {
    	saveUserData(true, true);
    }

    @Override
    public void onItemAdded(String id, int currNum) {
    	saveUserData(true, false);
    }

    @Override
    public void onItemUsed(String id) {
        saveUserData(true, false);
    }

    @Override
    public void onBoostActivated(String id) {
        
    }

    @Override
    public void onProgressUpdated() {
    	saveUserData(true, true);
    }

    @Override
    public void onLifeNumChange(int currLives) {
        saveUserData(true, false);    	
    }

    @Override
    public void onMessageNumUpdated(int numNew, boolean receivedNew) {

    }
}
