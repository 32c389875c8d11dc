/*
 * Turns a numeric approval result code into one of three outcomes and gives each outcome its own
 * display message.
 */
package com.jallador.carpool.onboarding_v2;

import com.jallador.NativeManager;
import com.jallador.strings.DisplayStrings;

public enum ApprovalResult {
    SUCCESS,
    FAILED_ALREADY_APPROVED,
    FAILED_OTHER;

    /**
     * Codes 0 and 1 map to their own outcomes; every other code, negatives included, falls to
     * FAILED_OTHER.
     */
    public static ApprovalResult fromCode(int approvalResultCode){
        switch (approvalResultCode){
            case 0:
                return SUCCESS;
            case 1:
                return FAILED_ALREADY_APPROVED;
            default:
                return FAILED_OTHER;
        }
    }

    /**
     * Each outcome picks its own display string, with FAILED_OTHER taking the default branch.
     */
    public String getMessage(){
        NativeManager.getInstance();
        switch (this){
            case SUCCESS:
                return DisplayStrings.displayString(2677);
            case FAILED_ALREADY_APPROVED:
                return DisplayStrings.displayString(2678);
            default:
                return DisplayStrings.displayString(2679);
        }
    }
}
