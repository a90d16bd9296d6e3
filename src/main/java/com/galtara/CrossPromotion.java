/*
 * Keeps a list of cross-promotion campaigns, each with one or more downloaded images, and picks
 * one to show for a given tag. Config comes from the stats server as JSON and is handled by
 * initFromJsonString. That method stores the overall show probability and a recache deadline in
 * Prefs, downloads each campaign's images, and writes them to local CIM files. The campaign
 * metadata is saved under PROMO_MEMORY_CONFIG_TAG. On a later start, init rebuilds the promos from
 * those files and asks the server again only once the deadline has passed or the cache cannot be
 * read. All state is static and shared by every caller.
 */
package com.galtara;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.TimeUtils;
import com.me.bubengine.services.PlatformSpecificInfo;
import com.me.piggy.Prefs;
import com.galtara.services.ImageDownloaderService;
import com.galtara.util.ResultHandler;

import java.io.FileNotFoundException;
import java.util.Iterator;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class CrossPromotion {
    public static String CROSS_PROMOTION_SERVER = "https://stats-server.example";
    private static final String CROSS_PROMOTION_VER = "0.2";
    /**
     * The URL is rebuilt with query parameters in initFromServer before each request, so this
     * first value only holds until that call.
     */
    private static String CROSS_PROMOTION_REQUEST = CROSS_PROMOTION_SERVER+"/cross-promotion/" + PlatformSpecificInfo.getAppId();

    private static final String TAG = "CrossPromotionService";
    private static final String RECACHE_TIME_TAG = "CrossPromotionService_RECACHE_TIME";
    private static final String PROMO_MEMORY_CONFIG_TAG = "CrossPromotionService_PROMO_MEMORY_CONFIG";
    private static final String PROBABILITY_TAG = "CrossPromotionService_PROBABILITY";
    /**
     * Promos whose images have loaded. init and initFromJsonString fill it; the show and pick
     * methods only read it.
     */
    private static Array<PromoOptions> loadedImagesPromos = new Array<PromoOptions>();

    private static boolean enabled = true;

    /**
     * Chance from 0 to 1 that isPromoShow returns true. It stays 0 until a config is loaded, which
     * keeps isEnabled false.
     */
    private static float adsProbability = 0;
    /**
     * Round-robin cursor for getNextPromo. It only grows, so it is always taken modulo the list
     * size.
     */
    private static int idx = 0;
    private static long cacheTime = 0;
    /**
     * The filename encodes the sheet layout as underscore-separated fields: [1] frame width, [2]
     * frame height, [3] frames per second, [4..] frame indices in row-major order. parts[0] is not
     * read. For example, "a_32_32_10_0_5" on a sheet 4 frames wide gives frames (0,0) and (1,1),
     * each lasting 0.1 s.
     */
    private static Animation animationFromPNG(String filename, Texture texture)
    {
        String[] parts = filename.split("_");
        TextureRegion[][] regs = TextureRegion.split(texture, Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        Array<TextureRegion> keyframes = new Array<TextureRegion>();
        int cols = regs[0].length;
        for (int i=4; i<parts.length; i++) {
            int n = Integer.parseInt(parts[i]);
            keyframes.add(regs[n / cols][n % cols]);
        }

        for (TextureRegion r : keyframes) r.flip(false, false);
        return new Animation(1f/Float.parseFloat(parts[3]), keyframes, Animation.PlayMode.LOOP);
    }

    /**
     * The tag "default" matches as soon as any promo is loaded, and an empty list never matches. A
     * true result also needs isEnabled and a random draw at or below adsProbability.
     */
    public static boolean isPromoShow(String tag) {
        boolean isContainedTag = false;
        boolean result = false;
        for (PromoOptions p : loadedImagesPromos) {
            if (p.tags.contains(tag, false) || tag.equals("default")) {
                isContainedTag = true;
            }
        }

        if (isEnabled() && (Math.random() <= adsProbability) && isContainedTag) {
            result = true;
        }
        return result;


    }

    /**
     * Weighted pick among the promos carrying the tag, with all promos eligible for "default". For
     * example, with weights 1 and 3 and x = 2.5, the first subtraction leaves 1.5 and the second
     * leaves -1.5, so the second promo is returned. When no promo matches, null is returned.
     */
    public static PromoOptions getRandomPromo(String tag) {
        double psum = 0.0;
        Array<PromoOptions> containingTagPromos = new Array<PromoOptions>();
        for (PromoOptions p : loadedImagesPromos) {
            if (p.tags.contains(tag, false) || tag.equals("default")) {
                containingTagPromos.add(p);
            }
        }

        for (PromoOptions promo : containingTagPromos) {
            psum += promo.probability;
        }
        double x = Math.random() * psum;
        for (PromoOptions options : containingTagPromos) {
            x -= options.probability;
            if (x <= 0)
                return options;

        }
        return null;
    }

    public static PromoOptions getNextPromo(String tag) {
        if (loadedImagesPromos.size != 0) {
            // maxLoop marks the cursor's starting slot. The do-while stops after one full cycle,
            // once idx modulo the size is back at that slot.
            int maxLoop = idx % loadedImagesPromos.size;
            PromoOptions p;
            do {
                p = loadedImagesPromos.get(idx++ % loadedImagesPromos.size);
                if (p.tags.contains(tag, false)) {
                    return p;
                }
            } while (idx % loadedImagesPromos.size != maxLoop);
            // No promo carries the tag: fall back to the next one in order
            p = loadedImagesPromos.get(idx++ % loadedImagesPromos.size);
            return p;
        } else {
            return null;
        }
    }

    public static class PromoOptions {
        public static class PromoMemoryConfig {
            /**
             * Paths of the local CIM files holding this campaign's images, relative to Gdx local
             * storage. They are serialized into Prefs with the rest of this config.
             */
            public Array<String> imagesLocalPaths;
            public String campaignName;
            public Array<String> tags;
            public float probability;
            public String targetUrl;
            /**
             * URLs whose download failed. retryDownloadFailed tries them again on the next init.
             */
            public Array<String> unloadedUrls;
            /**
             * Deletes the cached files and empties the path list. initFromJsonString calls it on
             * the old config before new images are downloaded.
             */
            private void deleteImages() {
                for (String imagePath : imagesLocalPaths) {
                    Gdx.files.local(imagePath).delete();
                }
                imagesLocalPaths.clear();
            }
        }

        private float probability;
        private String targetUrl;

        /**
         * Decoded images kept in memory. getRandomPixmap draws from it, and save writes it to
         * disk.
         */
        private Array<Pixmap> imagesRaw;
        private Array<String> downloadFailed;
        /**
         * Set only by fromMemory. retryDownloadFailed updates this config so the persisted copy
         * follows newly fetched images.
         */
        private PromoMemoryConfig relatedPromoConfig;
        public Array<String> tags;
        public  String campaignName;

        public String getTargetUrl() {
            return targetUrl;
        }

        public int getNumOfAvailableImgs() {
            return imagesRaw.size;
        }

        /**
         * Picks one image with equal chance, or returns null when none has loaded.
         */
        public Pixmap getRandomPixmap() {
            if ( imagesRaw.size <=0)
                return null;
            int index = (int)Math.floor(Math.random()*(imagesRaw.size));
            return imagesRaw.get(index);
        }

        /**
         * Builds a promo asynchronously and reports through the handler once every image download
         * has finished. Success means at least one image loaded. With an empty "images" array no
         * download starts and the handler is never called.
         */
        public static void fromJson(JsonValue adsEntry, final ResultHandler<PromoOptions> promoOptionsHandler) {
            final PromoOptions p = new PromoOptions();
            p.targetUrl = adsEntry.getString("target_url");
            p.probability = adsEntry.getFloat("ad_probability");
            p.campaignName = adsEntry.getString("campaign_name", "None");
            p.imagesRaw = new Array<Pixmap>();
            p.downloadFailed = new Array<String>();
            p.tags = new Array<String>();

            JsonValue posterTags = adsEntry.get("tags");
            if (posterTags != null) {
                for (int i = 0; i < posterTags.size; i++) {
                    p.tags.add(posterTags.getString(i));
                }
            }
            final JsonValue posterContentUrl = adsEntry.get("images");
            for (int i = 0; i < posterContentUrl.size; i++) {
                final int finalIndex = i;
                ImageDownloaderService.getImage(posterContentUrl.getString(i), new ResultHandler<Pixmap>() {
                    @Override
                    public void onResult(Pixmap res, boolean success) {
                        if (success) {
                            p.imagesRaw.add(res);
                        } else {
                            p.downloadFailed.add(posterContentUrl.getString(finalIndex));
                        }
                        // Success and failure counts are both included, so the handler runs once,
                        // after the last download answers, whatever order they finish in.
                        if ((p.imagesRaw.size+p.downloadFailed.size) == posterContentUrl.size) {
                            promoOptionsHandler.onResult(p, !(p.imagesRaw.size < 1));
                        }
                    }
                });
            }
        }

        /**
         * Downloads each failed URL again. On success the image moves into memory and is written
         * to a new local file, and the stored config gets the new path. The handler is called only
         * on success, and a failure leaves the URL queued.
         */
        private void retryDownloadFailed(final ResultHandler<Pixmap> handler) {
            for (final String urlPath : downloadFailed) {
                ImageDownloaderService.getImage(urlPath, new ResultHandler<Pixmap>() {
                    @Override
                    public void onResult(Pixmap res, boolean success) {
                        if (success) {
                            // In promos built by fromMemory, downloadFailed and
                            // relatedPromoConfig.unloadedUrls are the same Array.
                            downloadFailed.removeValue(urlPath, false);
                            imagesRaw.add(res);
                            relatedPromoConfig.unloadedUrls.removeValue(urlPath, false);
                            String randomId = UUID.randomUUID().toString();
                            FileHandle imageFileHandle = Gdx.files.local("/promo/"+randomId);
                            PixmapIO.writeCIM(imageFileHandle, res);
                            relatedPromoConfig.imagesLocalPaths.add("/promo/"+randomId);
                            handler.onResult(res, true);
                        }
                    }
                });
            }
        }


        /**
         * Reloads a campaign from its saved config and reads each image back from its CIM file. If
         * any file is missing it throws, and init falls back to fetching from the server.
         */
        public static PromoOptions fromMemory(PromoMemoryConfig memoryConfig) throws FileNotFoundException {
            PromoOptions p = new PromoOptions();
            p.relatedPromoConfig = memoryConfig;
            p.targetUrl = memoryConfig.targetUrl;
            p.probability = memoryConfig.probability;
            p.downloadFailed = memoryConfig.unloadedUrls;
            p.campaignName = memoryConfig.campaignName;
            p.tags = memoryConfig.tags;
            p.imagesRaw = new Array<Pixmap>();
            for (String path : memoryConfig.imagesLocalPaths) {
                if (!Gdx.files.local(path).exists()) {
                    throw new FileNotFoundException(path+" does not exists");
                }
                Pixmap pixmap = PixmapIO.readCIM(Gdx.files.local(path));
                p.imagesRaw.add(pixmap);
            }
            return p;
        }


        public static PromoOptions fromOffline( TextureRegion reg, String targetUrl, float probability) {
            PromoOptions p = new PromoOptions();
            p.targetUrl = targetUrl;
            p.probability = probability;
            Array<TextureRegion> keyframes = new Array<TextureRegion>();
            keyframes.add(reg);

            return p;
        }

        /**
         * Writes each in-memory image to a new UUID-named local file and returns a config listing
         * those paths. unloadedUrls shares this promo's downloadFailed array rather than getting
         * its own.
         */
        private PromoMemoryConfig save() {
            PromoMemoryConfig pmc = new PromoMemoryConfig();
            pmc.targetUrl = targetUrl;
            pmc.probability = probability;
            pmc.imagesLocalPaths = new Array<String>();
            pmc.unloadedUrls = downloadFailed;
            pmc.campaignName = campaignName;
            pmc.tags = tags;
            for (Pixmap p: imagesRaw) {
                String randomId = UUID.randomUUID().toString();
                FileHandle imageFileHandle = Gdx.files.local("/promo/"+randomId);
                PixmapIO.writeCIM(imageFileHandle, p);
                pmc.imagesLocalPaths.add("/promo/"+randomId);
            }
            return pmc;
        }
    }

    public static void initFromJsonString(String jsonString) {
        JsonReader reader = new JsonReader();
        JsonValue root = reader.parse(jsonString);
        adsProbability = root.getFloat("all_probability", 0);
        cacheTime = root.getLong("cache_time", 0);
        // The cache lifetime is never below one day. A server value of 3600000 ms becomes 86400000
        // ms.
        cacheTime = Math.max(cacheTime, 24*60*60*1000);
        // Stores the absolute deadline, which init compares with the current time on the next
        // start.
        Prefs.getInstance().putLong(RECACHE_TIME_TAG, TimeUtils.millis()+cacheTime);
        Prefs.getInstance().putFloat(PROBABILITY_TAG, adsProbability);
        Prefs.getInstance().flush();
        TimerTask reCacheTimer = new TimerTask() {
            @Override
            public void run() {
                initFromServer();
            }
        };
        Timer t = new Timer(true);
        // A one-shot refetch once the cache lifetime has passed. Each call starts a new Timer,
        // on a daemon thread so that it never keeps the application alive.
        t.schedule(reCacheTimer, cacheTime);


        // Collects the saved config of each promo as its downloads complete. The Prefs entry is
        // rewritten every time, so at every point it lists the promos loaded so far.
        final Array<PromoOptions.PromoMemoryConfig> promosDetails = new Array<PromoOptions.PromoMemoryConfig>();
        final Json json = new Json();
        // Old promos are dropped and their cached files deleted before new downloads begin, so the
        // list stays empty until the first new promo arrives.
        loadedImagesPromos.clear();
        String promoDetailsStr = Prefs.getInstance().getString(PROMO_MEMORY_CONFIG_TAG, null);
        if (promoDetailsStr != null) {
            Array<PromoOptions.PromoMemoryConfig>  pmcArr = json.fromJson(Array.class, PromoOptions.PromoMemoryConfig.class, promoDetailsStr);
            for (PromoOptions.PromoMemoryConfig pmc : pmcArr) {
                pmc.deleteImages();
            }
            Prefs.getInstance().remove(PROMO_MEMORY_CONFIG_TAG);
            Prefs.getInstance().flush();
        }

        JsonValue adsArray = root.get("ads");
        for (int i = 0; i < adsArray.size; i++) {
            PromoOptions.fromJson(adsArray.get(i), new ResultHandler<PromoOptions>() {
                @Override
                public void onResult(PromoOptions res, boolean success) {
                    if (success) {
                        // Promos are added in the order their downloads finish, not the order of
                        // the JSON array, which changes the sequence getNextPromo walks.
                        loadedImagesPromos.add(res);
                        promosDetails.add(res.save());
                        Prefs.getInstance().putString(PROMO_MEMORY_CONFIG_TAG, json.toJson(promosDetails, Array.class, PromoOptions.PromoMemoryConfig.class));
                        Prefs.getInstance().flush();
                    }
                }
            });

        }
    }

    // Init the requested promos
    public static void init()  {
        // Restores promos from the saved config when one exists. It then queues a retry of their
        // failed images and fetches from the server if the recache deadline has passed or nothing
        // was saved.
        final  Json json = new Json();
        final String promoDetails = Prefs.getInstance().getString(PROMO_MEMORY_CONFIG_TAG, null);
        if (promoDetails != null) {
            cacheTime = Prefs.getInstance().getLong(RECACHE_TIME_TAG);
            adsProbability = Prefs.getInstance().getFloat(PROBABILITY_TAG);
            final Array<PromoOptions.PromoMemoryConfig> pmcArr = json.fromJson(Array.class, PromoOptions.PromoMemoryConfig.class, promoDetails);
            try {
                for (final PromoOptions.PromoMemoryConfig pmc : pmcArr) {
                    PromoOptions po = PromoOptions.fromMemory(pmc);
                    loadedImagesPromos.add(po);
                    po.retryDownloadFailed(new ResultHandler<Pixmap>() {
                        @Override
                        public void onResult(Pixmap res, boolean success) {
                            // The retry has already changed the pmc objects through
                            // relatedPromoConfig, so serializing pmcArr again saves the new image
                            // paths.
                            Prefs.getInstance().putString(PROMO_MEMORY_CONFIG_TAG, json.toJson(pmcArr, Array.class, PromoOptions.PromoMemoryConfig.class));
                            Prefs.getInstance().flush();
                        }
                    });
                }
            } catch (Exception e) {
                // A missing cached image leads to a full refetch. initFromJsonString clears any
                // promos already added here before loading the new set.
                initFromServer();
                return;
            }
        }

        // getLong with default 0 makes a missing deadline count as expired.
        if (TimeUtils.millis() > Prefs.getInstance().getLong(RECACHE_TIME_TAG, 0) || promoDetails == null) {
            initFromServer();
        }
    }

    public static void initFromServer() {
        // The lang parameter takes the language part of the default locale, so "en_US" becomes
        // "en".
        CROSS_PROMOTION_REQUEST = CROSS_PROMOTION_SERVER+"/cross-promotion/" + PlatformSpecificInfo.getAppId()+"?ver="+CROSS_PROMOTION_VER+
                "&app-ver="+PlatformSpecificInfo.getAppVersionCode()+"&sdk-ver="+PlatformSpecificInfo.getSdkVersion()+
                "&lang="+ Locale.getDefault().toString().split("_")[0];

        HttpRequestBuilder builder = new HttpRequestBuilder();
        builder.newRequest();
        builder.method("GET");
        builder.url(CROSS_PROMOTION_REQUEST);
        builder.header("Content-Type", "text/plain");
        Net.HttpRequest req = builder.build();
        Gdx.app.log(TAG,"Requesting cross promotion configurations");
        Gdx.net.sendHttpRequest(req, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                // A non-200 status is only logged; its body is no config, so the cached promos stay.
                if (httpResponse.getStatus().getStatusCode()!=200) {
                    Gdx.app.log(TAG, "Http error code:"+httpResponse.getStatus().getStatusCode());
                    return;
                }

                // A successful body replaces the whole promo set and schedules the next recache.
                initFromJsonString(httpResponse.getResultAsString());
            }

            @Override
            public void failed(Throwable t) {
                // Network failures are only logged. Promos loaded earlier stay in use.
                Gdx.app.error(TAG,"Http exception:", t);
            }

            @Override
            public void cancelled() {
            }
        });
    }

    /**
     * Both the flag and a positive probability are needed, so nothing shows before a config with
     * all_probability above 0 has loaded.
     */
    public static boolean isEnabled() {
        return enabled && adsProbability > 0;
    }
}
