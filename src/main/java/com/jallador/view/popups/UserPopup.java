/*
 * Shows a card for another user anchored to a point on the map. show() fills in the details,
 * attaches the view to the map view once, wires the message and beep buttons and registers with
 * the host. It then positions the card after layout and animates it in from the anchor. hide()
 * animates back toward the anchor and then calls dismissImmediately; calling hide again
 * mid-animation dismisses at once. After a dismissal, a ViewRemover detaches the view from the map
 * one second later, unless a new show marks it to stay. Asynchronous image and friend lookups
 * touch the views only if userData is still the user they were started for.
 */
package com.jallador.view.popups;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallador.AppService;
import com.jallador.MoodManager;
import com.jallador.NativeManager;
import com.jallador.PopupHost;
import com.jallador.R;
import com.jallador.ui.BaseActivity;
import com.jallador.map.MapViewWrapper;
import com.jallador.messages.MessageSender;
import com.jallador.navigate.DriveToNativeManager;
import com.jallador.navigate.social.FriendsListData;
import com.jallador.share.UserDetailsActivity;
import com.jallador.strings.DisplayStrings;
import com.jallador.user.FriendUserData;
import com.jallador.user.UserData;
import com.jallador.sharedui.views.CircleBitmapDrawable;
import com.jallador.utils.ImageLoader;
import com.jallador.view.anim.AnimationListeners;

public class UserPopup extends BasePopup {
    private final PopupHost manager;
    private final BaseActivity host;
    private boolean isShown = false;
    /**
     * True only while the hide animation runs; it is cleared by dismissImmediately.
     */
    private boolean hiding;
    /**
     * True only during the dismissal that show performs when swapping in another user; isReplacing
     * exposes it to callers.
     */
    private boolean replacing;
    /**
     * Anchor point saved by setPosition and used as the scale pivot of the hide animation.
     */
    private int pivotX, pivotY;
    private UserData userData;
    /**
     * Tells show whether the view still needs adding to the map view; ViewRemover clears it when
     * it detaches the view.
     */
    private boolean attachedToParent = false;
    private MapViewWrapper mapView = null;
    /**
     * Pending delayed detach, or null when none is scheduled.
     */
    private ViewRemover removalTask;

    public UserPopup(BaseActivity activity, PopupHost manager) {
        super(activity, manager);
        this.host = activity;
        this.manager = manager;
        inflateLayout();
    }

    public boolean isReplacing() {
        return replacing;
    }

    public void refreshLabels() {
        ((TextView) this.findViewById(R.id.buttonLeftLabel)).setText(DisplayStrings.displayString(2995));
        ((TextView) this.findViewById(R.id.buttonRightLabel)).setText(DisplayStrings.displayString(2994));
    }

    private void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.user_popup, this);
        this.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        refreshLabels();
    }

    /**
     * Removes the popup from the host and hides it, then schedules a detach one second later. A
     * task already pending is reused and keeps its keepShown flag.
     */
    private void dismissImmediately() {
        isShown = false;
        manager.removePopup(this);
        setVisibility(View.GONE);
        if (removalTask == null) {
            removalTask = new ViewRemover();
            postDelayed(removalTask, 1000);
        }
        hiding = false;
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed only while shown. During the hide animation isShown is still true, so
        // back finishes the dismissal at once.
        if (isShown) {
            hide();
            return true;
        }
        return false;
    }

    @Override
    public void hide() {
        // A second hide during the animation skips the rest of it and dismisses right away.
        if (hiding) {
            dismissImmediately();
            return;
        }

        if (isShown) {
            hiding = true;
            AnimationSet hideAnim = new AnimationSet(true);
            hideAnim.setDuration(250);
            hideAnim.addAnimation(new AlphaAnimation(1, 0));
            // Fades out while shrinking toward the stored anchor point over 250 ms.
            hideAnim.addAnimation(new ScaleAnimation(1, 0, 1, 0, Animation.ABSOLUTE, pivotX, Animation.ABSOLUTE, pivotY));
            hideAnim.setInterpolator(new AnticipateInterpolator());
            startAnimation(hideAnim);
            hideAnim.setAnimationListener(new AnimationListeners.AnimationEndListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    dismissImmediately();
                }
            });
        }
    }

    private void setButtonsEnabled(boolean enabled) {
        View buttonLeft = this.findViewById(R.id.buttonLeft);
        View buttonRight = this.findViewById(R.id.buttonRight);

        // Disabled buttons are drawn at half opacity as well as being made unclickable.
        float alpha = enabled ? 1 : 0.5f;

        buttonLeft.setEnabled(enabled);
        buttonRight.setEnabled(enabled);

        buttonLeft.setAlpha(alpha);
        buttonRight.setAlpha(alpha);
    }

    private void setName(String name) {
        ((TextView) findViewById(R.id.UserPopUpName)).setText(name);
    }

    /**
     * Requires userData to be set; show assigns it before calling this.
     */
    public void populateDetails() {
        setName(userData.mNickName);
        ImageView moodImageView = (ImageView) findViewById(R.id.userDetailsImage);
        moodImageView.setImageDrawable(MoodManager.getBigMoodDrawble(host, userData.mMood));
        moodImageView.setVisibility(View.VISIBLE);

        ImageView moodAddonImageView = (ImageView) findViewById(R.id.userDetailsImageAddon);
        if (userData.mAddonName != null && userData.mAddonName.length() > 0) {
            moodAddonImageView.setVisibility(View.VISIBLE);
            moodAddonImageView.setImageDrawable(MoodManager.getBigMoodDrawble(host, userData.mAddonName));
        }
        else {
            moodAddonImageView.setVisibility(View.GONE);
        }

        // The previous user's info row stays hidden unless the friend lookup below reveals it.
        findViewById(R.id.userDetailsInfo).setVisibility(View.GONE);

        // set profile image; the previous user's picture is cleared first
        ((ImageView) findViewById(R.id.userDetailsFrieldProfile)).setImageDrawable(null);
        if (userData.getImage() != null) {
            // A profile picture takes the place of the addon image, so the addon is hidden again
            // here.
            moodAddonImageView.setVisibility(View.GONE); //hide if we have image
            // The answers below apply only while the user they were asked for is still shown.
            final UserData user = userData;
            ImageLoader.getInstance().loadImage(userData.getImage(), new ImageLoader.ImageLoadCallback() {
                @Override
                public void onImageLoaded(Bitmap image, Object tag, long delay) {
                    // The identity check drops a result that arrives after another user has
                    // replaced this one.
                    if (userData == user) {
                        CircleBitmapDrawable tempDrawable = new CircleBitmapDrawable(image, 0);
                        ((ImageView) findViewById(R.id.userDetailsFrieldProfile)).setImageDrawable(tempDrawable);
                    }
                }

                @Override
                public void onImageFailed(Object tag, long delay) {
                }
            });

            DriveToNativeManager.getInstance().getFriendsListData(new DriveToNativeManager.FriendsListCallback() {
                @Override
                public void onFriendsLoaded(FriendsListData data) {
                    for (final FriendUserData friend : data.friends) {
                        // The row is shown only for the friend whose contact ID matches, and only
                        // while that user is still displayed. Tapping it opens the details
                        // activity and dismisses the popup.
                        if (friend.mContactID == user.mContactID && userData == user) {
                            View friendInfo = findViewById(R.id.userDetailsInfo);
                            friendInfo.setVisibility(View.VISIBLE);
                            friendInfo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(host, UserDetailsActivity.class);
                                    intent.putExtra("FriendUserData", friend);
                                    host.startActivity(intent);
                                    dismissImmediately();
                                }
                            });
                            break;
                        }
                    }
                }
            });
        }

        ((TextView) findViewById(R.id.PtsLabel)).setText((userData.mRank == -1 || userData.mPtsStr == null) ? DisplayStrings.displayString(1019) :
                userData.mPtsStr + " " + userData.mRankStr);
        TextView joinedLabel = ((TextView) findViewById(R.id.JoinedLabel));
        if (userData.mJoinedStr != null && !userData.mJoinedStr.isEmpty()) {
            joinedLabel.setVisibility(View.VISIBLE);
            joinedLabel.setText(userData.mJoinedStr);
        }
        else {
            joinedLabel.setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.SpeedLabel)).setText(userData.mSpeedStr);
        // Both buttons follow the user's ping permission.
        setButtonsEnabled(userData.mAllowPing);
    }

    /**
     * While a popup is visible or hiding, showing a different user first dismisses the current one
     * with replacing set. Showing the same user while hiding instead ends the hide, clears
     * userData and leaves the popup hidden.
     */
    public void show(final UserData user, final int posX, final int posY) {
        if (isShown || hiding) {
            if (user.getID() == userData.getID() && hiding) {
                // Just abort the close animation
                dismissImmediately();
                userData = null;
                return;
            }

            replacing = true;
            dismissImmediately();
            replacing = false;
        }
        userData = user;
        populateDetails();

        if (removalTask != null) {
            // Stops the pending detach so the view stays in the map view it is about to be shown
            // in.
            removalTask.keepShown = true;
        }

        if (!attachedToParent) {
            mapView = AppService.getMapView();
            if (mapView != null) {
                mapView.addView(this);
            }
            // Set even when no map view exists, so later shows do not retry attaching until
            // ViewRemover clears it.
            attachedToParent = true;
        }

        this.setVisibility(View.VISIBLE);
        this.findViewById(R.id.buttonLeft).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button handlers read userData at tap time, so they act on whichever user is
                // shown then.
                MessageSender.sendMessage(host, userData);
            }
        });
        this.findViewById(R.id.buttonRight).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeManager.getInstance().SendBeepBeep(userData.mLongitude, userData.mLatitude, userData.mAzimuth, userData.mID, new NativeManager.BeepCallback() {
                    @Override
                    public void onResult(int err) {
                        // Only a non-negative result closes the popup; an error leaves it open.
                        if (err >= 0) {
                            hide();
                        }
                    }
                });
            }
        });

        isShown = true;
        manager.addPopup(this);
        // Uses the current laid-out height, which is 0 before the first layout pass.
        NativeManager.getInstance().focusCanvasUser(getHeight() / 2);

        final View mainLayout = findViewById(R.id.UserPopUpMainLayout);
        // A null listener still marks the layout clickable, so taps on the card are consumed
        // instead of reaching the map beneath.
        mainLayout.setOnClickListener(null);

        // Have to move it after we have it's measured size - wait for it to lay out
        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so the card is positioned once per show.
                mainLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                setPosition(posX, posY);
            }
        });

        AnimationSet popupAnim = new AnimationSet(true);
        popupAnim.setDuration(250);
        popupAnim.addAnimation(new AlphaAnimation(0, 1));
        // Fades in while growing from the anchor point with an overshoot, over 250 ms.
        popupAnim.addAnimation(new ScaleAnimation(0, 1, 0, 1, Animation.ABSOLUTE, posX, Animation.ABSOLUTE, posY));
        popupAnim.setInterpolator(new OvershootInterpolator());
        startAnimation(popupAnim);
    }

    /**
     * Translates the card so its bottom center sits on the point. With width 200, height 120 and
     * point (500, 800), the translation is (400, 680). A duration of 0 applies it immediately.
     */
    private void setPosition(int posX, int posY) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Position the popup's bounds offset from the given point
        animate().translationX(posX - width / 2)
                .translationY(posY - height)
                .setDuration(0)
                .start();

        // Store the attached point for animation purposes
        pivotX = posX;
        pivotY = posY;
    }

    /**
     * Ignored while not shown, so a hidden popup keeps its last anchor.
     */
    public void updatePosition(int posX, int posY) {
        if (isShown) {
            setPosition(posX, posY);
        }
    }

    /**
     * Runs one second after a dismissal. It detaches the view unless a show in the meantime set
     * keepShown. It always clears removalTask, so the next dismissal schedules a fresh task.
     */
    private class ViewRemover implements Runnable {
        public boolean keepShown = false;

        @Override
        public void run() {
            if (!keepShown && mapView != null) {
                attachedToParent = false;
                mapView.removeView(UserPopup.this);
            }
            removalTask = null;
        }
    }
}
