/*
 * Shows the referral invite screen: texts built from the carpool profile, the number of rewarded
 * referrals, and a referral code requested on open. The code arrives as a UH_CARPOOL_REFERRAL_CODE
 * message through the handler registered in onCreate and removed in onDestroy. Until it arrives,
 * the code text is invisible and the send button is disabled. Sending goes through the static
 * shareInvite, which builds the share text and link from the code and uuid. Tapping the code
 * copies it to the clipboard. The texts show amounts only when the profile carries both referral
 * amounts and a currency.
 */
package com.jallador.settings;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.jallador.MsgBox;
import com.jallador.R;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.analytics.AnalyticsHelper;
import com.jallador.carpool.CarpoolNativeManager;
import com.jallador.carpool.CarpoolUtils;
import com.jallador.config.ConfigValues;
import com.jallador.ui.BaseActivity;
import com.jallador.share.InitialsHelper;
import com.jallador.sharedui.dialogs.ProgressBarDialog;
import com.jallador.sharedui.models.CarpoolUserData;
import com.jallador.strings.DisplayStrings;
import com.jallador.utils.TextHelper;
import com.jallador.view.title.TitleBar;

public class SettingsCarpoolInviteActivity extends BaseActivity {

    CarpoolNativeManager carpoolManager;
    CarpoolUserData user;
    /**
     * Both stay null until myHandleMessage receives a successful referral message; the send and
     * copy actions read them.
     */
    String inviteCode = null;
    String inviteUuid = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AnalyticsHelper.logSimpleEvent("RW_INVITE_FRIENDS_SHOWN");

        carpoolManager = CarpoolNativeManager.getInstance();

        // Registered before getReferralCode is called further down, so the reply has a handler to
        // reach.
        carpoolManager.setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_REFERRAL_CODE, mHandler);
        user = CarpoolUtils.getCarpoolProfile();
        setContentView(R.layout.settings_carpool_invite);

        ((TitleBar)findViewById(R.id.theTitleBar)).init(this, 2686);

        boolean haveBonusData = true;
        final TextView inviteCodeText = findViewById(R.id.inviteCodeText);
        // hidden until the referral code arrives
        inviteCodeText.setAlpha(0);

        // Bonus texts need a profile, both referral amounts non-zero and a currency. Any gap
        // switches every text on the screen to its no-amount form.
        if ((user == null) || (user.rider_referee_credit_amount_minors == 0)
                || (user.driver_referrer_bonus_amount_minor_units == 0) || (user.currency_code == null))
            haveBonusData = false;

        if (haveBonusData)
        {
            // Only the referrer bonus amount is formatted here, and it fills both placeholders of
            // the string.
            String amountStr = carpoolManager.centsToString(this, user.driver_referrer_bonus_amount_minor_units,
                    null, user.currency_code, true);
            ((TextView) findViewById(R.id.inviteText)).setText(DisplayStrings.displayStringF(2683, amountStr, amountStr));
        }
        else
            ((TextView) findViewById(R.id.inviteText)).setText(DisplayStrings.displayString(2687));

        if (!haveBonusData)
            ((TextView) findViewById(R.id.inviteSubText)).setText(DisplayStrings.displayString(2689));
        else
        {
            String amountStr = carpoolManager.centsToString(this, user.driver_referrer_bonus_amount_minor_units,
                    null, user.currency_code, true);
            ((TextView) findViewById(R.id.inviteSubText)).setText(DisplayStrings.displayStringF(2684, amountStr));
        }

        // Counts referrals rewarded as driver and as rider together, or 0 with no profile. For
        // example, 2 plus 1 gives 3, which takes the second text; only exactly 1 takes the first.
        int numInvites = user == null ? 0 : user.referrer_as_driver_compensations + user.referrer_as_rider_compensations;
        if (numInvites == 1)
            ((TextView) findViewById(R.id.invitedText)).setText(DisplayStrings.displayString(2691));
        else
            ((TextView) findViewById(R.id.invitedText)).setText(DisplayStrings.displayString(2692));

        ((TextView) findViewById(R.id.invitedNumber)).setText(String.valueOf(numInvites));
        ((TextView) findViewById(R.id.inviteLinkSubtext)).setText(DisplayStrings.displayString(2693));
        // The reply is asynchronous and is handled in myHandleMessage.
        carpoolManager.getReferralCode(1, null);

        ((TextView) findViewById(R.id.inviteSendButtonText)).setText(DisplayStrings.displayString(2696));

        // disabled until the referral code arrives in myHandleMessage
        View sendButton = findViewById(R.id.inviteSendButton);
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                AnalyticsEvent.create("RW_INVITE_FRIENDS_CLICKED")
                        .addParam("ACTION", "SEND_INVITE")
                        .send();
                // Reads the fields at click time, so it uses whatever code arrived last.
                shareInvite(SettingsCarpoolInviteActivity.this, inviteUuid, inviteCode);
            }
        });

        // A final copy so the click listener can capture it. When it is true, user is known to be
        // non-null.
        final boolean hasBonusData = haveBonusData;
        TextView inviteLink = ((TextView)findViewById(R.id.inviteLink));
        inviteLink.setText(TextHelper.underlineResource(2697));
        inviteLink.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AnalyticsEvent.create("RW_INVITE_FRIENDS_CLICKED")
                        .addParam("ACTION", "HELP")
                        .send();
                String helpText;
                // Both branches end with the same extra paragraph, joined with HTML line breaks.
                if (!hasBonusData)
                {
                    helpText = DisplayStrings.displayString(2705);
                    helpText = helpText + "<br><br>" + DisplayStrings.displayString(2707);
                }
                else
                {
                    String amountStr = carpoolManager.centsToString(SettingsCarpoolInviteActivity.this, user.driver_referrer_bonus_amount_minor_units,
                            null, user.currency_code, true);
                    helpText = DisplayStrings.displayStringF(2706, amountStr, amountStr);
                    helpText = helpText + "<br><br>" + DisplayStrings.displayString(2707);
                }
                MsgBox.openConfirmDialogJavaCallback(DisplayStrings.displayString(2708), helpText, true, null, DisplayStrings.displayString(2709), null, -1);
            }
        });

        inviteCodeText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Does nothing before a code has arrived, or when no clipboard service is
                // returned.
                if (inviteCode != null)
                {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboard != null)
                    {
                        ClipData clip = ClipData.newPlainText("", inviteCode);
                        clipboard.setPrimaryClip(clip);

                        ProgressBarDialog dialog = new ProgressBarDialog(v.getContext(), DisplayStrings.displayString(2711), R.drawable.toast_check);
                        dialog.setWrapContent(true);
                        dialog.showFor(2000);
                    }
                }
            }
        });
    }


    /**
     * Static, so it can be called with any code and uuid the caller already holds. It returns
     * without sharing when the uuid is null or empty. The link is the configured template
     * formatted with the uuid, appended after a blank line. Unlike the on-screen texts, the share
     * text formats the referee credit amount rather than the referrer bonus.
     */
    public static void shareInvite(Context context, String uuid, String code)
    {
        if (uuid == null || uuid.isEmpty())
            return;

        CarpoolUserData user = CarpoolUtils.getCarpoolProfile();

        String inviteText;
        String link = String.format(ConfigValues.getStringValue(103), uuid);

        boolean haveBonusData = true;
        if ((user == null) || (user.rider_referee_credit_amount_minors == 0) || (user.driver_referrer_bonus_amount_minor_units == 0) || (user.currency_code == null))
            haveBonusData = false;

        if (haveBonusData)
        {
            String amountStr = CarpoolNativeManager.getInstance().centsToString(context, user.rider_referee_credit_amount_minors,
                    null, user.currency_code, false);
            inviteText = DisplayStrings.displayStringF(2703, amountStr, code);
        }
        else
            inviteText = DisplayStrings.displayStringF(2704, code);

        inviteText = inviteText + "\n\n" + link;

        InitialsHelper.shareText(DisplayStrings.displayString(2700), inviteText);
    }

    @Override
    protected void onDestroy()
    {
        // Pairs with the registration in onCreate, so no later referral message targets this
        // activity.
        carpoolManager.unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_REFERRAL_CODE, mHandler);
        super.onDestroy();
    }

    @Override
    protected boolean myHandleMessage(Message message)
    {
        if (message.what == CarpoolNativeManager.UH_CARPOOL_REFERRAL_CODE)
        {
            Bundle data = message.getData();
            // On failure nothing changes: the code stays invisible, the send button stays
            // disabled, and no message is shown.
            if (data != null && data.getInt("status", -1) == 0)
            {
                inviteCode = data.getString("code");
                inviteUuid = data.getString("uuid");
                findViewById(R.id.inviteSendButton).setEnabled(true);
                TextView inviteCodeText = (TextView)findViewById(R.id.inviteCodeText);
                inviteCodeText.setText(DisplayStrings.displayStringF(2685, inviteCode));
                // Fades the code in from the alpha 0 set in onCreate.
                inviteCodeText.animate().alpha(1);
            }
            // Returned for failures too, so the base handler never sees this message.
            return true;
        }

        return super.myHandleMessage(message);
    }
}
