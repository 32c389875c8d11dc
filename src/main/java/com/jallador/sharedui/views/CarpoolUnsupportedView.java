/*
 * A screen area that inflates a fixed layout of labels, an invite button, a home link and a
 * settings icon, and fills every label with a localized string. Each tappable view forwards its
 * click to one listener. reset discards the inflated views and builds them again, re-reading all
 * texts. The home link text is underlined only on a localized substring when that substring is
 * found.
 */
package com.jallador.sharedui.views;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.ResourceIds.IdRes;
import com.jallador.sharedui.ResourceIds.LayoutRes;
import com.jallador.sharedui.ResourceIds.StringRes;

public class CarpoolUnsupportedView extends FrameLayout
{
    private TextView headingView;
    private TextView roleView;
    private TextView centerPieceView;
    private TextView titleView;
    private TextView subtitleView;
    private OvalButton inviteButton;
    private TextView inviteLabel;
    private TextView homeLinkView;
    private ImageView settingsIcon;
    
    /**
     * One callback for each tappable view; a callback is called only while a listener is set.
     */
    public interface UnsupportedListener
    {
        void onInviteClicked();
        void onHomeLinkClicked();
        void onSettingsClicked();
        
    }

    /**
     * The click handlers read this at click time, so the listener survives reset and may be set
     * before or after inflation.
     */
    private UnsupportedListener listener = null;
    
    public CarpoolUnsupportedView(Context context)
    {
        this(context, null);
    }

    public CarpoolUnsupportedView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CarpoolUnsupportedView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        inflateViews();
    }

    /**
     * The layout is inflated without a parent and then added as this frame's child, so reset can
     * remove it and rebuild it from scratch.
     */
    private void inflateViews()
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        View view = inflater.inflate(LayoutRes.carpool_unsupported_area_layout, null);

        headingView = (TextView) view.findViewById(IdRes.lblUnsupportedHeading);
        roleView = (TextView) view.findViewById(IdRes.lblUnsupportedRole);
        settingsIcon = (ImageView) view.findViewById(IdRes.imgUnsupportedSettings);
        centerPieceView = (TextView) view.findViewById(IdRes.lblUnsupportedCenterPiece);
        titleView = (TextView) view.findViewById(IdRes.lblUnsupportedTitle);
        subtitleView = (TextView) view.findViewById(IdRes.lblUnsupportedSubtitle);
        inviteButton = (OvalButton) view.findViewById(IdRes.btnUnsupportedInvite);
        inviteLabel = (TextView) view.findViewById(IdRes.lblUnSupportedInvite);
        homeLinkView = (TextView) view.findViewById(IdRes.lblUnsupportedHomeLink); 

        headingView.setText(Localizer.getInstance().getString(StringRes.CUI_UNSUPPORTED_AREA_HEADER));
        roleView.setText(Localizer.getInstance().getString(StringRes.CUI_UNSUPPORTED_AREA_ROLE));
        centerPieceView.setText(Localizer.getInstance().getString(StringRes.CUI_UNSUPPORTED_AREA_CENTER_PIECE));
        titleView.setText(Localizer.getInstance().getString(StringRes.CUI_UNSUPPORTED_AREA_TITLE));
        subtitleView.setText(Localizer.getInstance().getString(StringRes.CUI_UNSUPPORTED_AREA_SUBTITLE));
        inviteLabel.setText(Localizer.getInstance().getString(StringRes.CUI_UNSUPPORTED_AREA_INVITE));
        // Only the first match of the localized underline substring is underlined; if it is
        // absent, the whole link is underlined.
        homeLinkView.setText(makeUnderlined(Localizer.getInstance().getString(StringRes.CUI_UNSUPPORTED_AREA_CHANGE_H_W), Localizer.getInstance().getString(StringRes.CUI_UNSUPPORTED_AREA_CHANGE_H_W_UNDERLINE_SUBSTRING)));

        // Handle button callbacks
        inviteButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    listener.onInviteClicked();
                }
            }
        });

        homeLinkView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    listener.onHomeLinkClicked();
                }
            }
        });
        
        settingsIcon.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    listener.onSettingsClicked();
                }
            }
        });

        addView(view);
    }

    public void setListener(UnsupportedListener listener)
    {
        this.listener = listener;
    }
    
    /**
     * Drops all children and inflates a fresh copy; the views get new click handlers and re-read
     * localized texts.
     */
    public void reset()
    {
        removeAllViews();
        inflateViews();
    }
    
    /**
     * Underlines the first occurrence of substring, or the whole string when it is not found. For
     * "Change home" with substring "home", indexOf gives 7, so the span covers 7 to 11.
     */
    private SpannableString makeUnderlined(String string, String substring)
    {
        SpannableString retval = new SpannableString(string);
                
        int start = string.indexOf(substring);
        
        if (start == -1)
        {
            // make all underlined
            retval.setSpan(new UnderlineSpan(), 0, string.length(), 0);
        }
        else
        {
            retval.setSpan(new UnderlineSpan(), start, substring.length() + start, 0);
        }

        return retval;
    }
    
}
