package com.jallador.share;

/** Names and sharing texts of friends. */
public class InitialsHelper {
    /** The name as a friend is shown in a sentence: the first name alone. */
    public static String formatName(String name) {
        if (name == null) {
            return "";
        }
        String trimmed = name.trim();
        int space = trimmed.indexOf(' ');
        return space > 0 ? trimmed.substring(0, space) : trimmed;
    }

    /** What is being shared. */
    public enum ShareType {
        ShareType_ShareLocationAssistance
    }

    /** Offers the address (after the text, when one is given) to the apps that share, from the screen in front. */
    public static void share(ShareType type, String url, String text) {
        android.content.Intent send = new android.content.Intent(android.content.Intent.ACTION_SEND).setType("text/plain")
                .putExtra(android.content.Intent.EXTRA_TEXT, text == null ? url : text + " " + url);
        com.jallador.AppService.getActiveActivity().startActivity(android.content.Intent.createChooser(send, null));
    }
}
