/*
 * Builds level events as single comma-separated text lines and POSTs each one as plain text to the
 * analytics server's level-event endpoint. Each send is one request with no retry, and non-200
 * statuses and failures are only logged.
 */
package com.galtara;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpRequestBuilder;

public class CustomAnalytics {
    public static String ANALYTICS_SERVER = "https://stats-server.example";
    private static final String LOGTAG = "CustomAnalytics";
    private static final String LEVEL_EVENT_PATH = "/level-event-v1";
    public static class LevelEvent {
        /**
         * The number sent for each parameter type is taken from getValue, not from ordinal, so
         * DISCRETE is sent as 0 and CONTINUOUS as 1.
         */
        public enum ParamType {
            DISCRETE(0),
            CONTINUOUS(1);

            private int value;

            ParamType(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }
        }
        private String str;
        /**
         * Fields are in the order content version, game, level, type. For example,
         * ("win","3","match",7) gives "3,match,7,win".
         */
        public LevelEvent(String type, String contentVersion, String game, int level) {
            str = contentVersion+","+game+","+level+","+type;
        }

        /**
         *
         * @param name - the parameter name
         * @param type - the parameter type (Continuous,Discrete)
         * @param value - the parameter value
         */
        public void setParam(String name, ParamType type, Object value) {
            // Each call appends a name, type code and value triple. Continuing the example,
            // setParam("score", CONTINUOUS, 120) gives "3,match,7,win,score,1,120". Values are not
            // escaped, so a comma inside a value adds extra fields.
            str += ","+name+","+type.getValue()+","+value.toString();
        }

        @Override
        public String toString() {
            return str;
        }
    }

    public static void send(LevelEvent event) {
        HttpRequestBuilder builder = new HttpRequestBuilder();
        builder.newRequest();
        builder.method("POST");
        builder.url(ANALYTICS_SERVER+LEVEL_EVENT_PATH);
        builder.header("Content-Type", "text/plain");
        // The body is the raw event line built by the constructor and setParam.
        builder.content(event.str);
        Net.HttpRequest req = builder.build();
        Gdx.app.log(LOGTAG,"Sending event: " +event.str);
        Gdx.net.sendHttpRequest(req, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                if (httpResponse.getStatus().getStatusCode()!=200) {
                    Gdx.app.log(LOGTAG, "Http error code:"+httpResponse.getStatus().getStatusCode());
                }
            }

            @Override
            public void failed(Throwable t) {
                Gdx.app.error(LOGTAG,"Http exception:", t);
            }

            @Override
            public void cancelled() {
            }
        });

    }

}
