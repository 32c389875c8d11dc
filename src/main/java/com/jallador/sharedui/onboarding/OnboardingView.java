/*
 * Runs a multi-step onboarding wizard. It builds a list of step views from the presenter's flow
 * type and config flags, then shows one step at a time in a content container. Moving between
 * steps slides the views and updates a shared progress bar, a step counter, a circular icon and
 * the Next button. The presenter drives it through the Listener callbacks: the first onNext builds
 * the steps, and later callbacks deliver social login status, images, prices, commute and email
 * results that either update a step or move the wizard on. Steps report back through StepListener
 * to enable Next, finish or skip. currentIndex and firstIndex bound all navigation, and subViews
 * stays empty until onNext runs, which the back paths and onNext check.
 */
package com.jallador.sharedui.onboarding;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jallador.sharedui.ConfigKeys.ConfigKey;
import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.ResourceIds;
import com.jallador.sharedui.ResourceIds.IdRes;
import com.jallador.sharedui.ResourceIds.LayoutRes;
import com.jallador.sharedui.ResourceIds.StringRes;
import com.jallador.sharedui.UiAnalytics.EventBuilder;
import com.jallador.sharedui.UiAnalytics.EventName;
import com.jallador.sharedui.UiAnalytics.EventParam;
import com.jallador.sharedui.UiAnalytics.UiElement;
import com.jallador.sharedui.views.CircleImageTransitionView;
import com.jallador.sharedui.views.Interpolators;
import com.jallador.sharedui.views.OvalButton;
import com.jallador.sharedui.views.ProfileImageView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The fields hold the chrome views from the inflated layout, references to particular steps (null
 * when the flow does not include them), and navigation state shared by the click handlers and
 * presenter callbacks.
 */
public class OnboardingView extends FrameLayout implements OnboardingPresenter.Listener, OnboardingStepView.StepListener {
    private TextView stepLabel;
    private TextView skipLabel;
    private OvalButton nextButton;
    private CircleImageTransitionView circleTransitionView;
    private ImageView backButton;
    private TextView nextLabel;
    private ScrollView scrollView;

    /**
     * Ordered step list; its size sets the seek bar maximum and the step counter, and an empty
     * list means the flow has not been built yet.
     */
    private ArrayList<OnboardingStepView> subViews;
    private boolean isBlockingFlow;
    private FrameLayout contentContainer;
    private SeekBar stepSeekBar;
    private OnboardingPresenter dataProvider;

    /**
     * Lowest index that back navigation may return to; onImage raises it after a social login
     * advances, so Back from there resets the presenter instead of returning to the login step.
     */
    private int firstIndex = 0;
    /**
     * Index into subViews of the visible step; slideToSubView changes it as soon as a slide
     * starts, not when the animation ends.
     */
    private int currentIndex;
    private AddressSelectView homeView;
    private AddressSelectView workView;
    /**
     * True from the start of a slide until the outgoing view's animation ends; slideToSubView
     * ignores calls while it is set, so rapid taps do not start overlapping slides.
     */
    private boolean isAnimating;
    private PaymentOnboardingView paymentView;
    private ImageView subIcon;
    private TimeSelectView commuteTimeView;
    /**
     * Latest profile image from social login, photo loading or the photo check; it goes into the
     * profile screen passed to completeOnboarding and can still be null then.
     */
    private Bitmap profileBitmap;
    private CommuteDaysOnboardingView commuteView;
    private PhoneVerificationView phoneView;
    private EmailOnboardingView workEmailView;
    private PhotoView profileView;
    private CreateProfileView socialLoginView;
    /**
     * Set in onStatus on a successful connection at either index; onImage only advances past the
     * login step once it is true.
     */
    private boolean isFacebookConnected;
    /**
     * Kept so updateProgress can cancel a running progress animation before starting the next one.
     */
    private ValueAnimator progressAnimator;
    /**
     * Set once a commute load fails and not cleared here; after that, onStepDone clears the
     * presenter right after adding its waiting item.
     */
    private boolean isNetworkError = false;
    private boolean isNavigatingBack;

    public OnboardingView(Context context, OnboardingPresenter dataProvider) {
        super(context);
        // The presenter must be set before initViews, which calls dataProvider.clear(); subViews
        // is still null at this point, which is why setDataProvider checks for null.
        setDataProvider(dataProvider);
        initViews();
    }

    private void initViews() {
        // Inflated without a parent and then added to this FrameLayout, so layout attributes on
        // the XML root element are not applied.
        View inflaterView = LayoutInflater.from(getContext()).inflate(LayoutRes.onboarding_main_view, null);

        backButton = (ImageView) inflaterView.findViewById(IdRes.btnBack);
        stepSeekBar = (SeekBar) inflaterView.findViewById(IdRes.seekbarStep);
        stepLabel = (TextView) inflaterView.findViewById(IdRes.lblStep);
        contentContainer = (FrameLayout) inflaterView.findViewById(IdRes.contentContainer);
        scrollView = (ScrollView) inflaterView.findViewById(IdRes.onboardingScrollView);
        nextButton = (OvalButton) inflaterView.findViewById(IdRes.btnNext);
        nextLabel = (TextView) inflaterView.findViewById(IdRes.lblNext);
        circleTransitionView = (CircleImageTransitionView) inflaterView.findViewById(IdRes.circleTransitionView);
        subIcon = (ImageView) inflaterView.findViewById(IdRes.imgCircleSubIcon);
        skipLabel = (TextView) inflaterView.findViewById(IdRes.lblSkip);

        // The bar only displays progress; disabling it keeps the user from dragging it.
        stepSeekBar.setEnabled(false);

        addView(inflaterView);

        subViews = new ArrayList<>();

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Before the flow is built there is no step to go back from, so Back just resets
                // the presenter.
                if (subViews.size() == 0) {
                    dataProvider.reset();
                } else {
                    subViews.get(currentIndex).getClickAnalytics().putElement(EventParam.ACTION, UiElement.BACK).send();
                    // A step that returns true from onBackPressed has consumed Back, and no
                    // navigation happens.
                    if (!subViews.get(currentIndex).onBackPressed()) {
                        // At the first reachable step, Back leaves onboarding by resetting the
                        // presenter.
                        if (currentIndex == firstIndex) {
                            dataProvider.reset();
                        } else {
                            // The flag stops handleBack from sending a second back event, since
                            // one was just sent above; it is cleared right after the call.
                            isNavigatingBack = true;
                            handleBack();
                            isNavigatingBack = false;
                        }
                    }
                }
            }
        });
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                onStepDone();
            }
        });
        skipLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The skip label is shown only for steps whose openCountryPicker returns true, and
                // it goes through onPrevious, which advances or finishes rather than going back.
                onPrevious();
            }
        });
        dataProvider.clear();

        // The n/total counter is shown only when the numeric-progress flag is on; updateProgress
        // sets its text either way.
        stepLabel.setVisibility(Localizer.getInstance().isFlagEnabled(ConfigKey.CONFIG_VALUE_CARPOOL_OB_SHOW_NUMERIC_PROGRESS) ? VISIBLE : GONE);
    }

    public void setIsBlockingFlow(boolean is) {
        this.isBlockingFlow = is;
    }

    /**
     * Looks up the parent id inside the inflated layout and returns null if no view has that id.
     */
    public View getRoot() {
        return findViewById(IdRes.parent);
    }

    @Override
    public void onPrevious() {
        // Sends the skip event for the current step, then advances; on the last step it completes
        // onboarding with the profile screen. Unlike Next, it does not call onNextPressed.
        subViews.get(currentIndex).getClickAnalytics().putElement(EventParam.ACTION, UiElement.SKIP).send();
        if (currentIndex < subViews.size() - 1) {
            showNextSubView();
        } else {
            dataProvider.completeOnboarding(buildProfileScreen());
        }
    }

    private ProfileImageView buildProfileScreen() {
        ProfileImageView profileScreen = new ProfileImageView(getContext());
        profileScreen.setProfileImage(profileBitmap);
        return profileScreen;
    }

    /**
     * Can be called again later: steps already built are pointed at the new presenter, and this
     * view becomes the presenter's listener.
     */
    public void setDataProvider(final OnboardingPresenter dataProvider) {
        this.dataProvider = dataProvider;
        this.dataProvider.setListener(this);
        if (subViews != null && subViews.size() > 0) {
            for (OnboardingStepView view : subViews) {
                view.setDataProvider(this.dataProvider);
            }
        }
    }

    /**
     * Returns false when nothing is built, so the caller can handle Back itself; otherwise Back is
     * consumed and it returns true.
     */
    public boolean handleBack() {
        if (subViews.size() == 0) {
            return false;
        } else {
            if (!isNavigatingBack) {
                subViews.get(currentIndex).getClickAnalytics().putElement(EventParam.ACTION, UiElement.BACK).send();
            }
            if (!subViews.get(currentIndex).onBackPressed()) {
                // At or below firstIndex the presenter is reset; showPreviousSubView then returns
                // without moving because of its own bound check.
                if (currentIndex <= firstIndex) {
                    dataProvider.reset();
                }
                showPreviousSubView();
            }
            return true;
        }
    }

    /**
     * Every step gets full-size layout params, the presenter, and this view as listener, and is
     * then appended, so the call order in buildSubViews fixes the step order.
     */
    private void setupSubView(OnboardingStepView view) {
        view.setLayoutParams(getDefaultLayoutParams());
        view.setDataProvider(dataProvider);
        view.setListener(this);
        subViews.add(view);
    }

    /**
     * An onboarding flow of 0 is the join flow, which starts with address steps. Flow 2 is the
     * complete-profile flow. Any other flow skips the address, time and payment steps. isShortFlow
     * merges home and work into one Double step, and times into one Double step.
     */
    private void buildSubViews() {
        // Example for flow 0, not short, time flag on, email flag off: home, work, leave-home
        // time, leave-work time, commute days, payment, create profile and photo give 8 steps.
        // Phone is absent because requirePhone is false outside flow 2.
        boolean isJoinFlow = dataProvider.getOnboardingFlow() == 0;
        boolean shouldCompleteProfile = dataProvider.getOnboardingFlow() == 2;
        boolean isShortFlow = dataProvider.isShortFlow();

        if (isJoinFlow) {
            if (!isShortFlow) {
                AddressSelectView homeAddressView = new AddressSelectView(getContext(), dataProvider.hasNext());
                setupSubView(homeAddressView);
                homeAddressView.setMode(AddressSelectView.Mode.Home);
                homeView = homeAddressView;
                homeAddressView.setAddress(dataProvider.getAddressAt(0), true);

                AddressSelectView workAddressView = new AddressSelectView(getContext(), dataProvider.hasNext());
                setupSubView(workAddressView);
                workAddressView.setMode(AddressSelectView.Mode.Work);
                workView = workAddressView;
                workAddressView.setAddress(dataProvider.getAddressAt(1), false);
            } else {
                AddressSelectView addressSelectView = new AddressSelectView(getContext(), dataProvider.hasNext());
                setupSubView(addressSelectView);
                addressSelectView.setMode(AddressSelectView.Mode.Double);
                // Both fields point to the one Double step, so setAddress with index 0 or 1
                // updates that same view with its home or work flag.
                homeView = addressSelectView;
                workView = addressSelectView;
                addressSelectView.setAddress(dataProvider.getAddressAt(0), true);
                addressSelectView.setAddress(dataProvider.getAddressAt(1), false);
            }

            if (Localizer.getInstance().isFlagEnabled(ConfigKey.CONFIG_VALUE_CARPOOL_OB_JOIN_FLOW_SHOW_COMMUTE_TIME)) {
                if (!isShortFlow) {
                    TimeSelectView leaveHomeTimeView = new TimeSelectView(getContext());
                    setupSubView(leaveHomeTimeView);
                    leaveHomeTimeView.setMode(TimeSelectView.ScheduleMode.LeaveHomeTime);

                    TimeSelectView leaveWorkTimeView = new TimeSelectView(getContext());
                    // commuteTimeView is the leave-work step, which setIsSchool can switch to
                    // school time. In the short flow it is the Double step, which setIsSchool
                    // leaves alone.
                    this.commuteTimeView = leaveWorkTimeView;
                    setupSubView(leaveWorkTimeView);
                    leaveWorkTimeView.setMode(TimeSelectView.ScheduleMode.LeaveWorkTime);

                    CommuteDaysOnboardingView commuteDaysOnboardingView = new CommuteDaysOnboardingView(getContext());
                    setupSubView(commuteDaysOnboardingView);
                    this.commuteView = commuteDaysOnboardingView;
                } else {
                    TimeSelectView timeSelectView = new TimeSelectView(getContext());
                    commuteTimeView = timeSelectView;
                    setupSubView(timeSelectView);
                    timeSelectView.setMode(TimeSelectView.ScheduleMode.Double);

                }
            }

            if (!isShortFlow) {
                PaymentOnboardingView paymentOnboardingView = new PaymentOnboardingView(getContext());
                paymentView = paymentOnboardingView;
                setupSubView(paymentOnboardingView);
            }
        }

        // Every flow except complete-profile gets the social login step; outside the join flow it
        // shows the match-first title.
        if (!shouldCompleteProfile) {
            CreateProfileView createProfileView = new CreateProfileView(getContext());
            socialLoginView = createProfileView;
            if (!isJoinFlow) {
                createProfileView.showMatchFirstTitle();
            }
            setupSubView(createProfileView);
        }

        // Photo and phone requirements apply only in the complete-profile flow, and each needs its
        // config flag; photo also needs the presenter's shouldCheckPhoto.
        boolean requirePhoto = shouldCompleteProfile && dataProvider.shouldCheckPhoto()
                && Localizer.getInstance().isFlagEnabled(ConfigKey.CONFIG_VALUE_CARPOOL_OB_REQUIRE_PHOTO_TO_CONFIRM_RIDE);
        boolean requirePhone = shouldCompleteProfile && Localizer.getInstance().isFlagEnabled(ConfigKey.CONFIG_VALUE_CARPOOL_OB_REQUIRE_PHONE_TO_CONFIRM_RIDE);

        // Every other flow gets the photo step. Complete-profile gets it only when required, and
        // there it also queues the just-a-second message.
        if (!shouldCompleteProfile || requirePhoto) {
            PhotoView photoView = new PhotoView(getContext());
            profileView = photoView;
            photoView.setIsCompleteProfileFlow(shouldCompleteProfile);
            if (shouldCompleteProfile) {
                dataProvider.addItem(Localizer.getInstance().getText(StringRes.CUI_ONBOARDING_JUST_A_SEC));
            }
            setupSubView(photoView);
        }

        // Phone verification never appears in the join flow, because requirePhone is false there,
        // and it is left out whenever the presenter allows skipping it.
        if (!dataProvider.canSkipPhoneVerification() && (requirePhone || !isJoinFlow)) {
            PhoneVerificationView phoneVerificationView = new PhoneVerificationView(getContext());
            phoneView = phoneVerificationView;
            setupSubView(phoneVerificationView);
        }

        // && binds tighter than ||, so this is three alternatives: join flow with its flag, other
        // non-complete flows with their flag, or complete-profile flow with shouldCheckEmail.
        if (isJoinFlow && Localizer.getInstance().isFlagEnabled(ConfigKey.CONFIG_VALUE_CARPOOL_OB_JOIN_FLOW_SHOW_WORK_MAIL)
                || !isJoinFlow && !shouldCompleteProfile
                && Localizer.getInstance().isFlagEnabled(ConfigKey.CONFIG_VALUE_CARPOOL_OB_MATCH_FLOW_SHOW_WORK_MAIL)
                || shouldCompleteProfile && dataProvider.shouldCheckEmail()) {
            EmailOnboardingView emailOnboardingView = new EmailOnboardingView(getContext());
            workEmailView = emailOnboardingView;
            setupSubView(emailOnboardingView);
        }

        // Each step spans 1000 progress units so the bar can move smoothly between steps; 8 steps
        // give a maximum of 7000.
        stepSeekBar.setMax((subViews.size() - 1) * 1000);

        showFirstSubView();
        updateProgress();

        // With a single step the progress bar has nothing to show, so it is hidden.
        if (subViews.size() <= 1) {
            stepSeekBar.setVisibility(GONE);
        }
    }

    /**
     * Adds step 0 directly, without animation; subViews must hold at least one step here.
     */
    private void showFirstSubView() {
        currentIndex = 0;
        stepSeekBar.setProgress(0);
        contentContainer.addView(subViews.get(0));

        circleTransitionView.setBackgroundImage(subViews.get(0).getViewIconBackgroundId());
        circleTransitionView.setIcon(subViews.get(0).getViewIconId());

        nextLabel.setText(subViews.get(0).getNextTitle());

        // Syncs the Next button's visibility, enabled state, label and colors to step 0.
        onAllowNextChanged();

        trackShownAnalytics();

        subViews.get(0).onShow();
    }

    private void trackShownAnalytics() {
        // Each shown event carries the total step count and the zero-based step through
        // wrapAnalytics.
        wrapAnalytics(subViews.get(currentIndex).getShownAnalytics()).send();
    }

    private void showNextSubView() {
        slideToSubView(1);
    }

    private void showPreviousSubView() {
        slideToSubView(-1);
    }

    /**
     * direction is added to currentIndex, so callers pass 1 or -1.
     */
    private void slideToSubView(final int direction) {
        if (isAnimating) {
            return;
        }
        // A forward slide cannot go past the last step, and a backward slide cannot go below
        // firstIndex rather than 0.
        if (direction > 0 && currentIndex >= subViews.size() - 1) {
            return;
        }
        if (direction < 0 && currentIndex <= firstIndex) {
            return;
        }
        isAnimating = true;
        final int factor = (direction > 0) ? 1 : -1;
        final OnboardingStepView outgoing = subViews.get(currentIndex);
        OnboardingStepView incoming = subViews.get(currentIndex + direction);

        // The incoming step starts one container width off-screen on the side it enters from
        // (right going forward, left going back), and the outgoing step moves the same distance
        // the other way.
        incoming.setTranslationX(contentContainer.getMeasuredWidth() * factor);
        contentContainer.addView(incoming);

        // Both animations wait 100 ms and then run for 500 ms with the same interpolator, so the
        // two views move together.
        long delay = 100;
        final long duration = 500;

        incoming.animate()
                .setStartDelay(delay)
                .setDuration(duration)
                .translationX(0)
                .setInterpolator(Interpolators.EASE_IN_OUT_SOFT_START)
                .setListener(null);

        outgoing.animate()
                .setStartDelay(delay)
                .setDuration(duration)
                .translationX(-factor * contentContainer.getMeasuredWidth())
                .setInterpolator(Interpolators.EASE_IN_OUT_SOFT_START)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(final Animator animation) {
                        // Scrolls to the top as the slide starts, so the new step is seen from its
                        // beginning.
                        scrollView.smoothScrollTo(0, 0);
                    }

                    @Override
                    public void onAnimationRepeat(final Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        // Only the outgoing animation's end pauses that step, removes it from the
                        // container and clears isAnimating.
                        outgoing.onPause();
                        contentContainer.removeView(outgoing);
                        isAnimating = false;
                    }

                    @Override
                    public void onAnimationCancel(final Animator animation) {

                    }
                });

        subIcon.setVisibility(GONE);

        // currentIndex moves at once, so the analytics, progress and Next state below already
        // describe the incoming step.
        currentIndex += direction;
        incoming.setParentWidth(contentContainer.getMeasuredWidth());
        incoming.onShow();
        incoming.animateIn(direction);
        outgoing.onReset();

        // The background and icon transitions run only when they differ between the two steps;
        // bitmaps are compared by reference.
        if (incoming.getViewIconBackgroundId() != outgoing.getViewIconBackgroundId()) {
            circleTransitionView.crossfadeBackground(incoming.getViewIconBackgroundId());
        }

        if (incoming.getViewIconId() != outgoing.getViewIconId() || incoming.getViewBitmap() != outgoing.getViewBitmap()) {
            circleTransitionView.transitionIcon(new CircleImageTransitionView.IconSource(incoming.getViewIconId(), incoming.getViewBitmap()), direction > 0, currentIndex);
        }

        nextLabel.setText(incoming.getNextTitle());
        // Back is made visible after any slide.
        backButton.setVisibility(VISIBLE);

        trackShownAnalytics();

        skipLabel.setVisibility(incoming.openCountryPicker() ? VISIBLE : GONE);

        updateProgress();
        onAllowNextChanged();
    }

    private void updateProgress() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        // Animates from the bar's current value rather than the previous step's, so a slide that
        // starts mid-animation continues smoothly; moving to index 2 ends at 2000.
        progressAnimator = ValueAnimator.ofInt(stepSeekBar.getProgress(), currentIndex * 1000);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                stepSeekBar.setProgress(value);
            }
        });
        progressAnimator.setDuration(500);
        progressAnimator.start();
        // The counter is one-based: index 2 of 8 steps shows 3/8.
        stepLabel.setText(String.format(Locale.US, "%d/%d", currentIndex + 1, subViews.size()));
    }

    private FrameLayout.LayoutParams getDefaultLayoutParams() {
        return new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void onEmptyEvent() {

    }

    /**
     * Index 0 targets the home step and 1 the work step; other indexes, and flows without address
     * steps, are ignored.
     */
    public void setAddress(final String address, final int index) {
        if (index == 0) {
            if (homeView != null) {
                homeView.setAddress(address, true);
            }
        } else if (index == 1) {
            if (workView != null) {
                workView.setAddress(address, false);
            }
        }
    }

    @Override
    public void onNext() {
        // Only the first call builds the steps, starts the social checks (0 and 1) and profile
        // image loading (2), and sends the start event; later calls do nothing.
        if (subViews.size() == 0) {
            buildSubViews();
            dataProvider.checkSocialConnection(0);
            dataProvider.checkSocialConnection(1);
            dataProvider.loadProfileImage(2);
            UiElement type = UiElement.NORMAL;
            // Flow 1 is reported as match-first, split by whether the flow was marked blocking.
            if (dataProvider.getOnboardingFlow() == 1) {
                type = isBlockingFlow ? UiElement.MATCH_FIRST_BLOCKED : UiElement.MATCH_FIRST;
            }
            // The first two entries are sent as latitude and longitude, so the array needs at
            // least two values.
            int[] latLon = dataProvider.getAllValues();
            EventBuilder.of(EventName.RW_ONBOARDING_STARTED)
                .putElement(EventParam.TYPE, type)
                .putLong(EventParam.LAT, latLon[0])
                .putLong(EventParam.LON, latLon[1])
                .put(EventParam.COUNTRY, getCountryCode())
                    .send();
        }
    }

    private String getCountryCode() {
        // Prefers the SIM country and falls back to the network country, which is skipped on CDMA
        // phones. Only two-letter codes pass, uppercased ("fr" becomes "FR"); anything else gives
        // "N/A".
        TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String code = tm.getSimCountryIso();
        if (code != null && code.length() == 2) {
            return code.toUpperCase(Locale.US);
        }
        if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
            code = tm.getNetworkCountryIso();
            if (code != null && code.length() == 2) {
                return code.toUpperCase(Locale.US);
            }
        }
        return "N/A";
    }

    public void setCountryCodeLabel(final int textId) {
        if (phoneView != null) {
            phoneView.setCountryCodeLabel(textId);
        }
    }

    public void onCodeResult(final boolean success) {
        if (phoneView != null) {
            phoneView.onCodeResult(success);
        }
    }

    @Override
    public void onChanged(final boolean success, final int index) {
        // On success, the social login step shows the account name for that index on its continue
        // text; failures change nothing.
        if (success) {
            String name = dataProvider.getNameAt(index);
            if (socialLoginView != null) {
                socialLoginView.setContinueText(index, name);
            }
        }
    }

    @Override
    public void onImage(final Bitmap image, final int index) {
        // onCancel runs first for every image result. Index 2 is the profile image load requested
        // in onNext, while 0 and 1 are social logins. A social image advances the wizard only if
        // the login step is current and a connection succeeded; firstIndex is then raised so Back
        // cannot return to the login step.
        dataProvider.onCancel();
        if (index != 2) {
            if (canLeave(socialLoginView) && isFacebookConnected) {
                showNextSubView();
                firstIndex = currentIndex;

                // A social image marks the photo step as already having a photo; without one, the
                // photo step is marked as having none.
                if (image != null) {
                    if (profileView != null) {
                        profileView.setIsExistingPhoto(true);
                        profileView.setPhoto(image, true);
                    }
                    profileBitmap = image;
                } else {
                    if (profileView != null) {
                        profileView.setIsExistingPhoto(false);
                    }
                }
            }
        } else {
            // A null image here keeps any earlier photo and profileBitmap.
            if (profileView != null && image != null) {
                profileView.setPhoto(image, true);
            }
            if (image != null) {
                profileBitmap = image;
            }
        }
    }

    @Override
    public void onStatus(final boolean success, final int index) {
        dataProvider.onCancel();
        // Status is ignored unless the social login step is showing, so results that arrive after
        // leaving it have no effect.
        if (subViews.get(currentIndex) == socialLoginView) {
            // Index 0 is reported as Facebook, any other index as Google.
            UiElement type = index == 0 ? UiElement.FACEBOOK : UiElement.GOOGLE;
            if (success) {
                isFacebookConnected = true;
                dataProvider.addItem(Localizer.getInstance().getText(StringRes.CUI_ONBOARDING_JUST_A_SEC));
                // Loads the image for the same index; the result arrives in onImage, which then
                // advances.
                dataProvider.loadProfileImage(index);
                EventBuilder.of(
                        EventName.RW_CONNECT_SUCCESS).putElement(
                        EventParam.TYPE, type).send();
            } else {
                EventBuilder.of(EventName.RW_CONNECT_FAILED).putElement(EventParam.TYPE, type).send();
            }
        }
    }

    @Override
    public void onText(final String text, final int sum, final String currency) {
        // Non-null price text updates the payment step; null leaves its title as it is.
        if (paymentView != null && text != null) {
            paymentView.setPriceDetails(text, sum, currency);
        }
        // The rest runs only while the commute days step is showing, as the answer to its submit.
        if (subViews.get(currentIndex) == commuteView) {
            commuteView.onSubmitFinished();

            boolean hasDays = dataProvider.isChecked();
            // With no days selected, the payment step is removed from the list, so the next slide
            // goes past it and the step total shrinks.
            if (!hasDays && subViews.contains(paymentView)) {
                Log.w("NAVAPP", "Removing Payment view as not showing it");
                subViews.remove(paymentView);
            }

            // With days selected but no price text, an error message is shown and the wizard stays
            // on this step.
            if (hasDays && text == null) {
                dataProvider.setItemText(1, Localizer.getInstance().getText(StringRes.CUI_ONBOARDING_DAY_SELECT_ERROR), 2000);
            } else {
                showNextSubView();
            }
        }
    }

    @Override
    public void onResult(final boolean success, final String text) {
        // Posted so the work runs on the UI thread through this view's message queue.
        post(new Runnable() {
            @Override
            public void run() {
                dataProvider.onCancel();
                // A failure passes the returned text to the email step and, if that step was
                // verifying, backs it out of verification.
                if (!success) {
                    if (workEmailView != null) {
                        workEmailView.onEmailChanged(text);
                        if (workEmailView.isVerifying()) {
                            workEmailView.onBackPressed();
                        }
                    }
                } else {
                    // Success completes onboarding only while the email step is in its verifying
                    // state.
                    if (workEmailView.isVerifying()) {
                        dataProvider.completeOnboarding(buildProfileScreen());
                    }
                }
            }
        });
    }

    public void onCommuteLoaded() {
        // Acts only if the work step is showing with Next disabled, which is the waiting state set
        // by onStepDone; it then re-enables Next and advances.
        if (subViews.get(currentIndex) == workView && !workView.isAllowNext()) {
            dataProvider.onCancel();
            workView.setAllowNext(true);
            showNextSubView();
        }
    }

    public void onCommuteLoadFailed() {
        if (subViews.get(currentIndex) == workView && !workView.isAllowNext()) {
            dataProvider.onCancel();
            workView.setAllowNext(true);
            // Shows the network error and keeps the user on the step with Next enabled, so they
            // can try again.
            dataProvider.setItemText(1, Localizer.getInstance().getText(StringRes.CUI_NETWORK_ERROR_TRY_AGAIN), 2000);
        }
        isNetworkError = true;
    }

    /**
     * Stores the image even when there is no photo step, so completeOnboarding still receives it.
     */
    @Override
    public void onImageFlag(final Bitmap image, final boolean result) {
        if (profileView != null) {
            profileView.setPhoto(image, result);
        }
        profileBitmap = image;
    }

    /**
     * Maps the photo check result: 1 is invalid, 2 is recommend update, 0 and 3 are valid, and any
     * other value is not tested.
     */
    @Override
    public void onIndex(final int index) {
        if (profileView != null) {
            PhotoView.PhotoState state = PhotoView.PhotoState.NotTested;
            if (index == 1) {
                state = PhotoView.PhotoState.Invalid;
            } else if (index == 2) {
                state = PhotoView.PhotoState.RecommendUpdate;
            } else if (index == 3 || index == 0) {
                state = PhotoView.PhotoState.Valid;
            }
            profileView.setProfileImageMode(state);
        }
    }

    public void retryProfileFlow() {
        if (profileView != null) {
            profileView.finishPhotoCheck();
        }
    }

    @Override
    public void onStepShown(final OnboardingStepView view) {
        // Only the current step may refresh the circle icon; -1 is passed where slideToSubView
        // passes the step index.
        if (subViews.get(currentIndex) == view) {
            CircleImageTransitionView.IconSource source = new CircleImageTransitionView.IconSource(subViews.get(currentIndex).getViewIconId(), subViews.get(currentIndex)
                    .getViewBitmap());
            circleTransitionView.transitionIcon(source, true, -1);
        }
    }

    @Override
    public void onAllowNextChanged() {
        // Steps that can dismiss themselves hide Next; the rest show it, enabled according to
        // isAllowNext.
        nextButton.setVisibility(subViews.get(currentIndex).canDismiss() ? GONE : VISIBLE);
        nextButton.setEnabled(subViews.get(currentIndex).isAllowNext());
        nextLabel.setText(subViews.get(currentIndex).getNextTitle());

        // A skipped-style Next uses a white button with dark blue text; otherwise the button is
        // blue with white text.
        nextButton.setColor(getResources().getColor(subViews.get(currentIndex).isNextSkipped() ? ResourceIds.ColorRes.White : ResourceIds.ColorRes.BlueLagoon));
        nextLabel.setTextColor(getResources().getColor(subViews.get(currentIndex).isNextSkipped() ? ResourceIds.ColorRes.DarkBlue : ResourceIds.ColorRes.White));
        nextButton.postInvalidate();
    }

    @Override
    public void onStepDone() {
        subViews.get(currentIndex).getClickAnalytics().putElement(EventParam.ACTION, UiElement.NEXT).send();
        // In the short flow homeView is the merged Double step, otherwise it is the work step. That
        // address step is submitted through the presenter instead of advancing directly.
        boolean isCommuteAddressStep = subViews.get(currentIndex) == (dataProvider.isShortFlow() ? homeView : workView);
        if (isCommuteAddressStep && !dataProvider.isCommuteReady()) {
            // Next stays disabled until onCommuteLoaded or onCommuteLoadFailed turns it back on.
            workView.setAllowNext(false);
            dataProvider.addItem(Localizer.getInstance().getText(StringRes.CUI_ONBOARDING_JUST_A_SEC));
            if (isNetworkError) {
                dataProvider.clear();
            }
        } else {
            // When onNextPressed returns true, the step has taken over Next itself and the wizard
            // does not move; otherwise the last step completes onboarding and any other step
            // advances.
            if (!subViews.get(currentIndex).onNextPressed()) {
                if (currentIndex == subViews.size() - 1) {
                    dataProvider.completeOnboarding(buildProfileScreen());
                } else {
                    showNextSubView();
                }
            }
        }
    }

    @Override
    public boolean canLeave(final OnboardingStepView view) {
        // True only for the step that is currently showing; onImage uses it to act only while the
        // login step is current.
        return subViews.get(currentIndex) == view;
    }

    @Override
    public void setTopImageIcon(final int iconId) {
        // Any positive resource id shows the small icon over the circle, and 0 or a negative id
        // hides it; slideToSubView also hides it on every slide.
        if (iconId > 0) {
            subIcon.setVisibility(VISIBLE);
            subIcon.setImageResource(iconId);
        } else {
            subIcon.setVisibility(GONE);
        }
    }

    @Override
    public void setIsSchool(final boolean isSchool) {
        if (commuteTimeView != null) {
            // The merged Double time step used in the short flow has no school variant, so it is
            // left unchanged.
            if (!dataProvider.isShortFlow()) {
                commuteTimeView.setMode(isSchool ? TimeSelectView.ScheduleMode.LeaveSchoolTime : TimeSelectView.ScheduleMode.LeaveWorkTime);
            }
        }
    }

    @Override
    public void onSkip() {
        // Sends the shown event for the current step again.
        trackShownAnalytics();
    }

    @Override
    public EventBuilder wrapAnalytics(final EventBuilder builder) {
        // Adds the total step count and the zero-based current index to any event; the third of 8
        // steps gives 8 and 2.
        return builder.putLong(EventParam.TOTAL_STEPS, subViews.size()).putLong(EventParam.STEP, currentIndex);
    }
}
