/*
 * Stand-in for the sign-in services (Facebook, Google, LinkedIn) that the app signs in with; the
 * real ones are outside services with their own apps. Each provider has one test user on this
 * device: a sign-in gives that user's name and a token, unless the user turned it down
 * (setDeclined), as on a real sign-in page.
 */
package com.jallador.signin;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class SignInService {
    private static final Map<String, String> tokens = new HashMap<>();
    private static boolean declined;

    /** The next sign-ins are turned down by the user (true) or accepted (false). */
    public static synchronized void setDeclined(boolean decline) {
        declined = decline;
    }

    /** Signs in with the provider; the token, or null when turned down. */
    public static synchronized String signIn(String provider) {
        if (declined) {
            return null;
        }
        String token = UUID.randomUUID().toString();
        tokens.put(provider, token);
        return token;
    }

    public static synchronized String getToken(String provider) {
        return tokens.get(provider);
    }

    public static synchronized void signOut(String provider) {
        tokens.remove(provider);
    }

    /** The provider's name of its test user on this device. */
    public static String getUserName(String provider) {
        return "Test " + provider + " user";
    }
}
