/*
 * Shows the carpool terms page in the shared web screen. onCreate sets the localized title, then
 * loads the URL the engine gives for "carpool_terms".
 */
package com.jallador.carpool;

import android.os.Bundle;

import com.jallador.NativeManager;
import com.jallador.engine.NativeEngine;
import com.jallador.strings.DisplayStrings;
import com.jallador.view.web.SimpleWebActivity;

/** The carpool terms of use, the servers' page, opened from onboarding's terms step. */
public class CarpoolTermsActivity extends SimpleWebActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(NativeManager.getInstance().getLanguageString(DisplayStrings.DS_BROWER_TERMS_OF_USE_TITLE));
        loadUrl(NativeEngine.get().getServerUrl("carpool_terms"));
    }

    /**
     * Returning false opts this screen out of the base web screen's default behavior.
     */
    @Override
    protected boolean usesDefaultBehavior() {
        return false;
    }
}
