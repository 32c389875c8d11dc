/*
 * A screen area asking the user to verify their email. It inflates a fixed layout, fills its
 * labels with localized strings, and forwards settings and subtitle clicks to one listener. The
 * subtitle uses a general text until setEmailInLink supplies an email; after that it shows
 * formatted text with the email underlined. reset rebuilds the views and re-reads the texts; it
 * reuses a stored email but underlines the localized substring instead of the email.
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

public class VerifyEmailUnsupportedView extends FrameLayout
{
    private TextView headingView;
    private TextView roleView;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView settingsIcon;
    
    public interface VerifyEmailListener
    {
        void onSettingsClicked();
        void onSubtitleClicked();
    }

    private VerifyEmailListener listener = null;
    /**
     * Set only by setEmailInLink with a non-empty value and read by inflateViews, so an email
     * survives reset.
     */
    private String email = null; 
    
    public VerifyEmailUnsupportedView(Context context)
    {
        this(context, null);
    }

    public VerifyEmailUnsupportedView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public VerifyEmailUnsupportedView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        inflateViews();
    }

    private void inflateViews()
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        View view = inflater.inflate(LayoutRes.carpool_verify_email_unsupported_area_layout, null);

        headingView = (TextView) view.findViewById(IdRes.lblUnsupportedVerifyHeading);
        roleView = (TextView) view.findViewById(IdRes.lblUnsupportedVerifyRole);
        settingsIcon = (ImageView) view.findViewById(IdRes.imgUnsupportedVerifySettings);
        titleView = (TextView) view.findViewById(IdRes.lblUnsupportedVerifyTitle);
        subtitleView = (TextView) view.findViewById(IdRes.lblUnsupportedVerifySubtitle);
        

        headingView.setText(Localizer.getInstance().getString(StringRes.CUI_UNSUPPORTED_AREA_HEADER));
        roleView.setText(Localizer.getInstance().getString(StringRes.CUI_UNSUPPORTED_AREA_ROLE));
        titleView.setText(Localizer.getInstance().getString(StringRes.CUI_UNSUPPORTED_AREA_VERIFY_TITLE));

        String subtitleText;
        // With no stored email, the plain subtitle is shown; otherwise the email is formatted into
        // it.
        if ((email == null) || (email.length() == 0))
        {
            subtitleText = Localizer.getInstance().getString(StringRes.CUI_UNSUPPORTED_AREA_VERIFY_SUBTITLE);
        }
        else
        {
            subtitleText = Localizer.getInstance().getFormattedString(StringRes.CUI_UNSUPPORTED_AREA_VERIFY_SUBTITLE_PS, new Object[]{email});
        }

        // Here the localized underline substring is used even when an email is present;
        // setEmailInLink underlines the email itself.
        subtitleView.setText(makeUnderlined(subtitleText, Localizer.getInstance().getString(StringRes.CUI_UNSUPPORTED_AREA_VERIFY_SUBTITLE_UNDERLINE_SUBSTRING)));

        // Handle button callbacks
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

        // The whole subtitle is clickable, not only its underlined part.
        subtitleView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    listener.onSubtitleClicked();
                }
            }
        });

        addView(view);
    }

    public void setListener(VerifyEmailListener listener)
    {
        this.listener = listener;
    }
    
    /**
     * Rebuilds all views and rebinds the click handlers; the listener and any stored email are
     * kept.
     */
    public void reset()
    {
        removeAllViews();
        inflateViews();
    }
    
    /**
     * Null or empty input is ignored, so a stored email can be replaced but never cleared.
     */
    public void setEmailInLink(String email)
    {
        if ((email == null) || (email.length() == 0)) return;
        
        this.email = email;        
        
        String subtitleText = Localizer.getInstance().getFormattedString(StringRes.CUI_UNSUPPORTED_AREA_VERIFY_SUBTITLE_PS, new Object[]{email});
        // The email is underlined where it appears in the formatted text; if the format does not
        // contain it, the whole subtitle is underlined.
        subtitleView.setText(makeUnderlined(subtitleText, email));
    }
    
    private SpannableString makeUnderlined(String string, String substring)
    {
        SpannableString retval = new SpannableString(string);
        
        // A null or empty substring returns the text without any underline.
        if ((substring == null) || (substring.length() == 0)) return retval;
        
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
