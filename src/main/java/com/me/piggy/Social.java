package com.me.piggy;

public class Social {

    public interface Service {

        /**
         * Hide/show a like button
         * @param visible True to make visible, false otherwise
         */
        public void setLikeButtonVisible(boolean visible);

        /**
         * Open window that allows user to share to their social networks
         */
        public void share();
    }

    private static Service sService;

    /**
     * Falls back to a Mock whose methods do nothing, so calls have no effect until a platform
     * service is set; setService(null) reverts to it.
     */
    public static Service getService() {
        if (sService == null) {
            sService = new Mock();
        }
        return sService;
    }

    public static void setService(Service service) {
        sService = service;
    }

    public static void setLikeButtonVisible(boolean visible) {
        getService().setLikeButtonVisible(visible);
    }

    public static void share() {
        getService().share();
    }

    private static class Mock implements Service {
        public void setLikeButtonVisible(boolean visible) {}
        public void share() {}
    }

}
