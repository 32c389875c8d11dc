package com.jallador;

import com.jallador.engine.NativeEngine;

/**
 * The Java side of the engine's config store. Values are kept by the engine under their
 * ConfigValues ids, as strings; the typed getters parse them.
 */
public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();

    public static ConfigManager getInstance() {
        return instance;
    }

    public String getConfigValueString(int id) {
        return NativeEngine.get().getConfigValue(id);
    }

    public boolean getConfigValueBool(int id) {
        String value = getConfigValueString(id);
        return "yes".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    public int getConfigValueInt(int id) {
        return (int) getConfigValueLong(id);
    }

    public long getConfigValueLong(int id) {
        try {
            return Long.parseLong(getConfigValueString(id).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setConfigValueString(int id, String value) {
        NativeEngine.get().setConfigValue(id, value);
    }

    public void setConfigValueBool(int id, boolean value) {
        setConfigValueString(id, value ? "yes" : "no");
    }

    public void setConfigValueInt(int id, int value) {
        setConfigValueString(id, String.valueOf(value));
    }

    public void setConfigValueLong(int id, long value) {
        setConfigValueString(id, String.valueOf(value));
    }

    /** Sends the app's logs to the servers without asking the user first. */
    public void sendLogsAutoConfirm() {
        NativeEngine.get().sendLogs();
    }

    /** Stores the value on the engine thread, then runs the callback there. */
    public void setConfigValueBoolSync(final int id, final boolean value, final Runnable callback) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                setConfigValueBool(id, value);
                if (callback != null) {
                    callback.run();
                }
            }
        });
    }

    public boolean configValueStringMatches(int id, String value) {
        return getConfigValueString(id).equals(value);
    }

    /** The index of value in options, or def when it is not there. */
    public static int getOptionIndex(String[] options, String value, int def) {
        for (int i = 0; options != null && i < options.length; i++) {
            if (options[i].equals(value)) {
                return i;
            }
        }
        return def;
    }

    /** The engine draws the map with the skin ("day", "night" or a saved one) from now on. */
    public void setMapSkin(String skin, String previousSkin) {
        NativeEngine.get().places.setMapSkin(skin);
    }

    // The servers' help and about pages, and the logs sent when the user agrees.

    public void helpAskQuestion() {
        openServerPage("help_center");
    }

    public void aboutClick() {
        openServerPage("about");
    }

    private static void openServerPage(String page) {
        AppService.launchActivity(new android.content.Intent(AppService.getAppContext(), com.jallador.view.web.SimpleWebActivity.class)
                .putExtra(com.jallador.view.web.SimpleWebActivity.EXTRA_URL, NativeEngine.get().getServerUrl(page)));
    }

    /** Asks the user first, then sends the app's logs to the servers. */
    public void sendLogsClick() {
        NativeManager nm = NativeManager.getInstance();
        MsgBox.openConfirmDialogJavaCallback(nm.getLanguageString(com.jallador.strings.DisplayStrings.DS_SEND_LOGS),
                "", false, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        if (which == 1) {
                            sendLogsAutoConfirm();
                        }
                    }
                }, nm.getLanguageString(com.jallador.strings.DisplayStrings.DS_OK), nm.getLanguageString(com.jallador.strings.DisplayStrings.DS_CANCEL), 0);
    }
}
