/*
 * Shows a full-screen speech-recognition panel that slides up from the bottom, animates a voice
 * wave and a dot ellipsis while listening, and lists suggestion strings plus a listening switch.
 * The static showIn and showErrorIn methods build and attach it, and the constructor registers it
 * as the recognizer's listening callback and with the main activity's voice host. The recognizer
 * calls onPaused, onResumed and onStopped on it. Touch gestures, the close button and handleBack
 * either close it or move the container between its collapsed and expanded offsets through
 * setExpanded and applyOffset. onStopped undoes the registrations, slides the panel away, removes
 * it and applies any switch change.
 */
package com.jallador.voice;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallador.AppService;
import com.jallador.ConfigManager;
import com.jallador.MainActivity;
import com.jallador.NativeManager;
import com.jallador.NativeSoundManager;
import com.jallador.R;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.ui.BaseActivity;
import com.jallador.sharedui.views.WazeSwitchView2;
import com.jallador.sharedui.animation.ViewAnimations;
import com.jallador.sharedui.views.WazeSettingsView;
import com.jallador.strings.DisplayStrings;
import com.jallador.utils.DisplayUtils;

public class AsrDialogView extends FrameLayout implements AsrSpeechRecognizer.ListeningCallback {
   /**
    * Display-string ids for the suggestion rows. The adapter shows entry position / 2 at each odd
    * position, so these six ids fill positions 1, 3, 5, 7, 9 and 11.
    */
   private static final int[] SUGGESTION_STRING_IDS = new int[]{3729, 3730, 3731, 3732, 3733, 3734};
   private RelativeLayout containerLayout;
   private ImageView emoticonImage;
   private AsrVoiceWaveView waveView;
   private TextView titleLabel;
   private TextView subtitleLabel;
   private TextView ellipsisLabel;
   private RecyclerView suggestionsRecycler;
   private boolean sizeInitialized;
   /**
    * Starts as the native navigating flag and afterwards means collapsed: setExpanded stores
    * !expand here, and the touch, back and measure code read it as the collapsed state.
    */
   private boolean navigating;
   /**
    * translationY of the container when collapsed: measured height minus the minimized-height
    * dimension, e.g. 1920 - 240 = 1680 px. A translation of 0 is fully expanded.
    */
   private int collapsedOffset;
   /**
    * Number of dots in the ellipsis label, cycling 0, 1, 2, 3 and back to 0.
    */
   private int ellipsisCount;
   /**
    * Set when dispatchTouchEvent claims a down event. onTouchEvent ignores gestures until it is
    * set and clears it on up or cancel.
    */
   private boolean touchTracking;
   private int touchStartY;
   private float lastTouchY;
   /**
    * Direction of the most recent move only, not of the whole drag. On release it decides whether
    * the panel snaps open or shut.
    */
   private boolean swipingUp;
   /**
    * Lets onMeasure recompute offsets only when the height actually changes.
    */
   private int lastMeasuredHeight;
   /**
    * Set by a downward drag while collapsed. On release it makes the panel close instead of
    * snapping.
    */
   private boolean swipeToClose;
   /**
    * False between onPaused and onResumed. Close requests made in that window are deferred through
    * pendingAction and pendingReason.
    */
   private boolean listening;
   private boolean errorState;
   private boolean toggleValue;
   private boolean pendingAction;
   private String pendingReason;
   /**
    * Kept in a field so the error auto-dismiss posted by scheduleAutoDismiss can be removed again
    * in cancelListening.
    */
   private Runnable hideRunnable;
   /**
    * Set only when the user flips the listening switch. onStopped forwards toggleValue to the
    * recognizer only in that case.
    */
   private boolean toggleChanged;

   public AsrDialogView(Context context) {
      this(context, null);
   }

   public AsrDialogView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public AsrDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.hideRunnable = new Runnable() {
         @Override
         public void run() {
            AsrDialogView.this.onStopped();
         }
      };
      this.toggleChanged = false;
      this.initViews();
   }

   private void initViews() {
      View view = LayoutInflater.from(this.getContext()).inflate(R.layout.asr_dialog, null);
      this.containerLayout = (RelativeLayout)view.findViewById(R.id.asrMainContainer);
      this.emoticonImage = (ImageView)view.findViewById(R.id.imgAsrEmoticon);
      this.waveView = (AsrVoiceWaveView)view.findViewById(R.id.asrWaveView);
      this.titleLabel = (TextView)view.findViewById(R.id.lblAsrTitle);
      this.subtitleLabel = (TextView)view.findViewById(R.id.lblAsrSubTitle);
      this.ellipsisLabel = (TextView)view.findViewById(R.id.lblEllipsis);
      this.suggestionsRecycler = (RecyclerView)view.findViewById(R.id.suggestionsRecycler);
      ImageView closeButton = (ImageView)view.findViewById(R.id.btnAsrClose);
      this.suggestionsRecycler.setLayoutManager(new LinearLayoutManager(this.getContext()));
      this.suggestionsRecycler.setAdapter(new SuggestionsAdapter());
      // The wave gets the recognizer level scaled by 1/15, so a level of 7.5 gives 0.5, and it
      // splits the view width into 15 segments.
      this.waveView.setWaveValueProvider(new AsrVoiceWaveView.WaveValueProvider() {
         @Override
         public float getWaveValue() {
            return AsrSpeechRecognizer.getInstance().getLevel() / 15.0F;
         }

         @Override
         public void updateSegmentWidth() {
            AsrDialogView.this.waveView.setSegmentWidth(AsrDialogView.this.getMeasuredWidth() / 15);
         }
      });
      this.waveView.setColor(this.getResources().getColor(R.color.BlueDeepLight));
      this.waveView.setAnimationSpeed(100);
      closeButton.setSoundEffectsEnabled(false);
      closeButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            AsrDialogView.this.closeWithReason("X");
         }
      });
      // Decides whether the panel opens collapsed or expanded on the first measure.
      this.navigating = NativeManager.getInstance().isNavigatingNTV();
      // A pivot at the top makes applyOffset's scaling grow the emoticon downward. The horizontal
      // pivot is set in onMeasure once the width is known.
      this.emoticonImage.setPivotY(0.0F);
      // Both this registration and the voice-host attach below are undone in onStopped.
      AsrSpeechRecognizer.getInstance().setListener(this);
      MainActivity mainActivity = AppService.getMainActivity();
      if (mainActivity != null && mainActivity.getVoiceHost() != null) {
         mainActivity.getVoiceHost().attach(this);
      }

      this.updateTexts();
      // listening must be true before the ellipsis loop starts, or its first tick would skip the
      // label update.
      this.listening = true;
      this.scheduleEllipsisAnimation();
      this.addView(view);
   }

   /**
    * Swaps between the listening and error texts and colors, and hides the emoticon in the error
    * state. showErrorIn calls it again after setting errorState, because the constructor has
    * already shown the listening texts.
    */
   private void updateTexts() {
      if (!this.errorState) {
         this.titleLabel.setText(DisplayStrings.displayString(3724));
         this.subtitleLabel.setText(DisplayStrings.displayString(3722));
         this.titleLabel.setTextColor(this.getResources().getColor(R.color.White));
         this.subtitleLabel.setTextColor(this.getResources().getColor(R.color.White));
         this.emoticonImage.setVisibility(View.VISIBLE);
      } else {
         this.titleLabel.setText(DisplayStrings.displayString(3727));
         this.subtitleLabel.setText(DisplayStrings.displayString(3728));
         this.titleLabel.setTextColor(this.getResources().getColor(R.color.RedSweet));
         this.subtitleLabel.setTextColor(this.getResources().getColor(R.color.RedSweet));
         this.emoticonImage.setVisibility(View.GONE);
      }

   }

   /**
    * Closes the error panel after 5 seconds by running onStopped. cancelListening removes this
    * callback if the user closes first.
    */
   private void scheduleAutoDismiss() {
      this.postDelayed(this.hideRunnable, 5000L);
   }

   /**
    * Runs every 500 ms. While listening it shows the current number of dots and advances the
    * count; while paused it only reschedules. The errorState check ends the loop: in showErrorIn
    * the constructor starts the loop before errorState is set, so one tick runs and the next
    * schedule stops.
    */
   private void scheduleEllipsisAnimation() {
      if (!this.errorState) {
         this.postDelayed(new Runnable() {
            @Override
            public void run() {
               if (AsrDialogView.this.listening) {
                  AsrDialogView.this.updateEllipsis();
                  ++AsrDialogView.this.ellipsisCount;
                  if (AsrDialogView.this.ellipsisCount > 3) {
                     AsrDialogView.this.ellipsisCount = 0;
                  }
               }

               AsrDialogView.this.scheduleEllipsisAnimation();
            }
         }, 500L);
      }
   }

   /**
    * An ellipsisCount of 0 clears the label.
    */
   private void updateEllipsis() {
      StringBuilder builder = new StringBuilder();

      for(int i = 0; i < this.ellipsisCount; ++i) {
         builder.append(".");
      }

      this.ellipsisLabel.setText(builder.toString());
   }

   @Override
   public boolean dispatchTouchEvent(MotionEvent ev) {
      boolean result = super.dispatchTouchEvent(ev);
      // Takes the gesture only when no child consumed the down event and it lands on or
      // below the visible top of the container. Returning true routes the rest of the gesture to
      // onTouchEvent.
      if (!result && ev.getAction() == MotionEvent.ACTION_DOWN && ev.getY() >= this.containerLayout.getTranslationY()) {
         result = true;
         // The down position anchors delta for every later move, while lastTouchY holds the
         // previous move to tell the direction.
         this.touchStartY = (int)ev.getY();
         this.lastTouchY = this.touchStartY;
         this.touchTracking = true;
      }

      return result;
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      boolean result = true;
      if (this.touchTracking) {
         // Move. Collapsed, an upward drag lifts the panel while it stays below the
         // top, and a downward drag marks the gesture as swipe-to-close. Expanded, a downward drag
         // follows the finger as far as the collapsed position. The error state cannot be pulled
         // up.
         if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Delta is measured from the down point. A finger 300 px above it gives -300, which,
            // collapsed at 1680, moves the container to 1380.
            int delta = (int)event.getY() - this.touchStartY;
            this.swipingUp = event.getY() < this.lastTouchY;
            this.lastTouchY = event.getY();
            // The collapsedOffset + delta > 0 check stops the lift before the top edge. Past it,
            // no branch moves the panel.
            if (!this.errorState && this.navigating && delta < 0 && this.collapsedOffset + delta > 0) {
               this.containerLayout.setTranslationY(this.collapsedOffset + delta);
               this.applyOffset(this.collapsedOffset + delta);
               this.swipeToClose = false;
            } else if (this.navigating && delta > 0) {
               this.swipeToClose = true;
            } else if (!this.navigating && delta > 0 && delta < this.collapsedOffset) {
               this.containerLayout.setTranslationY(delta);
               this.applyOffset(delta);
            }

            // Move events return true here and never reach super.onTouchEvent.
            return result;
         }

         // Up or cancel ends tracking. The panel either closes, or snaps open or shut
         // according to the last movement direction.
         if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            this.touchTracking = false;
            if (this.swipeToClose) {
               this.closeWithReason("SWIPE_TO_CLOSE");
            } else if (!this.errorState) {
               // Snaps open after a last upward move and shut otherwise. The error panel stays
               // where it is.
               this.setExpanded(this.swipingUp);
            }
         }
      }

      result = super.onTouchEvent(event);
      return result;
   }

   /**
    * While paused the session is not cancelled yet. The request is stored, and onResumed calls
    * this again with the saved reason. A second request while paused overwrites the first reason.
    */
   private void closeWithReason(String reason) {
      if (!this.listening) {
         this.pendingAction = true;
         this.pendingReason = reason;
      } else {
         this.cancelListening(reason);
      }

   }

   /**
    * Logs the reason, then closes. In the error state it cancels the pending auto-dismiss so
    * onStopped does not run a second time. Otherwise it first ends the recognizer session with a
    * client-cancelled reason.
    */
   private void cancelListening(String reason) {
      AnalyticsEvent.create("ASR_LISTENING_CLICKED").addParam("ACTION", reason).send();
      if (this.errorState) {
         this.removeCallbacks(this.hideRunnable);
         this.onStopped();
      } else {
         AsrSpeechRecognizer.getInstance().endSession("ERROR_CLIENT_CANCELLED");
         this.onStopped();
      }

   }

   /**
    * Animates the container from its current translation to 0 (expand) or collapsedOffset
    * (collapse) over 300 ms, re-running applyOffset on each frame so the children follow.
    * navigating is updated before the animation, so touch and back handling see the new state at
    * once.
    */
   private void setExpanded(boolean expand) {
      this.navigating = !expand;
      final float startY = this.containerLayout.getTranslationY();
      final float targetY = expand ? 0.0F : this.collapsedOffset;
      ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
      animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
         @Override
         public void onAnimationUpdate(ValueAnimator animation) {
            // Linear blend on the animated fraction: start 1380, target 0 and fraction 0.5 give
            // 690. The interpolator shapes the fraction.
            float current = animation.getAnimatedFraction() * (targetY - startY) + startY;
            AsrDialogView.this.containerLayout.setTranslationY(current);
            AsrDialogView.this.applyOffset((int)current);
         }
      });
      animator.setDuration(300L);
      animator.setInterpolator(ViewAnimations.interpolator);
      animator.start();
      if (!this.navigating) {
         // On expand only, this asks the list's parents to stop intercepting touches when the last
         // item is already fully visible, and allows interception otherwise.
         this.suggestionsRecycler.requestDisallowInterceptTouchEvent(!this.canScrollMore());
      }

      String action = this.navigating ? "COLLAPSE" : "EXPAND";
      AnalyticsEvent.create("ASR_LISTENING_CLICKED").addParam("ACTION", action).send();
   }

   /**
    * Back closes a collapsed panel and collapses an expanded one.
    */
   public void handleBack() {
      if (this.navigating) {
         this.closeWithReason("BACK");
      } else {
         this.setExpanded(false);
      }

   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      if (this.lastMeasuredHeight != this.getMeasuredHeight()) {
         this.lastMeasuredHeight = this.getMeasuredHeight();
         this.collapsedOffset = this.getMeasuredHeight() - DisplayUtils.dimenToPx(R.dimen.asrDialogMinimizedHeight);
         if (!this.sizeInitialized) {
            this.sizeInitialized = true;
            this.containerLayout.setTranslationY(this.getMeasuredHeight());
            int transY = this.navigating ? this.collapsedOffset : 0;
            ViewAnimations.defaultAnimate(this.containerLayout).translationY(transY);
            this.applyOffset(transY);
            this.waveView.setSegmentWidth(this.getMeasuredWidth() / 15);
            this.waveView.start();
         } else if (this.navigating) {
            this.containerLayout.setTranslationY(this.collapsedOffset);
            this.applyOffset(this.collapsedOffset);
         } else {
            this.containerLayout.setTranslationY(0.0F);
            this.applyOffset(0);
         }

         // Centers the horizontal scaling pivot now that the emoticon has a width.
         this.emoticonImage.setPivotX(this.emoticonImage.getMeasuredWidth() / 2);
      }

   }

   // Positions the emoticon, labels and suggestions for the given vertical offset of the container.
   private void applyOffset(int offset) {
      // Counters the container's translation so the wave stays at the bottom of the untranslated
      // container: with a 1920 container, a 200 wave and offset 1680 this gives 40, and 1680 + 40
      // = 1720 = 1920 - 200.
      this.waveView.setTranslationY(this.containerLayout.getMeasuredHeight() - offset - this.waveView.getMeasuredHeight());
      // normalizedPos runs from 0 when collapsed (offset equals collapsedOffset) to 1 when
      // expanded (offset 0).
      float normalizedPos = (float)(this.collapsedOffset - offset) / this.collapsedOffset;
      float squareNormalizedPos = normalizedPos * normalizedPos;
      float normalizedPosSin = (float)Math.sin(normalizedPos * Math.PI / 2.0);
      float revNormalizedPosSin = 1.0F - (float)Math.sin((1.0F - normalizedPos) * Math.PI / 2.0);
      // At 0 the emoticon keeps scale 1 and sits 16 dp in, the labels are unshifted and the list
      // is raised 80 dp. At 1 the emoticon is doubled and centered horizontally, the labels drop
      // by twice its height, and the list is unshifted.
      float scale = 1.0F + revNormalizedPosSin;
      float emoticonTX = revNormalizedPosSin * (this.getMeasuredWidth() / 2 - this.emoticonImage.getMeasuredWidth() / 2) + (1.0F - normalizedPos) * DisplayUtils.dpToPx(16);
      float labelTY = normalizedPosSin * this.emoticonImage.getMeasuredHeight() * scale;
      float suggestionTY = (normalizedPos - 1.0F) * DisplayUtils.dpToPx(80);
      this.emoticonImage.setTranslationX(emoticonTX);
      this.emoticonImage.setScaleX(scale);
      this.emoticonImage.setScaleY(scale);
      this.titleLabel.setTranslationY(labelTY);
      this.subtitleLabel.setTranslationY(labelTY);
      this.ellipsisLabel.setTranslationY(labelTY);
      this.suggestionsRecycler.setTranslationY(suggestionTY);

      // Only the rows currently laid out are adjusted. Row i drops 32 dp × i, shrinking
      // quadratically as the panel expands (at 0.5 row 3 moves 0.75 × 32 × 3 = 72 dp), and alpha
      // rises from 0.25 to 1.
      for(int i = 0; i < this.suggestionsRecycler.getLayoutManager().getChildCount(); ++i) {
         View child = this.suggestionsRecycler.getLayoutManager().getChildAt(i);
         child.setTranslationY((1.0F - squareNormalizedPos) * DisplayUtils.dpToPx(32) * i);
         child.setAlpha(0.25F + 0.75F * normalizedPos);
      }

   }

   /**
    * True while the last adapter item is not yet fully visible, meaning the list can still scroll
    * further.
    */
   private boolean canScrollMore() {
      return ((LinearLayoutManager)this.suggestionsRecycler.getLayoutManager()).findLastCompletelyVisibleItemPosition() < this.suggestionsRecycler.getAdapter().getItemCount() - 1;
   }

   /**
    * Adds a listening-mode dialog over the activity's whole content. The panel picks collapsed or
    * expanded from the native navigating flag when it is first measured.
    */
   public static AsrDialogView showIn(Activity activity) {
      AsrDialogView view = new AsrDialogView(activity);
      ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      view.setLayoutParams(params);
      activity.addContentView(view, params);
      if (activity instanceof BaseActivity) {
         ((BaseActivity)activity).logScreenTouch();
      }

      return view;
   }

   /**
    * Builds the same dialog in error mode before attaching it, with no wave, the error texts and
    * an automatic close after 5 seconds. Unlike showIn it does not log a screen touch.
    */
   public static AsrDialogView showErrorIn(Activity activity) {
      AsrDialogView view = new AsrDialogView(activity);
      ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      view.setLayoutParams(params);
      view.errorState = true;
      view.waveView.setVisibility(View.GONE);
      view.updateTexts();
      view.scheduleAutoDismiss();
      activity.addContentView(view, params);
      return view;
   }

   @Override
   public void onPaused() {
      this.post(new Runnable() {
         @Override
         public void run() {
            AsrDialogView.this.listening = false;
            AsrDialogView.this.ellipsisLabel.setText("");
            AsrDialogView.this.titleLabel.setText(DisplayStrings.displayString(3723));
            ViewAnimations.defaultAnimate(AsrDialogView.this.subtitleLabel).alpha(0.0F);
         }
      });
   }

   @Override
   public void onResumed() {
      this.post(new Runnable() {
         @Override
         public void run() {
            AsrDialogView.this.listening = true;
            if (AsrDialogView.this.pendingAction) {
               AsrDialogView.this.pendingAction = false;
               AsrDialogView.this.closeWithReason(AsrDialogView.this.pendingReason);
            } else {
               AsrDialogView.this.ellipsisCount = 0;
               AsrDialogView.this.updateEllipsis();
               ViewAnimations.defaultAnimate(AsrDialogView.this.subtitleLabel).alpha(1.0F);
               AsrDialogView.this.titleLabel.setText(DisplayStrings.displayString(3724));
            }

         }
      });
   }

   @Override
   public void onStopped() {
      if (!this.sizeInitialized) {
         this.sizeInitialized = true;
         this.cancelListening("UNKNOWN");
         return;
      }

      AsrSpeechRecognizer.getInstance().setListener(null);
      if (AppService.getMainActivity() != null && AppService.getMainActivity().getVoiceHost() != null) {
         AppService.getMainActivity().getVoiceHost().attach(null);
      }

      ViewAnimations.defaultAnimate(this.containerLayout).translationY(this.getMeasuredHeight()).setListener(ViewAnimations.runOnEnd(new Runnable() {
            @Override
            public void run() {
               ViewGroup parent = (ViewGroup)AsrDialogView.this.getParent();
               if (parent != null) {
                  parent.removeView(AsrDialogView.this);
               }

               if (AppService.getMainActivity() != null && AppService.getMainActivity().getVoiceHost() != null) {
                  AppService.getMainActivity().getVoiceHost().onVoiceClosed();
               }

               // toggleListening receives the switch value only if the user changed it while this
               // dialog was open.
               if (AsrDialogView.this.toggleChanged) {
                  AsrSpeechRecognizer.getInstance().toggleListening(AsrDialogView.this.toggleValue);
               }

            }
      }));
   }

   /**
    * A 64 dp row showing one suggestion string.
    */
   private class SuggestionViewHolder extends RecyclerView.ViewHolder {
      public SuggestionViewHolder(View itemView) {
         super(itemView);
         itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(64)));
      }

      public void setSuggestionText(String text) {
         ((TextView)this.itemView.findViewById(R.id.lblSuggestion)).setText(text);
      }
   }

   /**
    * A 100 dp row holding the listening switch and its texts.
    */
   private class ToggleViewHolder extends RecyclerView.ViewHolder {
      public ToggleViewHolder(View itemView) {
         super(itemView);
         itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(100)));
      }

      /**
       * The switch starts on only when config value 327 is set and the native sound manager's
       * temporary-disable flag is off. Tapping anywhere in the row flips it, and a change is only
       * recorded here and applied when the dialog closes. The listeners are set again on every
       * bind.
       */
      public void bindView() {
         ((TextView)this.itemView.findViewById(R.id.lblAsrListenSwitchTitle)).setText(DisplayStrings.displayString(3736));
         ((TextView)this.itemView.findViewById(R.id.lblAsrListenSwitchSubTitle)).setText(DisplayStrings.displayString(3738));
         final WazeSwitchView2 switchView = (WazeSwitchView2)this.itemView.findViewById(R.id.lblAsrListenSwitch);
         switchView.setValue(ConfigManager.getInstance().getConfigValueBool(327) && !NativeSoundManager.getInstance().isOkayWazeTemporarilyDisabledNTV());
         switchView.setEnabled(true);
         this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               switchView.toggle();
            }
         });
         switchView.setOnChecked(new WazeSettingsView.CheckedListener() {
            @Override
            public void onChecked(boolean on) {
               AsrDialogView.this.toggleValue = on;
               AsrDialogView.this.toggleChanged = true;
            }
         });
      }
   }

   /**
    * A 1 dp line inset 16 dp on both sides, in a fixed ARGB color.
    */
   private class DividerViewHolder extends RecyclerView.ViewHolder {
      public DividerViewHolder(View itemView) {
         super(itemView);
         RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(1));
         params.leftMargin = DisplayUtils.dpToPx(16);
         params.rightMargin = DisplayUtils.dpToPx(16);
         itemView.setLayoutParams(params);
         itemView.setBackgroundColor(956301311);
      }
   }

   /**
    * Twelve rows: the switch at position 0, suggestions at odd positions and dividers at the even
    * positions 2 to 10.
    */
   private class SuggestionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         // View type 0 builds a suggestion and 1 a divider. Any other type builds the switch row,
         // matching getItemViewType.
         return viewType == 0 ? new SuggestionViewHolder(LayoutInflater.from(AsrDialogView.this.getContext()).inflate(R.layout.asr_suggestion_view, null)) : (viewType == 1 ? new DividerViewHolder(new View(AsrDialogView.this.getContext())) : new ToggleViewHolder(LayoutInflater.from(AsrDialogView.this.getContext()).inflate(R.layout.asr_toggle, null)));
      }

      @Override
      public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
         // position / 2 maps the odd positions 1 to 11 to ids 0 to 5. Dividers need no binding.
         if (holder instanceof SuggestionViewHolder) {
            ((SuggestionViewHolder)holder).setSuggestionText(DisplayStrings.displayString(AsrDialogView.SUGGESTION_STRING_IDS[position / 2]));
         } else if (holder instanceof ToggleViewHolder) {
            ((ToggleViewHolder)holder).bindView();
         }

      }

      @Override
      public int getItemCount() {
         return AsrDialogView.SUGGESTION_STRING_IDS.length * 2;
      }

      // Position 0 is the toggle row, odd positions are suggestions, the others dividers.
      @Override
      public int getItemViewType(int position) {
         return position == 0 ? 2 : (position % 2 == 1 ? 0 : 1);
      }
   }
}
