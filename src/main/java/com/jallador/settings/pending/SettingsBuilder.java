// Until settings/SettingsBuilder.java (the settings pages, issue 6) compiles, this holds the
// members that the partner SDK, the routes screen and the privacy bumps call, so that they
// build; it opens no page. It is dropped when the real SettingsBuilder comes into the build
// (two classes of one name don't compile).
package com.jallador.settings;

import com.jallador.Logger;
import com.jallador.ui.BaseActivity;

public class SettingsBuilder {
    public static void openSettingsPage(BaseActivity activity, String section, String source) {
        Logger.warning("Settings pages are not built yet: " + section);
    }

    public static void openSettings(BaseActivity activity, String section, String source) {
        Logger.warning("Settings pages are not built yet: " + section);
    }

    public static void openSettingsSection(BaseActivity activity, String section, String source) {
        Logger.warning("Settings pages are not built yet: " + section);
    }
}
