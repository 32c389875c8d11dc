/*
 * A settings form field built from an inflated layout: a clickable background, a left icon, a text
 * input, and a right icon that clears the text or shows an error mark. Each text change goes at
 * once to an immediate listener, and after 250 ms without further edits to a debounced listener on
 * the UI thread. A FieldState, set by focus changes, setEnabled and showError, chooses the
 * background drawable and the right icon, and decides whether the input is enabled. setMode
 * configures the input type, filters, width and click handling for one of five modes.
 */
package com.jallador.sharedui.views;

import android.content.Context;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.jallador.sharedui.ResourceIds;

import java.util.Timer;
import java.util.TimerTask;

public class WazeSettingsTextField extends ConstraintLayout {

    /**
     * Stays null until the first setState call, so focus changes are handled normally before any
     * state has been set.
     */
    WazeSettingsTextField.FieldState state;
    ImageView background;
    ImageView icon;
    ImageView rightIcon;
    WazeEditTextBase input;
    private TinyTooltip tooltip;
    int inputType;
    private final long debounceMillis = 250;
    /**
     * Replaced with a new Timer on each text change, because a cancelled java.util.Timer cannot
     * schedule further tasks.
     */
    private Timer debounceTimer = new Timer();
    WazeSettingsTextField.ValueChangeListener valueChangedListener;
    WazeSettingsTextField.ValueChangeListener valueImmediateListener;
    View.OnClickListener clickListener;

    public WazeSettingsTextField(Context context) {
        super(context);
        init(context);
    }

    public WazeSettingsTextField(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors call this method and ignore attrs; all configuration comes later through
     * the setters.
     */
    private void init(Context context)
    {
        LayoutInflater.from(context).inflate(ResourceIds.LayoutRes.waze_settings_textfield, this);

        background = (ImageView)findViewById(ResourceIds.IdRes.background);
        icon = (ImageView)findViewById(ResourceIds.IdRes.icon);
        rightIcon = (ImageView)findViewById(ResourceIds.IdRes.right_icon);
        // The cast requires the layout's input view to be the custom edit-text class.
        input = (WazeEditTextBase) findViewById(ResourceIds.IdRes.input);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(final Editable text) {
                if (valueImmediateListener != null)
                {
                    // The immediate listener runs synchronously on every edit, before the debounce
                    // restarts.
                    valueImmediateListener.onValueChanged(WazeSettingsTextField.this, text);
                }

                // Cancelling drops any pending task. If keystrokes arrive 100 ms apart, only the
                // task scheduled after the last one fires, 250 ms later.
                debounceTimer.cancel();
                debounceTimer = new Timer();

                debounceTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (valueChangedListener != null) {
                            // Timer tasks run on the timer's own thread, so the callback is posted
                            // to the view's UI thread.
                            WazeSettingsTextField.this.post(new Runnable() {
                                @Override
                                public void run() {
                                    valueChangedListener.onValueChanged(WazeSettingsTextField.this, text);
                                }
                            });
                        }
                    }
                }, debounceMillis);


                // The clear icon is shown only while the input holds text.
                rightIcon.setVisibility(text.length() == 0 ? View.GONE : View.VISIBLE);
            }
        });
        input.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus changes cannot leave ERROR or DISABLED; that takes an explicit setState or
                // setEnabled call.
                if (WazeSettingsTextField.this.state == FieldState.ERROR ||
                        WazeSettingsTextField.this.state == FieldState.DISABLED)
                {
                    return;
                }
                if (hasFocus)
                {
                    setState(FieldState.FOCUS);
                    // In mode 4, focusing the input also fires the click listener that was passed
                    // to setMode.
                    if (clickListener != null)
                        clickListener.onClick(v);
                }
                else
                {
                    if (input.getText().length() == 0)
                    {
                        setState(FieldState.EMPTY);
                    }
                    else
                    {
                        setState(FieldState.FULL);
                    }
                }
            }
        });
        rightIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text triggers afterTextChanged, which hides this icon and notifies
                // both listeners of the empty text.
                input.setText("");
                input.requestFocus();
            }
        });
        rightIcon.setVisibility(View.GONE);
        background.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any pending debounced callback once the view leaves the window.
        debounceTimer.cancel();
    }

    public void showKeyboard() {
        input.requestFocus();
        // Puts the cursor after the existing text.
        input.setSelection(input.getText().length());
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }

    public void setState(WazeSettingsTextField.FieldState state)
    {
        // A tooltip from showError is hidden and released on any state except EMPTY; it stays
        // visible after a move to EMPTY.
        if (state != FieldState.EMPTY && tooltip != null)
        {
            tooltip.hide(true);
            tooltip = null;
        }


        this.state = state;
        background.setBackgroundResource(state.getBackgroundRes());
        if (state == FieldState.ERROR) {
            rightIcon.setImageResource(ResourceIds.DrawableRes.list_icon_form_error);
            // In ERROR the right icon becomes an error mark and is disabled, so tapping it does
            // not clear the text.
            rightIcon.setEnabled(false);
        }
        else
        {
            rightIcon.setImageResource(ResourceIds.DrawableRes.text_field_x);
            rightIcon.setEnabled(true);
        }

        // Only DISABLED disables the input itself.
        input.setEnabled(state != FieldState.DISABLED);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Re-enabling picks EMPTY or FULL from the current text, which also clears an ERROR state.
        if (enabled) {
            if (input.getText().length() == 0)
            {
                setState(FieldState.EMPTY);
            }
            else
            {
                setState(FieldState.FULL);
            }
        }
        else
        {
            setState(FieldState.DISABLED);
        }
    }

    public void showError(String text) {
        // The state is set first: setState(ERROR) hides any older tooltip, and only then is the
        // new one created.
        setState(FieldState.ERROR);

        tooltip = new TinyTooltip(getContext(), text);
        //noinspection deprecation
        tooltip.setBubbleColor(getResources().getColor(ResourceIds.ColorRes.OrangeBloody));
        //noinspection deprecation
        tooltip.setTextColor(getResources().getColor(ResourceIds.ColorRes.White));
        tooltip.setAnimations(ResourceIds.AnimRes.contact_tooltip_show, ResourceIds.AnimRes.contact_tooltip_hide);
        // The tooltip is anchored to the right icon, which now shows the error mark.
        tooltip.show(rightIcon);
        tooltip.setDismissOnTouchOutside(true);
    }


    /**
     * Each state maps to a background drawable; EMPTY and FULL share one.
     */
    public enum FieldState
    {
        EMPTY (ResourceIds.DrawableRes.textfield_rounded_background),
        FULL (ResourceIds.DrawableRes.textfield_rounded_background),
        FOCUS (ResourceIds.DrawableRes.textfield_rounded_background_focus),
        ERROR (ResourceIds.DrawableRes.textfield_rounded_background_error),
        DISABLED (ResourceIds.DrawableRes.textfield_rounded_background_disabled);

        private int backgroundRes;

        FieldState(int background)
        {
            backgroundRes = background;
        }

        public int getBackgroundRes() {
            return backgroundRes;
        }
    }

    /**
     * Each call first undoes the previous mode: filters are cleared, both click listeners are
     * removed, and the width is reset to 0, which means match constraints in a ConstraintLayout. A
     * mode number outside 0 to 4 keeps these resets but leaves the input type unchanged.
     */
    public void setMode(int mode, OnClickListener clickListener) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)input.getLayoutParams();
        input.setFilters(new InputFilter[0]);
        input.setOnClickListener(null);
        this.clickListener = null;
        params.width = 0;
        switch (mode)
        {
            case 0: {
                // plain text
                input.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            }
            case 1: {
                // e-mail address
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
            }
            case 2: {
                // password
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                setHint("\u2022\u2022\u2022\u2022\u2022\u2022");
                break;
            }
            case 3: {
                // two-digit number
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2) });
                // Two-digit mode sizes the input to its content and adds a 20 dp right margin
                // converted to pixels, e.g. 40 px at density 2.0.
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                // setLetterSpacing exists only from API 21 on; older devices keep the default
                // spacing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    input.setLetterSpacing(2.0f);
                params.rightMargin = (int)(20.0f * getContext().getResources().getDisplayMetrics().density);

                setHint("\uFF3F\uFF3F");
                break;
            }
            case 4: {
                // no keyboard, clicks go to the given listener
                input.setInputType(0);
                input.setOnClickListener(clickListener);
                this.clickListener = clickListener;
                break;
            }
        }
        // Holds the setMode mode number, not InputType flags.
        inputType = mode;
        input.setLayoutParams(params);
    }

    public void setIcon(int icon)
    {
        // A resource id of 0 hides the left icon.
        if (icon == 0)
            this.icon.setVisibility(View.GONE);
        else {
            this.icon.setImageResource(icon);
            this.icon.setVisibility(View.VISIBLE);
        }
    }

    public void setText(String text) {
        input.setText(text);
    }
    public String getText()
    {
        return input.getText().toString();
    }

    public void setHint(String hint)
    {
        input.setHint(hint);
    }

    public void setTextType(int type)
    {
        // Sets raw InputType flags directly, without the resets done by setMode.
        input.setInputType(type);
    }

    public void setFilters(InputFilter [] filters)
    {
        input.setFilters(filters);
    }

    /**
     * Both listeners receive the Editable that was given to afterTextChanged.
     */
    public interface ValueChangeListener
    {
        void onValueChanged(WazeSettingsTextField sender, Editable data);
    }

    /**
     * The debounced listener, called on the UI thread 250 ms after the last edit.
     */
    public void setOnValueChanged(ValueChangeListener listener)
    {
        valueChangedListener = listener;
    }
    /**
     * Called synchronously on every edit.
     */
    public void setOnValueImmediateChanged(ValueChangeListener listener)
    {
        valueImmediateListener = listener;
    }
}
