/*
 * Fetches an image with an HTTP GET through libGDX networking and gives the caller either a
 * decoded Pixmap or a failure. Each of the three listener callbacks reports to the handler once,
 * with true only for a 200 response.
 */
package com.me.piggy.android;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Pixmap;
import com.galtara.services.ImageDownloaderService;
import com.galtara.util.ResultHandler;
import com.galtara.util.Util;

public class AndroidImageDownloaderServiceImpl implements ImageDownloaderService.Service {

	@Override public void getImage(String url, final ResultHandler<Pixmap> handler) {
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
		httpRequest.setUrl(url);
		Gdx.net.sendHttpRequest (httpRequest, new Net.HttpResponseListener() {
			@Override public void handleHttpResponse(Net.HttpResponse httpResponse) {
				// Any other status, including redirects and other 2xx codes, counts as a failure.
				if (httpResponse.getStatus().getStatusCode() == 200) {
					byte[] rawImageBytes = httpResponse.getResult().clone();
					// No reference to the Pixmap is kept here, so disposing of it falls to the
					// handler.
					handler.onResult(new Pixmap(rawImageBytes, 0, rawImageBytes.length), true);
				} else {
					Util.print("Imager request failed with status: " + httpResponse.getStatus());
					handler.onResult(null, false);
				}
			}
			@Override public void failed(Throwable t) {
				Util.print("Image request failed: " + t.getStackTrace());
				handler.onResult(null, false);
			}
			@Override public void cancelled() {
				Util.print("Image request cancelled");
				handler.onResult(null, false);
			}
		});
	}
}
