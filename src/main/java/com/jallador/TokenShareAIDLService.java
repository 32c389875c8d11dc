/*
 * Serves stored login data (token, name, environment) over a binder to other apps that pass a
 * package-name and signing-certificate check, and also acts as a client that binds to a peer app's
 * matching service to fetch that app's token and name. On the serving side, each binder method
 * checks the calling package and then reads one string from a private preferences file. On the
 * client side, the static fetchToken checks a config flag and returns a cached result if there is
 * one. Otherwise it holds the callback, binds to the first of two candidate services that accepts,
 * reads the values once connected, drops them on an environment mismatch, answers the callback and
 * unbinds. The static fields pendingCallback, connection and cachedInfo are shared by fetchToken
 * and the connection callbacks, and only fetchToken is synchronized.
 */
package com.jallador;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.jallador.config.ConfigValues;

public class TokenShareAIDLService extends Service {

    /**
     * The same binder is returned to every client. Each getter returns null to a caller that fails
     * isCallerAllowed, so a rejected caller sees the same result as a missing preference.
     */
    private final ITokenShare.Stub binder =
            new ITokenShare.Stub() {

                @Override
                public String getToken() {
                    // The check runs on every call rather than once per bind, because different
                    // callers can share one bound binder.
                    return !isCallerAllowed() ? null : getLoginToken();
                }


                @Override
                public String getName() {
                    return !isCallerAllowed() ? null : getLoginName();
                }

                @Override
                public String getEnvironment() {
                    return !isCallerAllowed() ? null : getLoginEnvironment();
                }

                // Binder.getCallingUid identifies the remote caller only while an incoming
                // transaction is being handled, so this must run inside the binder methods and not
                // on another thread. getNameForUid returns null for an unknown UID, and that case
                // is refused here.
                private boolean isCallerAllowed() {
                    String caller = getPackageManager().getNameForUid(Binder.getCallingUid());
                    if (caller == null || caller.isEmpty()) return false;

                    // Only known packages signed with an expected certificate may read the login data
                    if ("com.ridewith".equals(caller)) {
                        // For this package, a certificate matching either of the two expected
                        // strings is accepted, and the check stops at the first match.
                        return "30820252308201bb02044934987e300d06092a864886f70d01010405003070310b3009060355040613025553310b3009060355040813024341311630140603550407130d4d6f756e7461696e205669657731143012060355040a130b476f6f676c652c20496e6331143012060355040b130b476f6f676c652c20496e633110300e06035504031307556e6b6e6f776e301e170d3038313230323032303735385a170d3336303431393032303735385a3070310b3009060355040613025553310b3009060355040813024341311630140603550407130d4d6f756e7461696e205669657731143012060355040a130b476f6f676c652c20496e6331143012060355040b130b476f6f676c652c20496e633110300e06035504031307556e6b6e6f776e30819f300d06092a864886f70d010101050003818d00308189028181009f48031990f9b14726384e0453d18f8c0bbf8dc77b2504a4b1207c4c6c44babc00adc6610fa6b6ab2da80e33f2eef16b26a3f6b85b9afaca909ffbbeb3f4c94f7e8122a798e0eba75ced3dd229fa7365f41516415aa9c1617dd583ce19bae8a0bbd885fc17a9b4bd2640805121aadb9377deb40013381418882ec52282fc580d0203010001300d06092a864886f70d0101040500038181004086669ed631da4384ddd061d226e073b98cc4b99df8b5e4be9e3cbe97501e83df1c6fa959c0ce605c4fd2ac6d1c84cede20476cbab19be8f2203aff7717ad652d8fcc890708d1216da84457592649e0e9d3c4bb4cf58da19db1d4fc41bcb9584f64e65f410d0529fd5b68838c141d0a9bd1db1191cb2a0df790ea0cb12db3a4".isEmpty() ||
                                matchesSignature(caller,
                                        "30820252308201bb02044934987e300d06092a864886f70d01010405003070310b3009060355040613025553310b3009060355040813024341311630140603550407130d4d6f756e7461696e205669657731143012060355040a130b476f6f676c652c20496e6331143012060355040b130b476f6f676c652c20496e633110300e06035504031307556e6b6e6f776e301e170d3038313230323032303735385a170d3336303431393032303735385a3070310b3009060355040613025553310b3009060355040813024341311630140603550407130d4d6f756e7461696e205669657731143012060355040a130b476f6f676c652c20496e6331143012060355040b130b476f6f676c652c20496e633110300e06035504031307556e6b6e6f776e30819f300d06092a864886f70d010101050003818d00308189028181009f48031990f9b14726384e0453d18f8c0bbf8dc77b2504a4b1207c4c6c44babc00adc6610fa6b6ab2da80e33f2eef16b26a3f6b85b9afaca909ffbbeb3f4c94f7e8122a798e0eba75ced3dd229fa7365f41516415aa9c1617dd583ce19bae8a0bbd885fc17a9b4bd2640805121aadb9377deb40013381418882ec52282fc580d0203010001300d06092a864886f70d0101040500038181004086669ed631da4384ddd061d226e073b98cc4b99df8b5e4be9e3cbe97501e83df1c6fa959c0ce605c4fd2ac6d1c84cede20476cbab19be8f2203aff7717ad652d8fcc890708d1216da84457592649e0e9d3c4bb4cf58da19db1d4fc41bcb9584f64e65f410d0529fd5b68838c141d0a9bd1db1191cb2a0df790ea0cb12db3a4") ||
                                matchesSignature(caller,
                                        "30820314308202d2a003020102020449806de1300b06072a8648ce3804030500306c310f300d0603550406130649737261656c310f300d0603550408130649737261656c3110300e060355040713075261616e616e61310d300b060355040a130457617a65310d300b060355040b130457617a65311830160603550403130f416c657820416772616e6f766963683020170d3039303132383134333832355a180f32303633313130313134333832355a306c310f300d0603550406130649737261656c310f300d0603550408130649737261656c3110300e060355040713075261616e616e61310d300b060355040a130457617a65310d300b060355040b130457617a65311830160603550403130f416c657820416772616e6f76696368308201b83082012c06072a8648ce3804013082011f02818100fd7f53811d75122952df4a9c2eece4e7f611b7523cef4400c31e3f80b6512669455d402251fb593d8d58fabfc5f5ba30f6cb9b556cd7813b801d346ff26660b76b9950a5a49f9fe8047b1022c24fbba9d7feb7c61bf83b57e7c6a8a6150f04fb83f6d3c51ec3023554135a169132f675f3ae2b61d72aeff22203199dd14801c70215009760508f15230bccb292b982a2eb840bf0581cf502818100f7e1a085d69b3ddecbbcab5c36b857b97994afbbfa3aea82f9574c0b3d0782675159578ebad4594fe67107108180b449167123e84c281613b7cf09328cc8a6e13c167a8b547c8d28e0a3ae1e2bb3a675916ea37f0bfa213562f1fb627a01243bcca4f1bea8519089a883dfe15ae59f06928b665e807b552564014c3bfecf492a0381850002818100ce11f6d402adf4a6aceaf6fe81219ed28299e37ffdca846241e7d21e5bf35c8938ee20ce6ade9907c38f12556d574135ebb36a567c7cb001d75d3952bcca616f4ad232563e407706c95bc47f2ed115052d5389eb84799956e5aa4481be2312d347c620029b2b8903b5553849111da92372cd50e2f9a7c156d5d10f3d83bbaf03300b06072a8648ce3804030500032f00302c021446d982e8f1ea835d06f44934bf60241e5f8be5c402147d372af681491f354f34c4ab1a6f30475e69767e");
                    }
                    // This package is accepted only with the single expected certificate below.
                    if ("com.google.android.apps.ridematch".equals(caller)) {
                        return "30820314308202d2a003020102020449806de1300b06072a8648ce3804030500306c310f300d0603550406130649737261656c310f300d0603550408130649737261656c3110300e060355040713075261616e616e61310d300b060355040a130457617a65310d300b060355040b130457617a65311830160603550403130f416c657820416772616e6f766963683020170d3039303132383134333832355a180f32303633313130313134333832355a306c310f300d0603550406130649737261656c310f300d0603550408130649737261656c3110300e060355040713075261616e616e61310d300b060355040a130457617a65310d300b060355040b130457617a65311830160603550403130f416c657820416772616e6f76696368308201b83082012c06072a8648ce3804013082011f02818100fd7f53811d75122952df4a9c2eece4e7f611b7523cef4400c31e3f80b6512669455d402251fb593d8d58fabfc5f5ba30f6cb9b556cd7813b801d346ff26660b76b9950a5a49f9fe8047b1022c24fbba9d7feb7c61bf83b57e7c6a8a6150f04fb83f6d3c51ec3023554135a169132f675f3ae2b61d72aeff22203199dd14801c70215009760508f15230bccb292b982a2eb840bf0581cf502818100f7e1a085d69b3ddecbbcab5c36b857b97994afbbfa3aea82f9574c0b3d0782675159578ebad4594fe67107108180b449167123e84c281613b7cf09328cc8a6e13c167a8b547c8d28e0a3ae1e2bb3a675916ea37f0bfa213562f1fb627a01243bcca4f1bea8519089a883dfe15ae59f06928b665e807b552564014c3bfecf492a0381850002818100ce11f6d402adf4a6aceaf6fe81219ed28299e37ffdca846241e7d21e5bf35c8938ee20ce6ade9907c38f12556d574135ebb36a567c7cb001d75d3952bcca616f4ad232563e407706c95bc47f2ed115052d5389eb84799956e5aa4481be2312d347c620029b2b8903b5553849111da92372cd50e2f9a7c156d5d10f3d83bbaf03300b06072a8648ce3804030500032f00302c021446d982e8f1ea835d06f44934bf60241e5f8be5c402147d372af681491f354f34c4ab1a6f30475e69767e".isEmpty() ||
                                matchesSignature(caller,
                                        "30820314308202d2a003020102020449806de1300b06072a8648ce3804030500306c310f300d0603550406130649737261656c310f300d0603550408130649737261656c3110300e060355040713075261616e616e61310d300b060355040a130457617a65310d300b060355040b130457617a65311830160603550403130f416c657820416772616e6f766963683020170d3039303132383134333832355a180f32303633313130313134333832355a306c310f300d0603550406130649737261656c310f300d0603550408130649737261656c3110300e060355040713075261616e616e61310d300b060355040a130457617a65310d300b060355040b130457617a65311830160603550403130f416c657820416772616e6f76696368308201b83082012c06072a8648ce3804013082011f02818100fd7f53811d75122952df4a9c2eece4e7f611b7523cef4400c31e3f80b6512669455d402251fb593d8d58fabfc5f5ba30f6cb9b556cd7813b801d346ff26660b76b9950a5a49f9fe8047b1022c24fbba9d7feb7c61bf83b57e7c6a8a6150f04fb83f6d3c51ec3023554135a169132f675f3ae2b61d72aeff22203199dd14801c70215009760508f15230bccb292b982a2eb840bf0581cf502818100f7e1a085d69b3ddecbbcab5c36b857b97994afbbfa3aea82f9574c0b3d0782675159578ebad4594fe67107108180b449167123e84c281613b7cf09328cc8a6e13c167a8b547c8d28e0a3ae1e2bb3a675916ea37f0bfa213562f1fb627a01243bcca4f1bea8519089a883dfe15ae59f06928b665e807b552564014c3bfecf492a0381850002818100ce11f6d402adf4a6aceaf6fe81219ed28299e37ffdca846241e7d21e5bf35c8938ee20ce6ade9907c38f12556d574135ebb36a567c7cb001d75d3952bcca616f4ad232563e407706c95bc47f2ed115052d5389eb84799956e5aa4481be2312d347c620029b2b8903b5553849111da92372cd50e2f9a7c156d5d10f3d83bbaf03300b06072a8648ce3804030500032f00302c021446d982e8f1ea835d06f44934bf60241e5f8be5c402147d372af681491f354f34c4ab1a6f30475e69767e");
                    }
                    // Any package not named above is refused, whatever its certificate.
                    return false;
                }

                // Compares the caller's installed certificate with the expected string, which is
                // in the hex form that Signature.toCharsString produces.
                private boolean matchesSignature(String packageName, String expectedSignature) {
                    try {
                        PackageInfo pi = getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                        Signature[] sigs = pi.signatures;
                        // The length test refuses packages with no signer or with more than one,
                        // so a package can't pass by carrying the expected certificate next to
                        // another one.
                        return sigs != null && sigs.length == 1 && sigs[0].toCharsString().contentEquals(expectedSignature);
                    } catch (PackageManager.NameNotFoundException e) {
                        // A package that is not installed is refused rather than letting the
                        // exception reach the caller.
                        return false;
                    }
                }
            };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service if it is killed. No state needs restoring,
        // because every answer is read from preferences on each call.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true makes later binds go through onRebind instead of onBind. onRebind is not
        // overridden here, so those binds need no extra handling.
        return true;
    }

    /**
     * Preferences are read on every call, so a value written elsewhere is seen on the next request
     * without restarting the service.
     */
    private String getLoginToken() {
        // A missing key yields null, which the binder passes on unchanged.
        return getSharedPreferences("com.jallador.Keys", Context.MODE_PRIVATE).getString ("LoginToken", null);
    }

    private String getLoginName() {
        return getSharedPreferences("com.jallador.Keys", Context.MODE_PRIVATE).getString ("LoginName", null);
    }

    private String getLoginEnvironment() {
        return getSharedPreferences("com.jallador.Keys", Context.MODE_PRIVATE).getString ("LoginEnvironment", null);
    }

    /**
     * This is the result handed to fetchToken callbacks. The remote environment is only compared
     * and is never stored here.
     */
    public static class TokenInfo { public String loginToken, loginName; }

    /**
     * At most one callback waits at a time. A later fetchToken with a non-null callback replaces
     * it, so only the most recent waiting callback is answered.
     */
    private static NativeManager.LiveCarpoolCallback<TokenInfo> pendingCallback = null;
    /**
     * This is non-null while a bind is in flight. It serves both as the in-progress flag and as
     * the handle passed to unbindService.
     */
    private static ServiceConnection connection = null;

    /**
     * Once any TokenInfo is stored, even one whose fields came back null, later calls return it
     * without binding again. A null result from a mismatch or failure is not cached, so the next
     * call binds again.
     */
    private static TokenInfo cachedInfo = null;

    public static synchronized void fetchToken(final Context context, NativeManager.LiveCarpoolCallback<TokenInfo> callback)
    {
        // When the config flag is off, the callback is answered at once with null and nothing is
        // bound.
        if (!ConfigValues.getBoolValue(634)) { if (callback!=null) callback.onResult(null); return; }

        // A cached result is delivered synchronously on the calling thread.
        if (cachedInfo!=null) { if (callback!=null) callback.onResult(cachedInfo); return; }

        // A null callback still starts a fetch, which fills the cache for later callers.
        if (callback!=null) pendingCallback = callback;
        // A bind already in progress answers the held callback.
        if (connection != null) return;

        connection = new ServiceConnection()
        {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Each of the three getters below is a separate remote call and may throw
                // RemoteException. An allowed-caller check on the far side can make any of them
                // return null.
                ITokenShare apiService = ITokenShare.Stub.asInterface(service);
                try {
                    cachedInfo = new TokenInfo();
                    cachedInfo.loginToken = apiService.getToken();
                    cachedInfo.loginName = apiService.getName();
                    String rmEnv = apiService.getEnvironment();

                    // appEnv stays null unless the native side has started. In that case the
                    // comparison below is skipped and the remote values are kept.
                    String appEnv = null;
                    if (NativeManager.IsAppStarted()) {
                        appEnv = NativeManager.getInstance().getServerEnvironment();
                    }

                    // Both environments must be non-empty and differ to drop the result. For
                    // example, rmEnv "A" with appEnv "B" gives null, while rmEnv "A" with appEnv
                    // null keeps the token.
                    if (rmEnv!=null && !rmEnv.isEmpty() && appEnv!=null && !appEnv.isEmpty() && !rmEnv.equals(appEnv)) {
                        // Do not trust tokens from other environments
                        cachedInfo = null;
                    }

                    // The callback may receive null here when the mismatch check cleared the
                    // result.
                    if (pendingCallback!=null) {
                        pendingCallback.onResult(cachedInfo);
                        pendingCallback = null;
                    }
                }catch (RemoteException ignored) {
                    // Any partly filled result is discarded, so a failed read is never cached.
                    cachedInfo = null;
                    if (pendingCallback!=null) {
                        pendingCallback.onResult(null);
                        pendingCallback = null;
                    }
                }finally {
                    // Unbinding after every connection, success or failure, makes each fetch
                    // one-shot and clears connection so a later call can bind again.
                    unbindConnection();
                }
            }

            // This reads the static field rather than this instance. Errors from unbindService,
            // for example when the bind never succeeded, are swallowed, and connection is cleared
            // either way.
            private void unbindConnection() {
                if (connection != null) {
                    try {
                        context.unbindService(connection);
                    } catch (Exception ignored) {
                    }
                    connection = null;
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // The system calls this when the remote process dies, and fetchToken calls it
                // directly when binding fails. In both cases the waiting callback gets null and
                // cachedInfo is left unchanged.
                if (pendingCallback!=null) {
                    pendingCallback.onResult(null);
                    pendingCallback = null;
                }

                unbindConnection();
            }
        };

        try {
            // The first package's service is tried, and the second is tried only when bindService
            // returns false, meaning that service could not be found or bound. Both attempts share
            // the same connection object, so whichever binds reports to the same callbacks.
            if (!context.bindService((new Intent())
                    .setClassName("com.ridewith", "com.google.android.apps.ridematch.services.TokenShareAIDLService"),
                    connection, Context.BIND_AUTO_CREATE))
            {
                if (!context.bindService((new Intent())
                        .setClassName("com.google.android.apps.ridematch", "com.google.android.apps.ridematch.services.TokenShareAIDLService"),
                        connection, Context.BIND_AUTO_CREATE)) {
                    // Neither service could be bound: report no result
                    connection.onServiceDisconnected(null);
                }
            }
        }catch (Exception e) {
            // Exceptions from binding are logged, and the pending callback is answered with null.
            Logger.error("getTokenFromRider: " + e.toString());
            // A failure here goes through the same path as a failed bind, which also unbinds and
            // clears connection so that a later fetchToken can try again.
            if (connection != null) connection.onServiceDisconnected(null);
        }
    }

}
