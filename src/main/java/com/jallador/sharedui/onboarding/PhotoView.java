/*
 * Runs the add-photo onboarding step. It takes a picked bitmap, drives an upload and a photo check
 * through the inherited dataProvider, and shows the title, details, top icon and Next label for
 * the check result. setPhoto resets the mode to NotTested and, for a new photo, blocks Next while
 * the upload runs; finishPhotoCheck then starts the check if the inherited listener lets the step
 * leave. The result comes back through setProfileImageMode, which clears the in-progress flag,
 * re-enables Next and redraws through updateViews. Unless the mode is Valid, pressing Next opens
 * the photo picker instead of advancing.
 */
package com.jallador.sharedui.onboarding;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.ResourceIds;
import com.jallador.sharedui.ResourceIds.DrawableRes;
import com.jallador.sharedui.ResourceIds.StringRes;
import com.jallador.sharedui.UiAnalytics.EventBuilder;
import com.jallador.sharedui.UiAnalytics.EventName;
import com.jallador.sharedui.UiAnalytics.EventParam;
import com.jallador.sharedui.UiAnalytics.UiElement;

import java.util.Locale;

public class PhotoView extends OnboardingStepView {

    /**
     * Result of the photo check. setProfileImageMode stores RecommendUpdate as Invalid.
     */
    public enum PhotoState {
        NotTested,
        Invalid,
        RecommendUpdate,
        Valid,

    }

    private TextView titleView;
    private TextView detailsView;
    private TextView repickLabel;
    /**
     * Null until setPhoto is called; a null photo skips the check and makes Next open the picker.
     */
    private Bitmap photo;
    private PhotoState photoMode;
    /**
     * Guards startPhotoCheck so that only one check runs at a time; cleared whenever a result is
     * set.
     */
    private boolean checkInProgress;
    /**
     * Chooses the existing-photo texts in updateViews; cleared whenever the user goes to pick a
     * new photo.
     */
    private boolean existingPhoto;
    private boolean completeProfileFlow;
    /**
     * Recomputed by updateViews for the current mode and returned by getNextTitle.
     */
    private String nextButtonTitle;
    private boolean repickAllowed;

    public PhotoView(Context context) {
        this(context, null, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateViews();
    }

    private void inflateViews() {
        View view = LayoutInflater.from(getContext()).inflate(ResourceIds.LayoutRes.onboarding_add_photo_view, null);

        titleView = (TextView) view.findViewById(ResourceIds.IdRes.lblTitle);
        detailsView = (TextView) view.findViewById(ResourceIds.IdRes.lblDetails);

        repickLabel = (TextView) view.findViewById(ResourceIds.IdRes.lblRepickImage);
        repickLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(photoMode == PhotoState.RecommendUpdate){
                    // Raised only while onStepDone runs and lowered right after; onNextPressed
                    // reads it to let a RecommendUpdate photo through to super.
                    repickAllowed = true;
                    listener.onStepDone();
                    repickAllowed = false;
                }else {
                    // Picking again means the next photo is new, so the existing-photo texts no
                    // longer apply.
                    existingPhoto = false;
                    dataProvider.pickNewPhoto();
                }
            }
        });
        addView(view);

        // Runs during construction, before any listener is set, which is why the NotTested branch
        // of updateViews checks listener for null.
        setProfileImageMode(PhotoState.NotTested);
    }

    /**
     * Unlike setIsExistingPhoto this does not redraw; the flag takes effect at the next
     * updateViews, for example from animateIn or a mode change.
     */
    public void setIsCompleteProfileFlow(boolean isCompleteProfileFlow) {
        this.completeProfileFlow = isCompleteProfileFlow;
    }

    public void setIsExistingPhoto(boolean isExistingPhoto) {
        this.existingPhoto = isExistingPhoto;
        updateViews();
    }


    @Override
    public EventBuilder getClickAnalytics() {
        return EventBuilder.of(EventName.RW_OB_ADD_PHOTO_CLICKED);
    }

    @Override
    public EventBuilder getShownAnalytics() {
        EventBuilder shownAnalytics = EventBuilder.of(EventName.RW_OB_ADD_PHOTO_SHOWN);
        // Reports the mode as stored, so a RecommendUpdate result is reported here as PHOTO_BAD.
        switch (photoMode) {
            case NotTested:
                shownAnalytics.putElement(EventParam.PHOTO_STATE, UiElement.PHOTO_NOT_TESTED);
                break;
            case Invalid:
                shownAnalytics.putElement(EventParam.PHOTO_STATE, UiElement.PHOTO_BAD);
                break;
            case RecommendUpdate:
                shownAnalytics.putElement(EventParam.PHOTO_STATE, UiElement.PHOTO_RECOMMEND_UPDATE);
                break;
            case Valid:
                shownAnalytics.putElement(EventParam.PHOTO_STATE, UiElement.PHOTO_GOOD);
                break;
        }
        return shownAnalytics;
    }

    @Override
    public int getViewIconId() {
        return DrawableRes.ob_profile_image_default;
    }

    @Override
    public Bitmap getViewBitmap() {
        return this.photo;
    }

    /**
     * Resets the result for any photo, null included. A new photo waits for its upload with Next
     * disabled, while an existing one goes straight to finishPhotoCheck.
     */
    public void setPhoto(Bitmap photo, boolean isExistingPhoto) {
        this.photo = photo;
        setProfileImageMode(PhotoState.NotTested);
        // The listener must already be set, since it is called here without a null check.
        this.listener.onStepShown(this);

        if (photo != null) {
            if(!isExistingPhoto) {
                setAllowNext(false);
                dataProvider.showProgress(Localizer.getInstance().getString(StringRes.CUI_ONBOARDING_ADD_PHOTO_UPLOADING));
            } else {
                finishPhotoCheck();
            }
        }
    }

    /**
     * Called once an upload ends, or for an existing photo. Next is enabled first, so if there is
     * no photo or canLeave refuses, the step stays passable without any check.
     */
    public void finishPhotoCheck() {
        setAllowNext(true);
        if (photo != null) {
            if (listener.canLeave(this)) {
                startPhotoCheck();
            }
        }
    }

    private void startPhotoCheck() {
        // A call while a check is pending does nothing, so repeated finishPhotoCheck calls start
        // just one check.
        if (!checkInProgress) {
            checkInProgress = true;
            dataProvider.checkPhoto();
            dataProvider.showProgress(Localizer.getInstance().getString(StringRes.CUI_ONBOARDING_JUST_A_SEC));
            // Next stays disabled until setProfileImageMode delivers the result and enables it
            // again.
            setAllowNext(false);
            EventBuilder.of(EventName.RW_PHOTO_CHECK_STARTED).send();
        }
    }

    @Override
    public void animateIn(int direction) {
        animateViews(new View[]{titleView, detailsView}, direction);
        updateViews();
    }

    public void setProfileImageMode(PhotoState state) {
        this.photoMode = state;
        // A recommend-update result is shown as invalid: red icon, invalid texts, no repick label,
        // and Next opens the picker.
        if (photoMode == PhotoState.RecommendUpdate)
            photoMode = PhotoState.Invalid;

        // Any result, even the NotTested reset from setPhoto, ends a pending check and re-enables
        // Next.
        checkInProgress = false;
        setAllowNext(true);
        // The response event is logged for the requested state, not the mapped one
        switch (state) {
            // Only Invalid and Valid log a response; NotTested and RecommendUpdate send nothing.
            case Invalid:
                EventBuilder.of(EventName.RW_PHOTO_CHECK_RESPONSE).putElement(EventParam.STATUS, UiElement.PHOTO_BAD).send();
                break;
            case Valid:
                EventBuilder.of(EventName.RW_PHOTO_CHECK_RESPONSE).putElement(EventParam.STATUS, UiElement.PHOTO_GOOD).send();
                break;

        }
        updateViews();
    }

    private void updateViews() {
        String.format(Locale.US,
                "Mode = %s, existing = %s, isComplete = %s", photoMode.toString(), existingPhoto ? "T" : "F", completeProfileFlow ? "T" : "F");

        // Prompt texts depend only on completeProfileFlow, and icon id 0 is passed in place of a
        // drawable.
        if (photoMode == PhotoState.NotTested) {
            repickLabel.setVisibility(GONE);
            nextButtonTitle = Localizer.getInstance().getString(StringRes.CUI_ONBOARDING_ADD_PHOTO_NEXT_EMPTY);
            if (listener != null)
                listener.setTopImageIcon(0);

            if(completeProfileFlow) {
                titleView.setText(Localizer.getInstance().getString(StringRes.CUI_MIGRATION_ADD_PHOTO_TITLE_EMPTY));
                detailsView.setText(Localizer.getInstance().getString(StringRes.CUI_MIGRATION_ADD_PHOTO_DETAILS_EMPTY));
            }else {
                titleView.setText(Localizer.getInstance().getString(StringRes.CUI_ONBOARDING_ADD_PHOTO_TITLE_EMPTY));
                detailsView.setText(Localizer.getInstance().getString(StringRes.CUI_ONBOARDING_ADD_PHOTO_DETAILS_EMPTY));
            }
        } else if (photoMode == PhotoState.Valid) {
            repickLabel.setVisibility(VISIBLE);
            dataProvider.hideProgress();

            listener.setTopImageIcon(DrawableRes.check_mark_blue);

            String repickTitle;
            // Four text sets come from completeProfileFlow and existingPhoto. For example, the
            // complete-profile flow with a new photo gets the onboarding title but the migration
            // details and Next label.
            if(completeProfileFlow && existingPhoto){
                titleView.setText(Localizer.getInstance().getString(StringRes.CUI_MIGRATION_ADD_PHOTO_TITLE_EXISTING_GOOD));
                detailsView.setText(Localizer.getInstance().getString(StringRes.CUI_MIGRATION_ADD_PHOTO_DETAILS_EXISTING_GOOD));
                nextButtonTitle = Localizer.getInstance().getString(StringRes.CUI_MIGRATION_ADD_PHOTO_NEXT_EXISTING_GOOD);
                repickTitle = Localizer.getInstance().getString(StringRes.CUI_ONBOARDING_ADD_PHOTO_REPICK_EXISTING);
            }else if(!completeProfileFlow && existingPhoto){
                titleView.setText(Localizer.getInstance().getString(StringRes.CUI_ONBOARDING_ADD_PHOTO_TITLE_EXISTING_GOOD));
                detailsView.setText(Localizer.getInstance().getString(StringRes.CUI_ONBOARDING_ADD_PHOTO_DETAILS_EXISTING_GOOD));
                nextButtonTitle = Localizer.getInstance().getString(StringRes.CUI_ONBOARDING_ADD_PHOTO_NEXT_EXISTING_GOOD);
                repickTitle = Localizer.getInstance().getString(StringRes.CUI_ONBOARDING_ADD_PHOTO_REPICK_EXISTING);
            }else if(completeProfileFlow && !existingPhoto){
                titleView.setText(Localizer.getInstance().getString(StringRes.CUI_ONBOARDING_ADD_PHOTO_TITLE_VALID));
                detailsView.setText(Localizer.getInstance().getString(StringRes.CUI_MIGRATION_ADD_PHOTO_DETAILS_VALID));
                nextButtonTitle = Localizer.getInstance().getString(StringRes.CUI_MIGRATION_ADD_PHOTO_NEXT_VALID);
                repickTitle = Localizer.getInstance().getString(StringRes.CUI_ONBOARDING_ADD_PHOTO_REPICK_VALID);
            }else {
                titleView.setText(Localizer.getInstance().getString(StringRes.CUI_ONBOARDING_ADD_PHOTO_TITLE_VALID));
                detailsView.setText(Localizer.getInstance().getString(StringRes.CUI_ONBOARDING_ADD_PHOTO_DETAILS_VALID));
                nextButtonTitle = Localizer.getInstance().getString(StringRes.CUI_ONBOARDING_ADD_PHOTO_NEXT_VALID);
                repickTitle = Localizer.getInstance().getString(StringRes.CUI_ONBOARDING_ADD_PHOTO_REPICK_VALID);
            }
            // Underlined through u tags so the repick label reads as a link.
            repickLabel.setText(Html.fromHtml(String.format(Locale.US, "<u>%s</u>", repickTitle)));

        } else { // invalid photo
            repickLabel.setVisibility(GONE);
            dataProvider.hideProgress();
            listener.setTopImageIcon(DrawableRes.check_mark_red);

            // Invalid texts depend only on existingPhoto; completeProfileFlow is not consulted.
            if (!existingPhoto) {
                titleView.setText(Localizer.getInstance().getString(StringRes.CUI_ONBOARDING_ADD_PHOTO_TITLE_INVALID));
                detailsView.setText(Localizer.getInstance().getString(StringRes.CUI_ONBOARDING_ADD_PHOTO_DETAILS_INVAID));
                nextButtonTitle = Localizer.getInstance().getString(StringRes.CUI_ONBOARDING_ADD_PHOTO_NEXT_INVALID);
            } else {
                titleView.setText(Localizer.getInstance().getString(StringRes.CUI_ONBOARDING_ADD_PHOTO_TITLE_EXISTING_BAD));
                detailsView.setText(Localizer.getInstance().getString(StringRes.CUI_ONBOARDING_ADD_PHOTO_DETAILS_EXISTING_BAD));
                nextButtonTitle = Localizer.getInstance().getString(StringRes.CUI_ONBOARDING_ADD_PHOTO_NEXT_EXISTING_BAD);
            }

        }
        // Runs after every branch, so the listener is notified after each redraw, including the
        // NotTested one.
        if (listener != null)
            listener.onAllowNextChanged();
    }

    @Override
    public boolean isNextSkipped() {
        // True for NotTested and Invalid, and so also for a RecommendUpdate result, which is
        // stored as Invalid.
        return photoMode != PhotoState.Valid;
    }

    @Override
    public boolean onNextPressed() {
        // For example, with a photo set but the mode Invalid, this opens the picker, clears
        // existingPhoto and logs the mode name Invalid instead of calling super.
        if (photo == null || photoMode == PhotoState.Invalid || (photoMode == PhotoState.RecommendUpdate && !repickAllowed)) {
            dataProvider.pickNewPhoto();
            existingPhoto = false;
            listener.wrapAnalytics(EventBuilder.of(EventName.RW_OB_ADD_PHOTO_AS_SHOWN))
                    .put(EventParam.PHOTO_STATE, photoMode.toString())
                    .send();
            return true;
        } else {
            return super.onNextPressed();
        }
    }

    @Override
    public String getNextTitle() {
        return nextButtonTitle;
    }

}
