/*
 * Connects the app to an external transportation or audio partner app through BoundService and
 * keeps that app supplied with navigation updates. attach matches the calling package against the
 * native SDK configuration. Depending on the package's scope and its stored agreement, it then
 * shows a data-agreement dialog, shows a customization dialog or starts the session at once, and
 * the dialog listeners resume the same flow. startTransportation opens the session and registers a
 * listener that forwards navigation changes, and stopTransportation undoes both. Packages whose
 * name contains "spotify" go through the audio managers and get no transportation button. All
 * state lives in one lazily created shared instance, and matchInProgress stops attach from
 * starting a second match while a dialog is pending.
 */
package com.jallador.sdk;

import android.app.PendingIntent;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.jallador.BoundService;
import com.jallador.Logger;
import com.jallador.MainActivity;
import com.jallador.MsgBox;
import com.jallador.NativeManager;
import com.jallador.NavBarManager;
import com.jallador.TransportationInfo;
import com.jallador.analytics.AnalyticsHelper;
import com.jallador.config.ConfigValues;
import com.jallador.navigate.DriveToNativeManager;
import com.jallador.profile.MapCarItem;
import com.jallador.settings.SettingsNativeManager;
import com.jallador.voice.VoiceData;

class TransportationSdkManager
{
    private static TransportationSdkManager instance = null;

    /**
     * Becomes true only when a session starts. It is cleared on stop, on declining the "spotify"
     * agreement, or before switching away from a "spotify" package.
     */
    private boolean connected = false;
    /**
     * Latest info read in attach; it can differ from activeInfo until the matching session starts.
     */
    private TransportationInfo currentInfo;
    /**
     * Info of the session actually started, used for the button, the icon and the option queries.
     */
    private TransportationInfo activeInfo;
    /**
     * Index into the parallel PackageNames, AppNames and Scopes arrays of sdkConfig; -1 means no
     * session.
     */
    private int packageIndex = -1;
    private SdkConfiguration sdkConfig = null;
    /**
     * Only the first matched package decides whether transportation mode is turned on, and later
     * matches never revisit this.
     */
    private boolean firstMatchSeen = false;
    /**
     * carId and voiceIndex are null while their lookup is pending; once resolved, "" or -1 means
     * nothing to change.
     */
    private String carId;
    private Integer voiceIndex;
    private String vehicleType;
    /**
     * True from a package match until the session starts or an agreement is declined; attach does
     * nothing while it is set.
     */
    private boolean matchInProgress;
    private boolean navigationStarted;
    /**
     * Last instruction seen, kept even while BoundService is absent so it can be replayed; -1
     * means none yet.
     */
    private int lastInstruction = -1;


    /**
     * Handles the answer to the standard data-agreement dialog shown by attach.
     */
    protected class DataAgreementListener implements android.content.DialogInterface.OnClickListener {
        private MainActivity activity;

        DataAgreementListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(android.content.DialogInterface dialog,int which) {
            if (dialog != null) {
                dialog.cancel();
            }

            // A which of 1 counts as acceptance. The agreement time is stored per package so that
            // a later attach finds a valid agreement, and customization runs before the session
            // starts.
            if (which == 1) {
                SdkConfiguration.setLastSdkDataAgreementShownTimestamp(sdkConfig.PackageNames[packageIndex], System.currentTimeMillis());

                prepareCustomizations( new Runnable() {
                    @Override
                    public void run() {
                        TransportationSdkManager.this.startTransportation(activity);
                    }
                } );
            } else {
                // Clearing the flag lets a later attach try the match again.
                TransportationSdkManager.this.matchInProgress = false;

                NativeManager.getInstance().StopWaze();
            }
        }
    }


    protected class SpotifyAgreementListener implements android.content.DialogInterface.OnClickListener {
        private MainActivity activity;

        SpotifyAgreementListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            dialog.cancel();

            // On acceptance the session starts before audio consent is granted, and the audio
            // connection is opened only if it is not already connected.
            if (which == 1) {
                SdkConfiguration.setLastSdkDataAgreementShownTimestamp(sdkConfig.PackageNames[packageIndex], System.currentTimeMillis());

                startTransportation(activity);
                AudioSdkManager.getInstance().applyAudioConsent(true);

                if (!com.jallador.sdk.audio.SpotifyManager.getInstance().isConnected()) {
                    Logger.debug("SpotifyManager: Bound services starting but not connected");

                    com.jallador.sdk.audio.SpotifyManager.getInstance().setShouldConnect(true);

                    com.jallador.sdk.audio.SpotifyManager.getInstance().connect();
                }
            } else {
                // On decline the audio side is told first, then the service session is stopped and
                // the match state is reset so attach can match again.
                AudioSdkManager.getInstance().applyAudioConsent(false);
                com.jallador.sdk.audio.SpotifyManager.getInstance().abort("Waze agreement declined");

                if (BoundService.getInstance() != null) {
                    BoundService.getInstance().stopSession(sdkConfig.PackageNames[packageIndex]);
                }

                connected = false;
                packageIndex = -1;
                matchInProgress = false;
            }
        }
    }


    /**
     * Forwards navigation changes to BoundService; each forwarding callback checks for a null
     * service first, and the text-only callbacks are ignored.
     */
    private final NavBarManager.NavigationUpdateListener navigationListener = new NavBarManager.NavigationUpdateListener() {
        @Override
        public void onNavigationVisibilityChanged(boolean isVisible) {
            if ( BoundService.getInstance() != null ) {
                // Hiding navigation sends instruction 0 before the navigating flag goes false.
                if ( !isVisible ) {
                    BoundService.getInstance().sendInstruction(0);
                }

                BoundService.getInstance().sendNavigating(isVisible);
            }
        }

        @Override
        public void onEtaChanged(String eta, String header, int minutes) {
            if (BoundService.getInstance() != null) {
                BoundService.getInstance().sendEta(minutes);
            }
        }

        @Override
        public void onDistanceTextChanged(String distance) {
        }

        @Override
        public void onRemainingDistanceChanged(String distance, String unit, int meters) {
            if (BoundService.getInstance() != null) {
                BoundService.getInstance().sendRemainingDistance(meters);
            }
        }

        @Override
        public void onInstructionChanged(int instruction) {
            // Recorded before the null check so onDistanceToTurnChanged can replay it once the
            // service exists; navigationStarted is set only when the instruction was actually
            // sent.
            lastInstruction = instruction;

            if (BoundService.getInstance() != null) {
                navigationStarted = true;

                BoundService.getInstance().sendInstruction(instruction);
            }
        }

        @Override
        public void onRemainingDistanceTextChanged(String distance) {
        }

        @Override
        public void onTimeToDestinationChanged(int timeToDestinationSeconds) {
        }

        @Override
        public void onDistanceToTurnChanged(String roadName, String roadDesc, int meters) {
            if (BoundService.getInstance() != null) {
                // Zero or negative distances are not forwarded, and they do not trigger the
                // replay.
                if (meters > 0) {
                    // send the last instruction once if it came before the service was available
                    if (!navigationStarted && lastInstruction != -1) {
                        BoundService.getInstance().sendInstruction(lastInstruction);

                        navigationStarted = true;
                    }

                    // The two road parts are joined with a space, e.g. "Elm" and "Ave" give "Elm
                    // Ave".
                    BoundService.getInstance().sendDistance(meters, roadName + " " + roadDesc);
                }
            }
        }

        @Override
        public void onRoundaboutExitChanged(int exitNumber) {
            if (BoundService.getInstance() != null) {
                // Exit numbers of 0 or below are dropped.
                if(exitNumber > 0) {
                    BoundService.getInstance().sendRoundaboutExit(exitNumber);
                }
            }
        }

        @Override
        public void onLeftHandTrafficChanged(boolean isLeftHandTraffic) {
            if (BoundService.getInstance() != null) {
                BoundService.getInstance().sendLeftHandTraffic(isLeftHandTraffic);
            }
        }

        @Override
        public void onStreetNameChanged(String streetName) {
            if (BoundService.getInstance() != null) {
                BoundService.getInstance().sendStreetName(streetName);
            }
        }
    };


    /**
     * Creates the shared instance on the first call and returns the same one afterwards.
     */
    public static TransportationSdkManager getInstance() {
        if (instance == null) {
            instance = new TransportationSdkManager();
        }

        return instance;
    }


    public void attach(MainActivity activity) {
        // Skipped entirely while an earlier match is waiting on a dialog.
        if (!matchInProgress) {
            currentInfo = BoundService.getTransportationInfo(activity);

            if (currentInfo != null) {
                sdkConfig = NativeManager.getInstance().configGetSdkConfigurationNTV();
                if (sdkConfig != null) {
                    // An app that is already connected is matched again only when the incoming
                    // info asks to reconnect.
                    if (!connected || currentInfo.reconnect) {
                        // Linear search in which the first equal package name wins. If none
                        // matches, nothing starts and packageIndex keeps its old value.
                        for (int i = 0; i < sdkConfig.PackageNames.length; i++) {
                            if (currentInfo.packageName.equals(sdkConfig.PackageNames[i])) {
                                matchInProgress = true;
                                packageIndex = i;

                                if (!firstMatchSeen) {
                                    firstMatchSeen = true;

                                    if (!currentInfo.packageName.contains("spotify")) {
                                        NativeManager.getInstance().setInTransportationMode(true);
                                    }
                                }

                                // Scopes that would send transportation data need a stored user
                                // agreement; other scopes start the session at once.
                                if (SdkConfiguration.wouldSendTransportationData(sdkConfig.Scopes[packageIndex])) {
                                    if (!SdkConfiguration.hasValidUserAgreement(sdkConfig.PackageNames[packageIndex])) {
                                        // spotify shows its own agreement confirmation, not the standard one
                                        if (sdkConfig.PackageNames[packageIndex].contains("spotify")) {
                                            AudioSdkManager.getInstance().bindFromContext(activity);

                                            DialogHelper.createConfirmDialog(sdkConfig.AppNames[packageIndex],
                                                    new SpotifyAgreementListener(activity));

                                            // The break leaves matchInProgress true until
                                            // SpotifyAgreementListener gets an answer.
                                            break;
                                        }

                                        // The app name fills two placeholders and the learn-more
                                        // URL fills the third; i equals packageIndex at this
                                        // point.
                                        String message = String.format(
                                                NativeManager.getInstance().getLanguageString(2822),
                                                sdkConfig.AppNames[i], sdkConfig.AppNames[i],
                                                NativeManager.getInstance().GetSDKLearnMoreURLNTV());

                                        MsgBox.getInstance().OpenConfirmDialogCustomTimeoutCbJava(
                                                    NativeManager.getInstance().getLanguageString(2821),
                                                    message,
                                                    true, new DataAgreementListener(activity),
                                                    NativeManager.getInstance().getLanguageString(277),
                                                    NativeManager.getInstance().getLanguageString(278), -1);

                                        // Matching pauses here until DataAgreementListener gets an
                                        // answer.
                                        break;
                                    } else {
                                        // With a valid agreement, "spotify" packages bind audio
                                        // and start straight away, skipping customization.
                                        if (currentInfo.packageName.contains("spotify")) {
                                            AudioSdkManager.getInstance().bindFromContext(activity);

                                            startTransportation(activity);

                                            if(!com.jallador.sdk.audio.SpotifyManager.getInstance().isConnected()) {
                                                Logger.debug("SpotifyManager: Bound services starting but not connected");

                                                com.jallador.sdk.audio.SpotifyManager.getInstance().setShouldConnect(true);

                                                com.jallador.sdk.audio.SpotifyManager.getInstance().connect();
                                            }

                                            AudioSdkManager.getInstance().applyAudioConsent(true);

                                            // If navigation is already running, the nav bar
                                            // resends its latest state, so the new session gets
                                            // current data without waiting for the next change.
                                            if (NativeManager.getInstance().isNavigatingNTV()) {
                                                NavBarManager navManager = NativeManager.getInstance().getNavBarManager();

                                                if (navManager != null) {
                                                    navManager.sendLatest();
                                                }
                                            }
                                        } else {
                                            // Other packages see the customization dialog first.
                                            // After the session starts, the layout manager is told
                                            // of the connection, with a flag set when the info
                                            // hides the button or the bottom dock is visible.
                                            prepareCustomizations( new Runnable(){
                                                @Override
                                                public void run() {
                                                    startTransportation(activity);

                                                    activity.getLayoutManager().onTransportationAppConnected(sdkConfig.AppNames[packageIndex], currentInfo.hideButton || isBottomDockVisible());
                                                }
                                            } );
                                        }
                                    }
                                } else {
                                    startTransportation(activity);
                                }

                                break;
                            }
                        }
                    } else if (!currentInfo.packageName.contains("spotify") && sdkConfig.PackageNames[packageIndex].contains("spotify")) {
                        com.jallador.sdk.audio.SpotifyManager.getInstance().release();

                        connected = false;

                        // switch to other transportation app
                        attach(activity);
                    }

                    // Runs after every path, so the button is hidden while a dialog is still
                    // pending and no session is connected.
                    updateButton(activity);
                }
            }
        }
    }

    private void startTransportation(MainActivity activity) {
        // Session work happens only when BoundService exists, but matchInProgress is cleared
        // either way so attach is not blocked.
        if (BoundService.getInstance() != null) {
            BoundService.getInstance().startSession(packageIndex, sdkConfig);

            connected = true;
            // activeInfo is taken from currentInfo only here, so the button and icon queries
            // follow the started session.
            activeInfo = currentInfo;

            updateButton(activity);

            activity.getLayoutManager().setTransportationPromptShown(false);

            BoundService.getInstance().sendConnected(true);

            // Sends the current navigating state at once rather than waiting for the listener.
            BoundService.getInstance().sendNavigating(NativeManager.getInstance().isNavigatingNTV());

            NavBarManager navManager = NativeManager.getInstance().getNavBarManager();
            if (navManager != null) {
                navManager.addNavigationUpdateListener( navigationListener );
            }

            // Non-"spotify" packages are recorded as the external transport client.
            if (!activeInfo.packageName.contains("spotify")) {
                SdkConfiguration.setExternalAppAndType(activeInfo.packageName, SdkConfiguration.CLIENT_API_TYPE_TRANSPORT);
            }
        }

        matchInProgress = false;
    }


    public boolean isActive()
    {
        // Also true while a match is pending, because packageIndex is set before the session
        // starts.
        return connected || packageIndex >= 0;
    }


    boolean isLegacyEnabled() {
        // The legacy audio path needs the music app itself.
        return com.jallador.sdk.audio.SpotifyManager.getInstance().isInstalled();
    }


    public boolean isSpotifyConnected() {
        // Each check guards the array access after it, so a missing config or an out-of-range
        // index gives false.
        return connected && packageIndex >= 0 && sdkConfig != null && packageIndex < sdkConfig.PackageNames.length && sdkConfig.PackageNames[ packageIndex ].contains("spotify");
    }


    public void stopTransportation(String packageName)
    {
        // An out-of-range index, including -1 after an earlier stop, is logged and the call is
        // ignored.
        if ( packageIndex < 0 || packageIndex >= sdkConfig.PackageNames.length ) {
            Logger.error( "Index " + packageIndex + " is out of boundaries for packages" );
            return;
        }

        // Only the package that owns the live session can stop it.
        if (!connected || !sdkConfig.PackageNames[packageIndex].equals(packageName) ) {
            return;
        }

        // State is reset before the service call, so isActive is false from here on; activeInfo is
        // left in place.
        connected = false;
        packageIndex = -1;

        if (BoundService.getInstance() != null ) {
            BoundService.getInstance().stopSession(packageName);
        }

        NavBarManager navManager = NativeManager.getInstance().getNavBarManager();
        if (navManager != null) {
            navManager.removeNavigationUpdateListener(navigationListener);
        }
    }


    public boolean openSpotifyApp()
    {
        // Uses currentInfo's open intent and returns false when no "spotify" package is connected
        // or the intent was cancelled.
        if ( !connected || currentInfo == null || !currentInfo.packageName.contains("spotify") ) {
            return false;
        }

        try {
            currentInfo.openIntent.send();
            return true;
        } catch (PendingIntent.CanceledException e) {
        }

        return false;
    }


    private void updateButton(MainActivity activity) {
        if ( connected ) {
            // The button is shown unless the info hides it or the package is "spotify"; its clicks
            // go to onButtonClicked.
            activity.setTransportationButton( !activeInfo.hideButton && !activeInfo.packageName.contains("spotify"), isBottomDockVisible(), activeInfo.icon, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onButtonClicked();
                }
            } );
        } else {
            activity.setTransportationButton( false, false, null, null );
        }
    }


    void onButtonClicked() {
        // Does nothing without an open intent; if the intent was cancelled, the failure is ignored
        // after the click has been logged.
        if (activeInfo != null && activeInfo.openIntent != null) {
            try {
                AnalyticsHelper.logSimpleEvent( "TRANSPORTATION_BUTTON_CLICKED" );

                activeInfo.openIntent.send();
            } catch (PendingIntent.CanceledException e) {
            }
        }
    }


    Drawable getIcon() {
        return activeInfo != null ? activeInfo.icon : null;
    }


    boolean isOptionEnabled() {
        // Requires isActive, so an activeInfo left from an earlier session does not enable the
        // option.
        return isActive() && activeInfo != null && activeInfo.optionEnabled;
    }


    private boolean isBottomDockVisible() {
        // Also needs the package's scope to allow the bottom dock button.
        return isActive() && activeInfo != null && activeInfo.bottomDockEnabled && SdkConfiguration.isBottomDockButtonSupported( sdkConfig.Scopes[ packageIndex ] );
    }


    /**
     * Resolves three optional customizations: car icon, voice and vehicle type.
     * showCustomizationDialog is called after each one resolves, and only the call that finds all
     * of them set goes on.
     */
    private void prepareCustomizations(final Runnable callback) {
        // null marks car and voice as pending, so showCustomizationDialog waits for their
        // callbacks.
        carId = null;
        voiceIndex = null;

        // The car is looked up through a callback only when the info names one and the scope
        // allows it; otherwise "" means nothing to change.
        if (currentInfo.carId != null && SdkConfiguration.isCustomizeCarIconSupported(sdkConfig.Scopes[packageIndex])) {
            com.jallador.mywaze.MyWazeNativeManager.MapCarsDataCallback mapCarsCallback = new com.jallador.mywaze.MyWazeNativeManager.MapCarsDataCallback() {
                @Override
                public void onMapCarsData(MapCarItem[] mapCarItems, String selCarId) {
                    if (mapCarItems != null) {
                        // The callback is unregistered once real data arrives, and a null array
                        // keeps it waiting.
                        com.jallador.mywaze.MyWazeNativeManager.getInstance().unregisterMapCarsDataCallback();

                        carId = "";
                        // The car stays "" when it is already selected or is not among the
                        // available cars. For example, if X is requested, Y is selected and the
                        // list contains X, the result is X.
                        if (!currentInfo.carId.equals(selCarId)) {
                            for (MapCarItem myVehicle : mapCarItems) {
                                if (currentInfo.carId.equals(myVehicle.carId)) {
                                    carId = currentInfo.carId;
                                    break;
                                }
                            }
                        }

                        showCustomizationDialog(callback);
                    }
                }
            };

            com.jallador.mywaze.MyWazeNativeManager.getInstance().registerMapCarsDataCallback(mapCarsCallback);
            com.jallador.mywaze.MyWazeNativeManager.getInstance().getMapCars(mapCarsCallback);
        } else {
            carId = "";
        }
        if (currentInfo.voiceId != null && SdkConfiguration.isCustomizeVoiceTypeSupported(sdkConfig.Scopes[packageIndex])) {
            SettingsNativeManager.getInstance().getVoices(new SettingsNativeManager.VoiceDataListener() {
                @Override
                public void onVoiceData(VoiceData[] voiceDataArray) {
                    // Stays -1 unless the requested voice is found and is either not selected or a
                    // custom prompt is active, since applying the voice then clears that prompt.
                    voiceIndex = -1;
                    boolean customPromptEnabled = !TextUtils.isEmpty(SettingsNativeManager.getInstance().getSelectedCustomPromptNTV());

                    for (int i = 0; i < voiceDataArray.length; i++) {
                        VoiceData voiceData = voiceDataArray[i];
                        if (currentInfo.voiceId.equals(voiceData.Id)) {
                            if (!voiceData.bIsSelected || customPromptEnabled) {
                                voiceIndex = i;
                            }
                            break;
                        }
                    }

                    showCustomizationDialog(callback);
                }
            });
        } else {
            voiceIndex = -1;
        }

        vehicleType = "";
        // Skipped when the requested type equals the value already stored under config key 275, or
        // when the scope disallows it.
        if (currentInfo.vehicleType != null && !currentInfo.vehicleType.equals(ConfigValues.getStringValue(275)) && SdkConfiguration.isCustomizeVehicleTypeSupported(sdkConfig.Scopes[packageIndex])) {
            String[] vehicleTypes = DriveToNativeManager.getInstance().configGetVehicleTypesNTV();

            // Only odd positions are compared, e.g. a length of 6 checks 1, 3 and 5.
            for (int i = 1; i < vehicleTypes.length; i += 2) {
                if (currentInfo.vehicleType.equals(vehicleTypes[i])) {
                    vehicleType = currentInfo.vehicleType;
                    break;
                }
            }
        }

        // This final call shows the dialog at once when no lookup is still pending.
        showCustomizationDialog(callback);
    }

    private void showCustomizationDialog(final Runnable callback) {
        // Proceeds only when all three values have been resolved.
        if (this.carId != null && this.voiceIndex != null && vehicleType != null) {
            String title;
            String message;
            String positive;
            String neutral;

            positive = NativeManager.getInstance().getLanguageString(2838);
            // Branches on which of car (non-empty carId), voice (voiceIndex above -1) and vehicle
            // type (non-empty) apply, and picks the matching title, message and positive label.
            // For example, car and vehicle type without voice use 2828 and 2829.
            if (carId.length() > 0) {
                if (voiceIndex > -1) {
                    if (vehicleType.length() > 0) {
                        title = NativeManager.getInstance().getFormattedString(2824, sdkConfig.AppNames[packageIndex]);
                        message = NativeManager.getInstance().getFormattedString(2825, sdkConfig.AppNames[packageIndex]);
                    } else {
                        title = NativeManager.getInstance().getFormattedString(2826, sdkConfig.AppNames[packageIndex]);
                        message = NativeManager.getInstance().getFormattedString(2827, sdkConfig.AppNames[packageIndex]);
                    }
                } else if (vehicleType.length() > 0) {
                    title = NativeManager.getInstance().getFormattedString(2828, sdkConfig.AppNames[packageIndex]);
                    message = NativeManager.getInstance().getFormattedString(2829, sdkConfig.AppNames[packageIndex]);
                } else {
                    title = NativeManager.getInstance().getLanguageString(2832);
                    message = NativeManager.getInstance().getFormattedString(2833, sdkConfig.AppNames[packageIndex]);
                    positive = NativeManager.getInstance().getLanguageString(2839);
                }
            } else if (voiceIndex > -1) {
                if (vehicleType.length() > 0) {
                    title = NativeManager.getInstance().getFormattedString(2830, sdkConfig.AppNames[packageIndex]);
                    message = NativeManager.getInstance().getFormattedString(2831, sdkConfig.AppNames[packageIndex]);
                } else {
                    title = NativeManager.getInstance().getFormattedString(2834, sdkConfig.AppNames[packageIndex]);
                    message = NativeManager.getInstance().getFormattedString(2835, sdkConfig.AppNames[packageIndex]);
                }
            } else if (vehicleType.length() > 0) {
                title = NativeManager.getInstance().getLanguageString(2836);
                message = NativeManager.getInstance().getFormattedString(2837, sdkConfig.AppNames[packageIndex]);
                positive = NativeManager.getInstance().getLanguageString(2840);
            } else {
                // With nothing to offer, the flow continues without a dialog.
                callback.run();

                return;
            }

            neutral = NativeManager.getInstance().getLanguageString(2841);

            MsgBox.getInstance().OpenConfirmDialogCustomTimeoutCbJava(title, message, true, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The choice is stored per package either way, and the changes are applied
                    // only on 1.
                    boolean applySettings = which == 1;
                    SdkConfiguration.setTransportationCustomizationAgreed(sdkConfig.PackageNames[packageIndex], applySettings);

                    if (applySettings) {
                        applyCustomizations();
                    }

                    // The callback runs after any answer, and after a cancel too, so the session
                    // starts whatever the user chose.
                    callback.run();
                }
            }, positive, neutral, -1, null, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    callback.run();
                }
            });
        }
    }


    private void applyCustomizations() {
        // "" means nothing to change
        if (!carId.equals("")) {
            com.jallador.mywaze.MyWazeNativeManager.getInstance().setUserCar(carId);
        }

        if (voiceIndex != -1) {
            // The partner's voice replaces a recorded prompt set in use.
            ConfigValues.setStringValue(ConfigValues.CONFIG_VALUE_CUSTOM_PROMPTS_SELECTED_UUID, "");
            SettingsNativeManager.getInstance().setVoice(voiceIndex, false);
        }

        if (!vehicleType.equals("")) {
            // Written under the same config key 275 that prepareCustomizations compares against.
            ConfigValues.setStringValue(275, vehicleType);
        }
    }
}
