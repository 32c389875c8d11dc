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

    /** The first letters of the name's first two words, upper case: "Noa Katz" is "NK". */
    public static String getInitials(String name) {
        StringBuilder initials = new StringBuilder();
        for (String word : name == null ? new String[0] : name.trim().split("\\s+")) {
            if (!word.isEmpty() && initials.length() < 2) {
                initials.append(Character.toUpperCase(word.charAt(0)));
            }
        }
        return initials.toString();
    }

    /** Tells the user that the drive was shared. */
    public static void showShareConfirmation(android.app.Activity activity, int type) {
        android.widget.Toast.makeText(activity, com.jallador.strings.DisplayStrings.displayString(
                com.jallador.strings.DisplayStrings.DS_SHARE), android.widget.Toast.LENGTH_SHORT).show();
    }

    /** Opens the share chooser with the text. */
    public static void shareText(String subject, String text) {
        android.content.Intent send = new android.content.Intent(android.content.Intent.ACTION_SEND).setType("text/plain")
                .putExtra(android.content.Intent.EXTRA_SUBJECT, subject).putExtra(android.content.Intent.EXTRA_TEXT, text);
        android.app.Activity activity = com.jallador.AppService.getActiveActivity();
        if (activity != null) {
            activity.startActivity(android.content.Intent.createChooser(send, subject));
        }
    }

    /** What is being shared. */
    public enum ShareType {
        ShareType_ShareLocationAssistance,
        ShareType_ShareSelection
    }

    /** Offers the address (after the text, when one is given) to the apps that share, from the screen in front. */
    public static void share(ShareType type, String url, String text) {
        shareText(null, text == null ? url : text + " " + url);
    }

    /** Offers the place, by its name and the engine's link to it, to the apps that share (the text first, when one is given). */
    public static void share(android.app.Activity activity, final ShareType type, final String text,
            final com.jallador.navigate.AddressItem place, String venueId) {
        com.jallador.navigate.DriveToNativeManager.getInstance().getLocationData(1, place.getLocationX(), place.getLocationY(),
                new com.jallador.navigate.DriveToNativeManager.LocationDataListener() {
                    @Override
                    public void onLocationData(com.jallador.main.navigate.LocationData data) {
                        share(type, place.getTitle() + " " + data.smsLocationUrlPrefix + "/h" + data.locationHash, text);
                    }
                }, venueId);
    }
}
