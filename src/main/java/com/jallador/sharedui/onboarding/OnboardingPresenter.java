/*
 * Abstract base for the object behind the onboarding steps. Subclasses implement the step actions,
 * such as address search, social connection, SMS verification, commute times and photo checks.
 * Each notify method forwards to the matching Listener callback with the same arguments, and does
 * nothing while no listener is set.
 */
package com.jallador.sharedui.onboarding;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Presenter behind the onboarding steps; forwards events to its {@link Listener}.
 *
 */
public abstract class OnboardingPresenter {

  /**
   * Holds at most one listener. setListener replaces the previous one, and null turns every notify
   * call into a no-op.
   */
  protected Listener listener;

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  public abstract void reset();

  public abstract void showAll();

  public abstract void loadProfileImage(int i);

  public abstract void showSmsTroubleOptions();

  public abstract void checkSocialConnection(int i);

  public abstract String getItemAt(int i);

  public abstract int getOnboardingFlow();

  public abstract void startLoading();

  public abstract void stopLoading();

  public abstract boolean shouldCheckEmail();

  public abstract int getSelectedIndex();

  /**
   * CreateProfileView passes 0 for Facebook and 1 for Google.
   */
  public abstract void connectSocialAccount(int i);

  public abstract boolean hasNext();

  public abstract boolean isEnabledAt(int position);

  /**
   * CreateProfileView adds a connecting item with this just before calling connectSocialAccount.
   */
  public abstract void addItem(String title);

  /**
   * AddressSelectView calls this with 0 when entering Work mode and with 1 when entering School
   * mode.
   */
  public abstract void removeAt(int i);

  /**
   * AddressSelectView passes 0 for home (also in Double mode), 1 for work and 2 for school.
   */
  public abstract void searchAddress(int i);

  public abstract void pickCountryCode();

  /**
   * CreateProfileView uses the result to show or hide its Google button.
   */
  public abstract boolean canGoBack();

  public abstract void onCancel();

  public abstract void cancelWorkEmailVerification();

  public abstract boolean isShortFlow();

  public abstract void resendWorkEmail();

  /**
   * Like every notify method, this checks for a listener first, so results sent before setListener
   * are dropped, not queued.
   */
  public void notifyResult(boolean success, String message) {
    if (listener != null) {
      listener.onResult(success, message);
    }
  }
  public abstract void requestSmsCode(String countryCode, String phoneNumber);

  public void notifyNext() {
    if (listener != null) {
      listener.onNext();
    }
  }

  public void notifyIndex(int index) {
    if (listener != null) {
      listener.onIndex(index);
    }
  }

  public abstract boolean canSkipPhoneVerification();

  public abstract boolean shouldCheckPhoto();

  public abstract int[] getAllValues();

  public abstract int[] getCommuteTime(int index);

  public abstract String getTextAt(int index);

  public abstract void setWorkEmail(String email, int index);

  public abstract void setCommuteTime(int[] hourMinute, int index);

  public abstract void submitCommuteDays(boolean[] selectedDays);

  public abstract void clear();

  public abstract void verifyCode(String code);

  public abstract boolean isValidPhoneNumber(String countryCode, String phoneNumber);

  public abstract boolean isCommuteReady();

  public abstract void completeOnboarding(View view);

  public abstract String getAddressAt(int position);

  public void notifyChanged(boolean success, int index) {
    if (listener != null) {
      listener.onChanged(success, index);
    }
  }

  public void notifyImage(Bitmap image, int index) {
    if (listener != null) {
      listener.onImage(image, index);
    }
  }

  public void notifyStatus(boolean success, int index) {
    if (listener != null) {
      listener.onStatus(success, index);
    }
  }

  /**
   * The arguments reach onText in the same order.
   */
  public void notifyText(String text, int nickname, String email) {
    if (listener != null) {
      listener.onText(text, nickname, email);
    }
  }

  public void notifyImageFlag(Bitmap image, boolean status) {
    if (listener != null) {
      listener.onImageFlag(image, status);
    }
  }

  public abstract void setItemText(int iconType, String text, int closeAfterMs);

  /**
   * CreateProfileView calls this from its terms link, after sending the click event.
   */
  public abstract void openTerms();

  /** Opens the host's photo picker for the profile photo. */
  public abstract void pickNewPhoto();

  /** Checks the photo that was picked, reporting back through the step's presenter events. */
  public abstract void checkPhoto();

  public abstract void showProgress(String text);

  public abstract void hideProgress();

  public abstract boolean isSelectedAt(int position);

  /**
   * Receives the events forwarded by the presenter.
   */
  public interface Listener {

    public void onNext();

    public void onIndex(int index);

    public void onImage(Bitmap image, int index);

    public void onImageFlag(Bitmap image, boolean status);

    public void onText(String text, int nickname, String email);

    public void onChanged(boolean success, int index);

    public void onResult(boolean success, String message);

    public void onStatus(boolean success, int index);
  }

  public abstract boolean[] getCommuteDays();
  public abstract boolean isChecked();
  public abstract String getNameAt(int position);
}
