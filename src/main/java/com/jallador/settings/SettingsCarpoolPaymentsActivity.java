/*
 * Shows the driver's payment details as rows on the shared carpool page frame. onResume rebuilds
 * the balance row, the payout account row and the get-paid row from CarpoolNativeManager's cached
 * balance and payee, so values change after a sub-page returns. No onActivityResult is defined
 * here, so nothing acts on the 25050 result in this class.
 */
package com.jallador.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.jallador.carpool.CarpoolNativeManager;
import com.jallador.carpool.CarpoolPayee;
import com.jallador.strings.DisplayStrings;
import com.jallador.ui.BaseActivity;

/**
 * The driver's payments: the unpaid balance, the payout account, and the row that sets payouts
 * up (the payment set-up flow, request 25050).
 */
public class SettingsCarpoolPaymentsActivity extends BaseActivity {
    private LinearLayout rows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The frame comes from SettingsCarpoolActivity.buildPage, which also sets the content
        // view.
        rows = SettingsCarpoolActivity.buildPage(this, DisplayStrings.DS_CARPOOL_PAYMENTS_TITLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        rows.removeAllViews();
        CarpoolNativeManager cpnm = CarpoolNativeManager.getInstance();
        // The balance is formatted into the row's key text and gets no value and no click.
        SettingsCarpoolActivity.addRow(rows, DisplayStrings.displayStringF(DisplayStrings.DS_CARPOOL_PAYMENTS_BALANCE_PS,
                cpnm.getCachedBalance()), null, null);
        CarpoolPayee payee = cpnm.getCachedPayeeNTV();
        // When no payee is cached, the row shows the not-set text instead of an account name.
        SettingsCarpoolActivity.addRow(rows, DisplayStrings.displayString(DisplayStrings.DS_CARPOOL_PAYMENTS_ACCOUNT),
                payee != null ? payee.payout_account_name : DisplayStrings.displayString(DisplayStrings.DS_CARPOOL_PAYMENTS_NOT_SET), null);
        SettingsCarpoolActivity.addRow(rows, DisplayStrings.displayString(DisplayStrings.DS_CARPOOL_PAYMENTS_GET_PAID), null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Request code 25050 goes to the payment set-up activity. Any change shows
                        // when onResume rebuilds the rows on return.
                        startActivityForResult(new Intent(SettingsCarpoolPaymentsActivity.this,
                                SettingsPaymentMegabloxActivity.class), 25050);
                    }
                });
    }
}
