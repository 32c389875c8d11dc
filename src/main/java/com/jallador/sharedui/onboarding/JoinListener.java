/*
 * Callbacks that the join and referral screens fire when their buttons and labels are tapped.
 */
package com.jallador.sharedui.onboarding;

public interface JoinListener {
    void onAlreadyHaveAccountClick();

    void onGetStartedClick();

    void onDriverRoleClick();

    void onRiderRoleClick();
}
