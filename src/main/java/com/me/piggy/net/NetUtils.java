/*
 * HTTP helpers over libGDX Net: JSON POSTs of request objects, and plain GETs for strings, bytes
 * or bare response headers. Every call is asynchronous and reports through a listener or a
 * ResultHandler, where only status 200 counts as success; any other status, a failure or a
 * cancellation gives success false. JsonPost requests go to SERVER_URL followed by the request's
 * suburl.
 */
package com.me.piggy.net;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.galtara.util.ResultHandler;
import com.galtara.util.Util;

public class NetUtils {
  /**
   * Base URL prepended to every JsonPost suburl; being public and non-final, it can be reassigned
   * before requests are made.
   */
  public static String SERVER_URL = "https://game-server.example:443";
  /**
   * Read from Gdx.net when the class first loads, so libGDX must be set up before NetUtils is
   * first used; setNetService swaps the transport for all later calls.
   */
  private static Net netService = Gdx.net;

  public static void setNetService(Net netService) {
    NetUtils.netService = netService;
  }

    /**
     * Serializes data with libGDX Json in plain JSON output, so its public fields become the
     * body's keys, then sends it as a UTF-8 JSON POST to url; the listener receives the raw
     * response.
     */
    public static void post(String url, Object data, final Net.HttpResponseListener listener) {
        Json json = new Json();
        json.setOutputType(JsonWriter.OutputType.json);

        final String body = json.toJson(data);
        Net.HttpRequest req = new Net.HttpRequest(Net.HttpMethods.POST);
        req.setHeader("Content-Type", "application/json;charset=UTF-8");

        req.setContent(body);
        req.setUrl(url);

        netService.sendHttpRequest(req, listener);
    }

    public static void post(JsonPost jsonPost, final Net.HttpResponseListener listener) {
        post(SERVER_URL+jsonPost.suburl(), jsonPost, listener);
    }

    /**
     * Wraps the response for a string handler: on 200 the handler gets the body text; otherwise it
     * gets a message naming the status, with false.
     */
    public static void post(JsonPost jsonPost, final ResultHandler<String> handler) {
        Util.print("Posting: " + jsonPost.suburl());
        Util.print(SERVER_URL+jsonPost.suburl());
        post(SERVER_URL+jsonPost.suburl(), jsonPost, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                System.out.println("opana");
                // The body is read once into res, and res is what the handler receives on success.
                String res = httpResponse.getResultAsString();
                Util.print("handleHttpResponse: " + httpResponse.getResultAsString());
                System.out.println("opana1");
                Util.print("handleHttpResponse1: " + httpResponse.getResultAsString());
                Util.print("handleHttpResponse2: " + httpResponse.getResultAsString());
                Util.print("res: " + res);
                // Only exactly 200 is success; a 201 or 204 reply goes to the failure branch with
                // its status in the message.
                if (httpResponse.getStatus().getStatusCode() == 200) {
                    Util.print("handleHttpResponse3: " + httpResponse.getResultAsString());
                    System.out.println("httpResponse.getResultAsString() :"+httpResponse.getResultAsString());
                    handler.onResult(res, true);
                } else {
                    handler.onResult("Failed with status: " + httpResponse.getStatus(), false);
                }
            }

            // Transport errors and cancellation also reach the handler with false, carrying a
            // readable reason instead of a body.
            public void failed(Throwable t) {
                Util.print("Request failed: " + t.getMessage() + " " + t.getStackTrace());
                handler.onResult("Request failed: " + t.getMessage(), false);
            }

            public void cancelled() {
                Util.print("Request cancelled.");
                handler.onResult("Request cancelled.", false);
            }
        });
    }


    /**
     * Sends a GET to url alone and hands the body text to the handler on 200; every other outcome
     * gives null and false.
     */
    public static void get(String url, String query, final ResultHandler<String> handler) {
        Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
        httpRequest.setUrl(url);
        netService.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                if (httpResponse.getStatus().getStatusCode() == 200) {
                    handler.onResult(httpResponse.getResultAsString(), true);
                }
                else {
                    Util.print("Get request failed with status: " + httpResponse.getStatus());
                    handler.onResult(null, false);
                }
            }

            public void failed(Throwable t) {
                Util.print("Get request failed: " + t.getStackTrace());
                handler.onResult(null, false);
            }

            public void cancelled() {
                Util.print("Get request cancelled");
                handler.onResult(null, false);
            }
        });
    }
    
    /**
     * Hands the whole response object to the handler on 200 so the caller can read status and
     * headers; other statuses, failures and cancellation give null and false.
     */
    public static void head(String url, final ResultHandler<Net.HttpResponse> handler) {
        // libGDX sends HEAD without input, so its status and headers never arrive; a GET whose body
        // is left unread gives the same headers.
        Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
        httpRequest.setUrl(url);
        netService.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                if (httpResponse.getStatus().getStatusCode() == 200) {
                    handler.onResult(httpResponse, true);
                }
                else {
                    Util.print("Get request failed with status: " + httpResponse.getStatus());
                    handler.onResult(null, false);
                }
            }

            public void failed(Throwable t) {
                Util.print("Get request failed: " + t.getStackTrace());
                handler.onResult(null, false);
            }

            public void cancelled() {
                Util.print("Get request cancelled");
                handler.onResult(null, false);
            }
        });
    }

  /**
   * Fetches the raw response body as bytes; a 200 result is posted to the render thread, while
   * failure results are delivered straight from the listener's thread.
   */
  public static void getBytes(String url, final ResultHandler<byte[]> handler) {
    Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
    httpRequest.setUrl(url);
    netService.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
      @Override
      public void handleHttpResponse(Net.HttpResponse httpResponse) {
        if (httpResponse.getStatus().getStatusCode() == 200) {
          // The bytes are read inside the listener, before the runnable is queued, because the
          // runnable runs later.
          final byte[] bytes = httpResponse.getResult();
          // deliver the bytes on the render thread
          Gdx.app.postRunnable(new Runnable() {
              @Override
              public void run() {
                  handler.onResult(bytes, true);
              }
          });
        }
        else {
            Util.print("Byte request failed with status: " + httpResponse.getStatus());
            handler.onResult(null, false);
        }
      }

      public void failed(Throwable t) {
        Util.print("Byte request failed: " + t.getStackTrace());
        handler.onResult(null, false);
      }

      public void cancelled() {
        Util.print("Byte request cancelled");
         handler.onResult(null, false);
      }
    });
  }
  
  
}
