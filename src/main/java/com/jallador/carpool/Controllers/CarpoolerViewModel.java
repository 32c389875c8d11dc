/*
 * Presents a CarpoolUserData through the CarpoolerInfo interface as the current user. Only the
 * image URL and the user id come from the wrapped user. The name is a fixed display string, and
 * the other answers are constants: type -1, isMe true, and the remaining flags false.
 */
package com.jallador.carpool.Controllers;

import com.jallador.sharedui.models.CarpoolUserData;
import com.jallador.sharedui.views.CarpoolerView.CarpoolerInfo;
import com.jallador.strings.DisplayStrings;

public class CarpoolerViewModel implements CarpoolerInfo {
    CarpoolUserData carpooler;
    public CarpoolerViewModel(CarpoolUserData user){
        carpooler = user;
    }

    @Override
    public String getCarpoolerName() {
        return DisplayStrings.displayString(5038);
    }

    @Override
    public String getCarpoolerImageUrl() {
        // A null user gives a null URL instead of throwing.
        return carpooler != null ? carpooler.getImage() : null;
    }

    @Override
    public int getCarpoolerType() {
        return -1;
    }

    @Override
    public boolean shouldDrawAttention() {
        return false;
    }

    @Override
    public boolean isMe() {
        return true;
    }

    @Override
    public long getUserId() {
        return carpooler.id;
    }

    @Override
    public boolean wasPickedUp() {
        return false;
    }

    @Override
    public boolean isOkToCall() {
        return false;
    }
}
