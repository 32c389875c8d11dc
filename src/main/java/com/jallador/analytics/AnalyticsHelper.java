/*
 * Static entry points that forward analytics events and ads-context state to the NativeManager
 * singleton. The plain log and flush methods call the native layer at once on the caller's thread,
 * and only log an error when NativeManager.getInstance() returns null. Every ads-context method
 * instead reads the instance when it is called and wraps the native call in a Runnable handed to
 * NativeManager.Post, so the work runs later, whenever Post runs it, rather than before the method
 * returns. Search, pin and navigation contexts are set up through their init methods, and the
 * display-time, viewability and ads search events are reported through the other posted methods.
 */
package com.jallador.analytics;

import com.jallador.Logger;
import com.jallador.NativeManager;

public final class AnalyticsHelper {

    /**
     * Numeric variant: the value goes to logAnalytics as an int, and a missing native layer only
     * produces an error log, so the event is dropped and not retried.
     */
    public static void logEvent(String eventName, String extra, int value){
        NativeManager nativeManager = NativeManager.getInstance();
        if (nativeManager == null){
            Logger.error("C code not init yet! cannot log analytics event " + eventName);
        } else {
            nativeManager.logAnalytics(eventName, extra, value);
        }
    }

    /**
     * Passes null for both the extra key and the value, so the event is recorded with its name
     * alone.
     */
    public static void logSimpleEvent(String eventName){
        NativeManager nativeManager = NativeManager.getInstance();
        if (nativeManager == null){
            Logger.error("C code not init yet! cannot log analytics event " + eventName);
        } else {
            nativeManager.logAnalytics(eventName, null, null);
        }
    }

    /**
     * Text variant of logEvent; the same null check applies and the value is forwarded as a
     * String.
     */
    public static void logEventWithText(String eventName, String extra, String value){
        NativeManager nativeManager = NativeManager.getInstance();
        if (nativeManager == null){
            Logger.error("C code not init yet! cannot log analytics event " + eventName);
        } else {
            nativeManager.logAnalytics(eventName, extra, value);
        }
    }

    /**
     * The instance is read here on the caller's thread and captured by the Runnable, so the posted
     * call uses the instance that existed at call time, not one looked up when it runs.
     */
    public static void setAdsContext(final String key){
        final NativeManager nativeManager = NativeManager.getInstance();
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                nativeManager.logAnalyticsAdsContextNTV(key);
            }
        });
    }

    public static void clearAdsContext(){
        final NativeManager nativeManager = NativeManager.getInstance();
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                nativeManager.logAnalyticsAdsContextClearNTV();
            }
        });
    }

    /**
     * All nine arguments are final so the anonymous Runnable can capture them; they reach
     * logAnalyticsAdsContextSearchInitNTV in the same order they are declared here.
     */
    public static void initSearchAdsContext(final String campaignId,
                                            final int advertiserId,
                                            final int bannerId,
                                            final int auctionId,
                                            final boolean isGuided,
                                            final String searchQuery,
                                            final String termMatched,
                                            final String source_type,
                                            final String source){
        final NativeManager nativeManager = NativeManager.getInstance();
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                nativeManager.logAnalyticsAdsContextSearchInitNTV(campaignId, advertiserId, bannerId, auctionId, isGuided, searchQuery, termMatched, source_type, source);
            }
        });
    }

    public static void initNavigationAdsContext(){
        final NativeManager nativeManager = NativeManager.getInstance();
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                nativeManager.logAnalyticsAdsContextNavigationInitNTV();
            }
        });
    }

    public static void setNavigationAdsContext(final String routeId){
        final NativeManager nativeManager = NativeManager.getInstance();
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                nativeManager.logAnalyticsAdsContextNavNTV(routeId);
            }
        });
    }
    
    /**
     * Forwards eventName and the nine positional extras unchanged and in order; their meaning is
     * decided by logAnalyticsAdsSearchEventNTV, not here.
     */
    public static void logAdsSearchEvent(final String eventName,
                                             final String extra1,
                                             final int extra2,
                                             final int extra3,
                                             final int extra4,
                                             final boolean extra5,
                                             final String extra6,
                                             final String extra7,
                                             final String extra8,
                                             final String extra9){
        final NativeManager nativeManager = NativeManager.getInstance();
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                nativeManager.logAnalyticsAdsSearchEventNTV(eventName, extra1, extra2, extra3, extra4, extra5, extra6, extra7, extra8, extra9);
            }
        });
    }

    public static void logAdsDisplayTime(final String eventName){
        final NativeManager nativeManager = NativeManager.getInstance();
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                nativeManager.logAdsContextDisplayTimeNTV(eventName);
            }
        });
    }

    public static void addRefAdsContext(){
        final NativeManager nativeManager = NativeManager.getInstance();
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                nativeManager.adsContextAddRefNTV();
            }
        });
    }

    /**
     * Sets up a pin ads context in one posted call; isReported and the event name travel with the
     * context data rather than in a separate call.
     */
    public static void initPinAdsContext(final String campaignId,
                                         final int advertiserId,
                                         final int bannerId,
                                         final String termMatched,
                                         final String sourceType,
                                         final String source,
                                         final String eventName,
                                         final String extraInfo,
                                         final boolean isReported){
        final NativeManager nativeManager = NativeManager.getInstance();
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                nativeManager.logAdsContextPinInitNTV(campaignId, advertiserId, bannerId, termMatched, sourceType, source, eventName, extraInfo, isReported);
            }
        });
    }

    /**
     * Posted like the other ads-context calls, so a following logAdsDisplayTime posted from the
     * same thread is queued after this start request.
     */
    public static void startAdsDisplayTime(){
        final NativeManager nativeManager = NativeManager.getInstance();
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                nativeManager.adsContextDisplayTimeStartNTV();
            }
        });
    }

    public static void logAdsDisplayedViewable(final boolean isViewable){
        final NativeManager nativeManager = NativeManager.getInstance();
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                nativeManager.logAdsContextDisplayedViewableNTV(isViewable);
            }
        });
    }

    /**
     * Runs synchronously rather than through Post, so it does not wait for ads-context calls that
     * were posted earlier and have not yet run.
     */
    public static void flushAnalytics(){
        final NativeManager nativeManager = NativeManager.getInstance();
        if (nativeManager == null){
            Logger.error("C code not init yet! cannot flush analytics");
        } else {
            nativeManager.logAnalyticsFlush();
        }
    }

}
