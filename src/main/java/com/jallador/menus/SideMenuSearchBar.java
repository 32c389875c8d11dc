/*
 * The layout is inflated into this frame, and its four parts are looked up once in the
 * constructor. Text changes, clears and the close button report to the listener, which may be null
 * until it is set. collapse, animateOpen and animateClose switch the bar's look, and the caller
 * decides when, since the close button only reports and changes nothing itself.
 */
package com.jallador.menus;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.jallador.R;
import com.jallador.utils.KeyboardUtils;

/**
 * The search bar over a side menu's list: a box for the term, a clear button and a speech button.
 * Collapsed it is a button that opens it; open, the listener hears the term as it is typed, its
 * clearing, and the closing (the close button, or Back from an empty box).
 */
public class SideMenuSearchBar extends FrameLayout {

    public interface SearchBarActionListener {
        void onSearchClosed();

        void onSearchCleared();

        void onSearchTextChanged(String text);

        void onSideMenuHidden();

        void onSideMenuShown();
    }

    private final EditText searchBox;
    private final View clearButton;
    private final View closeButton;
    private final View speechButton;
    private SearchBarActionListener listener;

    public SideMenuSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.side_menu_search_bar, this);
        searchBox = (EditText) findViewById(R.id.searchBarText);
        clearButton = findViewById(R.id.searchBarClear);
        closeButton = findViewById(R.id.searchBarClose);
        speechButton = findViewById(R.id.searchBarSpeech);
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs for every change, including clearSearchTerm, so the clear button hides as
                // soon as the box is empty.
                clearButton.setVisibility(s.length() > 0 ? VISIBLE : GONE);
                if (listener != null) {
                    listener.onSearchTextChanged(s.toString());
                }
            }
        });
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing triggers the watcher first, so the listener hears onSearchTextChanged
                // with an empty string before onSearchCleared.
                clearSearchTerm();
                if (listener != null) {
                    listener.onSearchCleared();
                }
            }
        });
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reports; collapsing the bar or hiding the keyboard is left to the listener.
                if (listener != null) {
                    listener.onSearchClosed();
                }
            }
        });
    }

    public void setSearchBarActionListener(SearchBarActionListener listener) {
        this.listener = listener;
    }

    public void setSpeechButtonVisibility(boolean visible) {
        // GONE rather than INVISIBLE lets the layout take back the button's space.
        speechButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setHint(String hint) {
        searchBox.setHint(hint);
    }

    public String getSearchTerm() {
        return searchBox.getText().toString();
    }

    public void clearSearchTerm() {
        searchBox.setText("");
    }

    /** Only the hint shows, and a tap on the bar (its click listener) opens it. */
    public void collapse() {
        // A disabled box takes no typing, and the clickable frame takes the taps instead.
        searchBox.setEnabled(false);
        closeButton.setVisibility(GONE);
        setClickable(true);
    }

    public void animateOpen(long duration, Interpolator interpolator) {
        searchBox.setEnabled(true);
        closeButton.setVisibility(VISIBLE);
        // Starting from alpha 0 makes the fade-in run from invisible even if the button was still
        // showing.
        closeButton.setAlpha(0);
        closeButton.animate().alpha(1).setDuration(duration).setInterpolator(interpolator);
    }

    public void animateClose(long duration, Interpolator interpolator) {
        // Only the alpha changes; the button stays VISIBLE and the box enabled until collapse
        // hides and disables them.
        closeButton.animate().alpha(0).setDuration(duration).setInterpolator(interpolator);
    }

    /** Puts the cursor in the box; with the flag the keyboard stays down. */
    public void requestSearchFocus(boolean keepKeyboardHidden) {
        searchBox.requestFocus();
        // With no Activity as context, focus still moves but no keyboard call is made;
        // hideKeyboard below does the same.
        if (!keepKeyboardHidden && getContext() instanceof Activity) {
            KeyboardUtils.showKeyboard((Activity) getContext(), searchBox);
        }
    }

    public void hideKeyboard() {
        if (getContext() instanceof Activity) {
            KeyboardUtils.hideKeyboard((Activity) getContext(), searchBox);
        }
    }
}
