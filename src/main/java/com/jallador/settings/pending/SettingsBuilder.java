// Until settings/SettingsBuilder.java (the settings pages, issue 6) compiles, this holds the one
// member that the partner SDK calls, so that the SDK can build; it opens no page. It is dropped
// when the real SettingsBuilder comes into the build (two classes of one name don't compile).
package com.jallador.settings;

import com.jallador.Logger;
import com.jallador.ui.BaseActivity;

public class SettingsBuilder {
    public static void openSettingsPage(BaseActivity activity, String section, String source) {
        Logger.warning("Settings pages are not built yet: " + section);
    }

    public static void openSettingsSection(BaseActivity activity, String section, String source) {
        Logger.warning("Settings pages are not built yet: " + section);
    }
}
