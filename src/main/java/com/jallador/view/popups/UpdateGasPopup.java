/*
 * Shows a prompt offering to update gas prices. The constructor inflates the layout and sets the
 * button text. show(id, extra) wires the close and update buttons, loads the texts, resets the
 * never-show checkbox, drops the card below the nav bar and registers it with the host. Both
 * buttons report back to NativeManager with the same id and extra. hide cancels the close-button
 * timer and unregisters. The host field is static, so all instances share the host given to the
 * latest constructor.
 */
package com.jallador.view.popups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallador.AppService;
import com.jallador.NativeManager;
import com.jallador.PopupHost;
import com.jallador.R;
import com.jallador.navbar.NavBar;
import com.jallador.settings.SettingsCheckboxView;
import com.jallador.view.timer.TimerView;

public class UpdateGasPopup extends BasePopup {

    /**
     * Set by show and cleared by unregister; a second show while set first hides the current one.
     */
    private boolean isShowing = false;
    private long popupId;
    /**
     * Keeps setCloseTime from restarting a countdown already in progress. It is reset when the
     * popup is unregistered.
     */
    private boolean closeTimerRunning = false;
    private SettingsCheckboxView neverShowCheckbox;
    private static PopupHost popupManager;

    public UpdateGasPopup(Context context, PopupHost host) {
        super(context, host);

        popupManager = host;
        inflateLayout();
    }

    /**
     * Back always hides the popup and is always consumed.
     */
    @Override
    public boolean onBackPressed() {
        this.hide();
        return true;
    }

    /**
     * The button label comes from the native language table. It is public so the text can be
     * reloaded, for example after a language change.
     */
    public void refreshButtonText() {
        String buttonText = AppService.getNativeManager().getLanguageString(867);
        ((TextView) this.findViewById(R.id.UpdatePopUpButtonText)).setText(buttonText);
    }

    private void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.update_gas_popup, this);
        refreshButtonText();
    }

    private void setTitle(String text) {
        ((TextView) this.findViewById(R.id.alerterTitleText)).setText(text);
    }

    /**
     * Clears both flags so the next show and setCloseTime start fresh, then removes the popup from
     * the host.
     */
    public void unregister() {
        isShowing = false;
        closeTimerRunning = false;
        popupManager.dismissPopup(this);
    }

    @Override
    public void hide() {

        ((TimerView) findViewById(R.id.CloseButtonTimer)).cancel();
        // The timer is cancelled before unregistering so the countdown stops before the popup
        // leaves the host.
        unregister();
    }

    /**
     * Only the first call while the popup is up starts the countdown. It also widens the close
     * image to 30dp, which is 60 pixels at density 2.0.
     */
    public void setCloseTime(int duration) {
        if (!closeTimerRunning) {
            ((TimerView) findViewById(R.id.CloseButtonTimer)).setDarkTheme();
            ((TimerView) findViewById(R.id.CloseButtonTimer)).setDuration(duration);
            ((TimerView) findViewById(R.id.CloseButtonTimer)).start();
            closeTimerRunning = true;
            float density = getResources().getDisplayMetrics().density;
            View closeImage = findViewById(R.id.CloseButtonImage);
            ViewGroup.LayoutParams params = closeImage.getLayoutParams();
            params.width = (int) (30 * density);
            closeImage.setLayoutParams(params);
        }
    }

    /**
     * The native thread posts back to the main activity's UI thread to open the update screen. The
     * popup hides at once, without waiting for that to happen.
     */
    private void acceptUpdate() {

        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                AppService.getMainActivity().post(new Runnable() {
                    @Override
                    public void run() {
                        AppService.getMainActivity().getLayoutManager().openGasPriceUpdate();
                    }
                });
            }
        });
        hide();
    }

    /**
     * The listeners capture id and extra. Close reports code 4 and update reports code 3, each
     * alongside these values.
     */
    public void show(final long id, final long extra) {
        if (isShowing == true) {
            hide();
        }
        popupId = id;

        findViewById(R.id.CloseButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup hides before the native callback is made.
                hide();
                NativeManager.getInstance().NativeManagerCallback(4, id, extra);
            }//onClick()
        });

        ((TimerView) findViewById(R.id.CloseButtonTimer)).resume();
        //Update button
        findViewById(R.id.UpdatePopUpButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                acceptUpdate();
                NativeManager.getInstance().NativeManagerCallback(3, id, extra);
            }//onClick()
        });

        setTitle(NativeManager.getInstance().getLanguageString(209));
        ((TextView) findViewById(R.id.UpdatePriceTextBody)).setText(NativeManager.getInstance().getLanguageString(253));

        neverShowCheckbox = (SettingsCheckboxView) findViewById(R.id.UpdatePriceNeverShow);
        neverShowCheckbox.setText(NativeManager.getInstance().getLanguageString(868));
        // The checkbox is reset to unchecked on every show. Checking it stores the inverse, so
        // checked means the popup is not shown again.
        neverShowCheckbox.setValue(false);

        neverShowCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                NativeManager.getInstance().SetShowGasPricePopupAgain(!isChecked);
            }
        });

        RelativeLayout rl = (RelativeLayout) findViewById(R.id.alerterLayout);
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) rl.getLayoutParams();
        NavBar nb = NativeManager.getInstance().getNavBarManager().getNavBar();
        // The top margin equals the nav bar height, or 0 when there is no nav bar.
        rlp.setMargins(0, nb != null ? nb.getNavBarHeight() : 0, 0, 0);
        rl.setLayoutParams(rlp);

        isShowing = true;
        popupManager.showPopup(this);
    }
}
