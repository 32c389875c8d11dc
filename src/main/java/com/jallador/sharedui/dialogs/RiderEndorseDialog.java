/*
 * Shows a slide-up sheet where the user picks at most one of three endorsements for a rider.
 * onCreate inflates the layout, fills the title and subtitle with the rider's name, wires the
 * submit button and binds three endorsement tiles through bindEndorsement. Tile taps update the
 * shared selectedEndorsement and selectedView. Submit reports the current selection and dismisses,
 * while a cancel (outside tap through the base class, or back) reports 0. Each of these steps
 * sends an analytics event tagged with the ride id.
 */
package com.jallador.sharedui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallador.sharedui.EndorsementRes;
import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.ResourceIds;
import com.jallador.sharedui.UiAnalytics;
import com.jallador.sharedui.views.OvalButton;

public class RiderEndorseDialog extends BaseSlideUpDialog
{
    public static interface RiderEndorseListener
    {
        void onEndorsementSubmitted(int value);
    }

    private final RiderEndorseListener listener;
    private final String riderName;
    private final String rideId;
    /**
     * 0 means no endorsement is chosen. Tiles set it to 1, 2 or 3, and submit reports this value.
     */
    private int selectedEndorsement = 0;
    /**
     * The highlighted tile, kept so the next tap can reverse its animation; null when nothing is
     * selected.
     */
    private View selectedView = null;

    public RiderEndorseDialog(Context context, String _riderName, String _rideId, RiderEndorseListener l)
    {
        super(context);
        riderName = _riderName;
        rideId = _rideId;
        listener = l;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        final Localizer localizer = Localizer.getInstance();
        // Sent from onCreate, so it fires once per dialog instance, the first time the dialog is
        // shown.
        UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_ENDORSE_RIDER_SHEET_SHOWN)
                .put(UiAnalytics.EventParam.RIDE_ID, rideId)
                .send();

        setContentView(ResourceIds.LayoutRes.ride_details_endorse);

        TextView title = (TextView)findViewById(ResourceIds.IdRes.riderEndorseTitle);
        title.setText(localizer.getString(ResourceIds.StringRes.ENDORSE_RIDER_TITLE_PS, new Object[] { riderName }));

        TextView subtitle = (TextView)findViewById(ResourceIds.IdRes.riderEndorseSubTitle);
        subtitle.setText(localizer.getString(ResourceIds.StringRes.ENDORSE_RIDER_SUBTITLE_PS, new Object[] { riderName }));

        final OvalButton submit = (OvalButton)findViewById(ResourceIds.IdRes.riderEndorseButton);
        TextView submitLabel = (TextView)findViewById(ResourceIds.IdRes.riderEndorseButtonText);
        submitLabel.setText(localizer.getString(ResourceIds.StringRes.ENDORSE_RIDER_SUBMIT));
        submit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_ENDORSE_RIDER_SHEET_DONE_CLICKED)
                        .put(UiAnalytics.EventParam.RIDE_ID, rideId)
                        .put(UiAnalytics.EventParam.ENDORSEMENT, "" + selectedEndorsement)
                        .send();
                // Submitting with nothing chosen sends 0, the same value a cancel sends. dismiss
                // does not run the cancel listener set below, so a submit is reported only once.
                listener.onEndorsementSubmitted(selectedEndorsement);
                dismiss();
            }
        });

        LinearLayout endorsementRow = (LinearLayout)findViewById(ResourceIds.IdRes.rideRequestEndorsements);
        // Tiles are matched to values by child position: the first, second and third children get
        // 1, 2 and 3. These values also index EndorsementRes.ICONS and LABELS, so entry 0 of those
        // arrays is never bound here.
        bindEndorsement(endorsementRow.getChildAt(0), 1);
        bindEndorsement(endorsementRow.getChildAt(1), 2);
        bindEndorsement(endorsementRow.getChildAt(2), 3);

        LinearLayout rideRequestRiderEndorsements = (LinearLayout)findViewById(ResourceIds.IdRes.rideRequestRiderEndorsements);
        View rideRequestRiderEndorsementSep = findViewById(ResourceIds.IdRes.rideRequestRiderEndorsementSep);
        // The block listing the rider's existing endorsements and its separator are hidden in this
        // dialog.
        rideRequestRiderEndorsements.setVisibility(View.GONE);
        rideRequestRiderEndorsementSep.setVisibility(View.GONE);

        setOnCancelListener(new OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_ENDORSE_RIDER_SHEET_CANCELED)
                        .put(UiAnalytics.EventParam.RIDE_ID, rideId)
                        .send();
                // Cancellation reports 0 even if a tile is highlighted at that moment.
                listener.onEndorsementSubmitted(0);
            }
        });
    }

    private void bindEndorsement(View v, final int value)
    {
        Localizer localizer = Localizer.getInstance();
        ImageView endImage = (ImageView)v.findViewById(ResourceIds.IdRes.endorsementImage);
        endImage.setImageResource(EndorsementRes.ICONS[value]);

        TextView endText = (TextView)v.findViewById(ResourceIds.IdRes.endorsementText);
        endText.setText(localizer.getString(EndorsementRes.LABELS[value]));

        v.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Any current highlight is faded out and its icon scaled back to 1.0 over 150 ms
                // before the tap is handled.
                if (selectedView != null)
                {
                    selectedView.findViewById(ResourceIds.IdRes.endorsementBg)
                                .animate()
                                .alpha(0)
                                .setDuration(150)
                                .start();
                    selectedView.findViewById(ResourceIds.IdRes.endorsementImage)
                                .animate()
                                .scaleX(1.0f)
                                .scaleY(1.0f)
                                .setDuration(150)
                                .start();
                }

                // Tapping the selected tile again turns it off: the selection returns to 0 and
                // analytics records NONE.
                if (selectedView == v)
                {
                    selectedView = null;
                    selectedEndorsement = 0;
                    UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_ENDORSE_RIDER_SHEET_ENDORSEMENT_CLICKED)
                            .put(UiAnalytics.EventParam.RIDE_ID, rideId)
                            .putElement(UiAnalytics.EventParam.ENDORSEMENT, UiAnalytics.UiElement.NONE)
                            .send();
                }
                else
                {
                    // Otherwise the tapped tile's background fades in, its icon grows to 1.15x and
                    // it becomes the only selection. For example, tapping tile 2 then tile 3
                    // leaves selectedEndorsement at 3 with only tile 3 highlighted.
                    v.findViewById(ResourceIds.IdRes.endorsementBg)
                     .animate()
                     .alpha(1)
                     .setDuration(150)
                     .start();
                    v.findViewById(ResourceIds.IdRes.endorsementImage)
                     .animate()
                     .scaleX(1.15f)
                     .scaleY(1.15f)
                     .setDuration(150)
                     .start();
                    selectedView = v;
                    selectedEndorsement = value;
                    UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_ENDORSE_RIDER_SHEET_ENDORSEMENT_CLICKED)
                            .put(UiAnalytics.EventParam.RIDE_ID, rideId)
                            .put(UiAnalytics.EventParam.ENDORSEMENT, "" + selectedEndorsement).send();
                }
            }
        });
    }
}
