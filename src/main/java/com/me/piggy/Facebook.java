/*
 * Puts social login, friends, requests and invites behind one static Service, with plain User and
 * Request records for the results. Results arrive through ResultHandler callbacks; the Mock calls
 * them synchronously with fixed data and true as the second argument. Logging in or out through
 * the Mock also updates the saved login flag, and login reports a registration event. getService
 * creates the Mock on first use unless setService ran first.
 */
package com.me.piggy;

import com.badlogic.gdx.utils.Array;
import com.me.piggy.net.NetImage;
import com.galtara.util.ResultHandler;
import com.galtara.util.Util;

public class Facebook {
    public static interface LoginListener {
        public void onResponse(boolean ok);
    }

    public static interface Service {
        public String getUsername();
        public String getToken();
        boolean isLoggedIn();
        void login(LoginListener loginListener);

        void logout();

        void invite();

        void sendRequest(String text, String userData, Array<String> requestIds);

        public NetImage loadUserProfilePic(String username);

        /**
         * Interface fields are implicitly public static final, so this is a constant null that no
         * implementation can replace.
         */
        public static Array<User> users = null;
        void getFriends(ResultHandler<Array<User>> handler);
        void getUser(String id, ResultHandler<User> out);

        void getRequests(ResultHandler<Array<Request>> handler);

        void deleteRequest(String id, ResultHandler<String> handler);

        void cacheFriends();
    }

    public static class User {
        public String id;
        public String fullName;
        public String firstName;
        public String lastName;

        public User() { }

        /**
         * Builds names by adding suffixes to the id: User("42") gets fullName "42-n", firstName
         * "42-fn" and lastName "42-ln".
         */
        public User(String id) {
            this.id = id;
            this.fullName = id + "-n";
            this.firstName = id + "-fn";
            this.lastName = id + "-ln";
        }
    }

    public static class Request {
        public String senderId;
        public String senderName;
        public String reqId;
        public String data;

        public Request() { }

        /**
         * Parameter order differs from field order: the name comes before the sender id, and id is
         * stored as reqId.
         */
        public Request(String senderName, String senderId, String id, String data) {
            this.senderId = senderId;
            this.senderName = senderName;
            this.reqId = id;
            this.data = data;
        }
    }
    
    public static class Mock implements Service {
        /**
         * Public and not final, so other code can point profile pictures at another server before
         * loading them.
         */
        public static String IMAGES_SERVER = "https://images.example";
        /**
         * In-memory only; the saved login flag in Prefs is written separately by login and logout.
         */
        private boolean loggedIn = false;

        @Override public String getUsername() {
            return "10000000000000001";
        }

        @Override
        public String getToken() {
            return "TEST";
        }

        @Override
        public boolean isLoggedIn() {
            return loggedIn;
        }

        /**
         * Sets both flags, sends the registration event, then answers the listener with true.
         * Every call sends the event again, and a null listener throws only after these side
         * effects.
         */
        public void login(LoginListener loginListener) {
            this.loggedIn = true;
            Prefs.setLoggedIntoFB(true);
            Fiksu.getService().uploadRegistrationEvent(Fiksu.RegistrationEvent.CONNECTED_TO_FACEBOOK);

            loginListener.onResponse(this.loggedIn);
        }

        /**
         * Notifies no listener and sends no event.
         */
        public void logout() {
            Prefs.setLoggedIntoFB(false);
            this.loggedIn = false;
        }

        @Override
        public void invite() {
            Util.print("Inviting FB friends!");
        }

        @Override
        public void sendRequest(String text, String userData, Array<String> requestIds) {
            Util.print("Sending request to: " + requestIds);
        }

        @Override
        public void getFriends(ResultHandler<Array<User>> handler) {
            // Returns eleven users, and the same id appears seven times, so callers that key users
            // by id get duplicates.
            Array<User> out = new Array<User>();
            out.add(new User("desktop-app2"));
            out.add(new User("يَجِبُ عَلَى"));
            out.add(new User("ישראל ישראלי"));
            out.add(new User("祭コモミ重"));
            out.add(new User("網站有中"));
            out.add(new User("desktop-app2"));
            out.add(new User("desktop-app2"));
            out.add(new User("desktop-app2"));
            out.add(new User("desktop-app2"));
            out.add(new User("desktop-app2"));
            out.add(new User("desktop-app2"));
            handler.onResult(out, true);
        }

        @Override
        public NetImage loadUserProfilePic(String id) {
            return new NetImage(
                    IMAGES_SERVER + "/profile/sample_avatar.jpg"
                    );
        }

        @Override
        public void getUser(String id, ResultHandler<User> handler) {
            // Any id, unknown ones included, yields a user built by the suffixing constructor.
            handler.onResult(new User(id), true);
        }

        @Override
        public void getRequests(ResultHandler<Array<Request>> handler) {
            // Twelve requests, six with data "ask" and six with "send". All share reqId "1234" and
            // several repeat sender ids, so consumers must tolerate duplicates.
            Array<Request> res = new Array<Request>();
            res.add(new Request("nobody1", "1", "1234", "ask"));
            res.add(new Request("يَجِبُ عَلَى", "1", "1234", "ask"));
            res.add(new Request("ישראל ישראלי", "2", "1234", "ask"));
            res.add(new Request("祭コモミ重", "2", "1234", "ask"));
            res.add(new Request("網站有中", "3", "1234", "ask"));
            res.add(new Request("nobody3", "3", "1234", "ask"));

            res.add(new Request("يَجِبُ عَلَى", "4", "1234", "send"));
            res.add(new Request("網站有中", "4", "1234", "send"));
            res.add(new Request("ישראל ישראלי", "3", "1234", "send"));
            res.add(new Request("nobody3", "3", "1234", "send"));
            res.add(new Request("nobody3", "3", "1234", "send"));
            res.add(new Request("nobody3", "3", "1234", "send"));
            handler.onResult(res, true);
        }

        @Override
        public void deleteRequest(String id, ResultHandler<String> handler) {
            // Reports success with "ok" whatever the id.
            handler.onResult("ok", true);
        }

        @Override
        public void cacheFriends() {
            // DO NOTHING
        }
    }
    
    private static Service sService;
    
    public static Service getService() {
        if (sService == null) {
            sService = new Mock();
        }
        return sService;
    }

    public static void setService(Service service) {
        Facebook.sService = service;
    }

    /**
     * Builds a new array on each call, so callers may change it without affecting later calls.
     */
    public static Array<String> getPermissions() {
        Array<String> permissions = new Array<String>();
        permissions.add("email");
        permissions.add("public_profile");
        permissions.add("user_friends");
        return permissions;
    }
}
