/*
 * Stand-in for the Play services wallet widget's intent builder (obfuscated name
 * com.google.android.gms.wallet.a.a), which is not served. It builds the intent that would open
 * the wallet's payment widget; no wallet is installed here, so nothing answers it and no payment
 * is ever made.
 */
package com.google.android.gms.wallet.a;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;

public class a {
    public static class a_2 {
        private final Intent intent = new Intent("com.google.android.gms.wallet.firstparty.ACTION_WIDGET");

        public a_2(Context context) {
            intent.setPackage("com.google.android.gms");
        }

        public a_2 a(int environment) {
            intent.putExtra("environment", environment);
            return this;
        }

        public a_2 a(Account account) {
            intent.putExtra("account", account);
            return this;
        }

        public a_2 a(byte[] data) {
            intent.putExtra("data", data);
            return this;
        }

        public a_2 a(b_2 options) {
            intent.putExtra("theme", options.theme);
            return this;
        }

        public a_2 b(int widgetType) {
            intent.putExtra("widgetType", widgetType);
            return this;
        }

        public Intent a() {
            return intent;
        }
    }
}
