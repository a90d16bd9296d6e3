/*
 * Downloads an image by URL and hands it to a ResultHandler as a Pixmap, through a replaceable
 * Service. DefaultDownloader sends a libGDX GET request. On status 200 it copies the body and
 * posts the decoding to the rendering thread. Every other outcome (other statuses, network
 * failure, cancellation, undecodable bytes) reports (null, false). The handler is called once for
 * each listener callback. Failures that are not about decoding reach it on the thread the listener
 * runs on, not on the rendering thread.
 */
package com.galtara.services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.galtara.util.ResultHandler;

public class ImageDownloaderService {
    private static final String TAG = "ImageDownloaderService";
    /**
     * Null until setService is called or the first getImage creates a DefaultDownloader.
     */
    private static Service sService;

    private static Service getService() {
        if(sService == null) {
            sService = new DefaultDownloader();
        }
        return sService;
    }

    public static void setService(Service service) {
        sService = service;
    }

    //region static methods

    public static void getImage(final String url, final ResultHandler<Pixmap> handler) {
        getService().getImage(url, handler);

    }
    //endregion


    //region inner classes

    public interface Service {
        void getImage(final String url, final ResultHandler<Pixmap> handler);
    }

    public static class DefaultDownloader implements Service {
        @Override
        public void getImage(String url, final ResultHandler<Pixmap> handler) {
            // The request carries only a URL and the GET method; no headers or timeout are set
            // here.
            Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
            httpRequest.setUrl(url);
            Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
                @Override
                public void handleHttpResponse(Net.HttpResponse httpResponse) {
                    // Only exactly 200 counts as success, so other 2xx codes such as 204 are
                    // reported as failures.
                    if (httpResponse.getStatus().getStatusCode() == 200) {
                        // clone gives the posted Runnable its own array to decode later on another
                        // thread.
                        final byte[] rawImageBytes = httpResponse.getResult().clone();
                        // Pixmap must be created on the rendering thread
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // The handler receives this Pixmap and is responsible for
                                // disposing it. A body that is no image is a failed download.
                                Pixmap pixmap;
                                try {
                                    pixmap = new Pixmap(rawImageBytes, 0, rawImageBytes.length);
                                } catch (GdxRuntimeException e) {
                                    handler.onResult(null, false);
                                    return;
                                }
                                handler.onResult(pixmap, true);
                            }
                        });

                    } else {
                        // The handler is called directly from the network listener here, not
                        // through postRunnable.
                        handler.onResult(null, false);
                    }
                }

                @Override
                public void failed(Throwable t) {
                    // Network errors and cancellation drop the cause and report only (null,
                    // false).
                    handler.onResult(null, false);
                }

                @Override
                public void cancelled() {
                    handler.onResult(null, false);
                }
            });

        }
    }
    //endregion
}
