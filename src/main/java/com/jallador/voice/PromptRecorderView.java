/*
 * A full-screen popup view that records a spoken prompt, plays the take back, and saves or
 * discards it. show() builds the view, hands it the prompt, and fades it into the activity's
 * content. Clicks on the popup call into the VoicePlayerManager singleton and dereference
 * promptDefinition, so setPromptDefinition must run before any tap. One ValueAnimator drives the
 * progress bar on a 0–1000 scale, across the prompt's maximum length while recording and across
 * the take's length while previewing. dismiss() ends or deletes the take, fades out, removes the
 * view from its parent and then notifies the listener.
 */
package com.jallador.voice;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallador.R;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.sharedui.animation.ViewAnimations;
import com.jallador.strings.DisplayStrings;

import java.util.Locale;

/**
 * The outer FrameLayout serves as the dimmed backdrop, and its click listener handles taps that
 * land outside the inflated popup.
 */
public class PromptRecorderView extends FrameLayout {
    public interface DismissListener {
        void onDismissed();
    }

    private TextView instructionName;
    private TextView durationText;
    private ImageView recordButton;
    private ImageView previewButton;
    private LinearLayout buttonContainer;
    private ProgressBar progressBar;
    private FrameLayout cancelButton;
    private FrameLayout saveButton;
    private View stopOverlay;
    private View progressMarker;

    private PromptDefinition promptDefinition;
    private ValueAnimator animator;
    /**
     * Holds the bar position, on the 0–1000 scale, where the running animation must stop; the cap
     * applies only while it is positive. After a take it also records how far that take reached.
     */
    private int progressLimit;
    private DismissListener listener;
    /**
     * Set on the first dismiss() call so later calls do nothing: no second stop or delete, and no
     * second fade-out or listener callback.
     */
    private boolean dismissed;

    public PromptRecorderView(Context context) {
        this(context, null);
    }

    public PromptRecorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PromptRecorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflated without a root, so the layout's own root layout attributes are ignored and
        // addView below supplies this FrameLayout's defaults.
        View popup = LayoutInflater.from(getContext()).inflate(R.layout.recorder_popup, null);
        instructionName = (TextView)popup.findViewById(R.id.lblInstructionName);
        durationText = (TextView)popup.findViewById(R.id.lblDuration);
        recordButton = (ImageView)popup.findViewById(R.id.btnRecord);
        previewButton = (ImageView)popup.findViewById(R.id.btnPreview);
        buttonContainer = (LinearLayout)popup.findViewById(R.id.buttonContainer);
        progressBar = (ProgressBar)popup.findViewById(R.id.recordingProgress);
        cancelButton = (FrameLayout)popup.findViewById(R.id.btnCancel);
        saveButton = (FrameLayout)popup.findViewById(R.id.btnSave);
        stopOverlay = popup.findViewById(R.id.stopOverlay);
        progressMarker = popup.findViewById(R.id.progressBarMarker);

        recordButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on record while a take is running is ignored, so a recording is never
                // restarted mid-take.
                if (!VoicePlayerManager.getInstance().isRecording(promptDefinition)) {
                    startRecording();
                }
            }
        });

        previewButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preview starts only when nothing is playing and the manager reports a recording
                // for this prompt, using the same true flag as the later play and duration calls.
                if (!VoicePlayerManager.getInstance().isPlaying() && VoicePlayerManager.getInstance().hasRecording(promptDefinition.getId(), true)) {
                    if (VoicePlayerManager.getInstance().playRecording(promptDefinition.getId(), true, new Runnable() {
                        @Override
                        public void run() {
                            // Run on UI queue
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs on the UI thread when playback finishes. It re-enables
                                    // both buttons, stops the bar, and pins it at the take's
                                    // length so the next preview reads the same ratio.
                                    setViewEnabled(previewButton, true);
                                    setViewEnabled(recordButton, true);
                                    animator.cancel();
                                    progressBar.setProgress(progressLimit);
                                }
                            });
                        }
                    })) {
                        // Both buttons stay disabled until the completion runnable above
                        // re-enables them, which keeps a second playback or a new take from
                        // starting during the preview.
                        setViewEnabled(previewButton, false);
                        setViewEnabled(recordButton, false);

                        long duration = VoicePlayerManager.getInstance().getRecordingDuration(promptDefinition.getId(), true);
                        // The ratio is read before startProgressAnimation resets the bar to 0. A
                        // take that stopped at 400 gives 0.4, so the bar climbs back to 400 over
                        // the take's duration.
                        startProgressAnimation((float) progressBar.getProgress() / 1000f, duration);

                        AnalyticsEvent.create("CUSTOM_PROMPTS_PROMPT_PREVIEWED").addParam("ACTION", promptDefinition.getId()).send();
                    }
                }
            }
        });

        animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Maps the animator's 0–1 fraction onto the 1000-step bar. When the bar reaches
                // the limit it is clamped there and the animation is cancelled early.
                int progress = (int) (valueAnimator.getAnimatedFraction() * 1000.0f);
                progressBar.setProgress(progress);
                if (progressLimit > 0 && progress >= progressLimit) {
                    progressBar.setProgress(progressLimit);
                    animator.cancel();
                }
            }
        });
        // Linear interpolation, so the progress represents actual duration
        animator.setInterpolator(new LinearInterpolator());

        stopOverlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the take. The recording callback's onDone then restores the buttons and
                // hides this overlay.
                VoicePlayerManager.getInstance().stopRecording(false);
            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        saveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEvent.create("CUSTOM_PROMPTS_PROMPT_SAVED").addParam("ACTION", promptDefinition.getId()).send();
                VoicePlayerManager.getInstance().saveRecording(promptDefinition.getId());
                dismiss();
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside clicks stop an ongoing recording, otherwise dismiss the popup
                if (VoicePlayerManager.getInstance().isRecording(promptDefinition)) {
                    VoicePlayerManager.getInstance().stopRecording(false);
                } else {
                    dismiss();
                }

            }
        });
        // The inner container takes its own clicks, so only taps outside it reach the backdrop
        // listener above.
        popup.findViewById(R.id.popupContainer).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Eat up all the clicks
            }
        });

        // Save starts disabled and becomes enabled once a take ends and updateButtonsState runs
        // its not-recording branch.
        setViewEnabled(saveButton, false);
        setViewEnabled(cancelButton, true);
        addView(popup);

        setButtonLabels();
    }

    private void startRecording() {
        // Show the stop overlay after a short delay
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Delays the overlay by 250 ms, so the tap that started the take is not also
                // caught by the stop overlay.
                stopOverlay.setVisibility(View.VISIBLE);
            }
        }, 250);

        VoicePlayerManager.getInstance().startRecording(promptDefinition, new VoicePlayerManager.PlaybackCallback() {
                    @Override
                    public void onDone() {
                        // The manager may call back off the UI thread, so the layout changes are
                        // posted to the view's queue.
                        post (new Runnable() {
                            @Override
                            public void run() {
                                updateButtonsState();
                                stopOverlay.setVisibility(View.GONE);
                                updatePreviewState();
                            }
                        });
                    }

                    @Override
                    public void onError() {
                        // A failed take ends the recording layout the same way a finished one does.
                        onDone();
                    }
                });
        // The bar fills over the prompt's maximum length while recording; ending the recording
        // cancels it where the take stopped.
        startPreviewAnimation();
        // Runs after startRecording so that isRecording already reports true and the recording
        // layout is chosen.
        updateButtonsState();
    }

    private float getProgressRatio() {
        return (float) progressBar.getProgress() / 1000f;
    }

    private void updateButtonsState() {
        if (VoicePlayerManager.getInstance().isRecording(promptDefinition)) {
            progressMarker.setVisibility(View.GONE);
            ViewAnimations.defaultAnimate(buttonContainer).alpha(0.0f).setListener(
                    ViewAnimations.invisibleOnEnd(buttonContainer));

            // Slides record right and preview left by half the container width less half a button,
            // which brings both buttons to the container's centre.
            ViewAnimations.defaultAnimate(recordButton).translationX(
                    (buttonContainer.getWidth() / 2) - (recordButton.getMeasuredWidth() / 2));
            ViewAnimations.defaultAnimate(previewButton).translationX(
                    -(buttonContainer.getWidth() / 2) + (recordButton.getMeasuredWidth() / 2));

            setViewEnabled(saveButton, false);
            setViewEnabled(cancelButton, false);

        } else {
            // Places the marker at the point where the take stopped. For example, a progress of
            // 400 on a 300 px bar puts it 120 px from the start.
            progressMarker.setTranslationX(getProgressRatio() * progressBar.getMeasuredWidth());
            progressMarker.setVisibility(View.VISIBLE);
            buttonContainer.setVisibility(View.VISIBLE);
            ViewAnimations.defaultAnimate(buttonContainer).alpha(1.0f).setListener(null);
            ViewAnimations.defaultAnimate(recordButton).translationX(0.0f);
            ViewAnimations.defaultAnimate(previewButton).translationX(0.0f);

            setViewEnabled(saveButton, true);
            setViewEnabled(cancelButton, true);
            // Cancelling here freezes the bar at the point the take reached, and the preview later
            // uses that position.
            animator.cancel();
        }
    }

    private void setViewEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        // A disabled view is dimmed to a quarter opacity as well as made unclickable.
        view.setAlpha(enabled ? 1.0f : 0.25f);
    }

    private void startPreviewAnimation() {
        // Full ratio, so the bar fills over the prompt's maximum length. For example, a 5 s prompt
        // gives a 5000 ms animation with a limit of 1000.
        startProgressAnimation(1.0f, promptDefinition.getMaxSeconds() * 1000);
    }

    private void startProgressAnimation(float targetRatio, long duration) {
        progressBar.setProgress(0);
        // The animator's total run is stretched so that reaching targetRatio takes exactly
        // `duration`. For example, 0.4 and 2000 ms give a limit of 400 and a 5000 ms animator,
        // which hits 0.4 at 2000 ms and is then cancelled.
        progressLimit = (int) (targetRatio * 1000.0f);
        animator.setDuration((int) (duration / targetRatio));
        animator.start();
    }

    private void setButtonLabels() {
        ((TextView)cancelButton.findViewById(R.id.lblCancel)).setText(DisplayStrings.displayString(344));
        ((TextView)saveButton.findViewById(R.id.lblSave)).setText(DisplayStrings.displayString(583));
    }

    public void setPromptDefinition(PromptDefinition promptDefinition) {
        this.promptDefinition = promptDefinition;
        updateContent();
    }

    public void setListener(DismissListener listener) {
        this.listener = listener;
    }

    private void updateContent() {
        if (promptDefinition != null) {
            String text = promptDefinition.getDisplayText();
            instructionName.setText(String.format(Locale.US, "\"%s\"", text));
            // Prompt text longer than 15 characters switches to an 18dip font. Shorter text keeps
            // the layout's size, and so does null text, which the format above prints as "null".
            if (text != null && text.length() > 15) {
                instructionName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            }
            // The display string serves as the format pattern and receives the maximum seconds as
            // its single argument.
            durationText.setText(String.format(Locale.US,
                    DisplayStrings.displayString(3983),
                    promptDefinition.getMaxSeconds()));
            progressBar.setProgress(0);

            updatePreviewState();
        }
    }

    private void updatePreviewState() {
        // Preview is enabled only when a recording flagged true exists for this prompt. The same
        // check runs after each take ends.
        setViewEnabled(previewButton, VoicePlayerManager.getInstance().hasRecording(promptDefinition.getId(), true));
    }

    public void dismiss() {
        if (!dismissed) {
            dismissed = true;

            // A running take is stopped with true, while a finished take is deleted with the same
            // flag. On the save path, saveRecording runs before this delete.
            if (VoicePlayerManager.getInstance().isRecording(promptDefinition)) {
                VoicePlayerManager.getInstance().stopRecording(true);
            } else {
                VoicePlayerManager.getInstance().deleteRecording(promptDefinition.getId(), true);
            }

            ViewAnimations.defaultAnimate(this).alpha(0.0f)
                    .setListener(ViewAnimations.runOnEnd(new Runnable() {
                        @Override
                        public void run() {
                            ((ViewGroup)getParent()).removeView(PromptRecorderView.this);
                            if (listener != null) {
                                listener.onDismissed();
                            }
                        }
                    }));
        }
    }

    public static PromptRecorderView show(Activity activity, PromptDefinition promptDefinition, DismissListener listener) {
        PromptRecorderView popup = new PromptRecorderView(activity);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setLayoutParams(params);
        popup.setListener(listener);
        popup.setPromptDefinition(promptDefinition);
        // The view is added fully transparent and animated to opaque, so it fades in over the
        // activity's content.
        popup.setAlpha(0.0f);
        ViewAnimations.defaultAnimate(popup).alpha(1.0f);
        activity.addContentView(popup, params);
        return popup;
    }
}
