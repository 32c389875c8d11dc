/*
 * Hosts a TimeSlotEditController fragment full-screen to edit one TimeSlotModel, then returns the
 * fragment's selection to the caller. On first launch onCreate reads the timeslot, filter name and
 * edit flag from intent extras and adds a new fragment under a class-name tag; after recreation it
 * restores the timeslot and filter name from the saved bundle and finds the existing fragment by
 * that tag. Activity results are forwarded to the fragment, and finish packages the fragment's
 * timeslotId and selectedIndex as the result.
 */
package com.jallador.carpool;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.jallador.R;
import com.jallador.carpool.Controllers.TimeSlotEditController;
import com.jallador.carpool.models.TimeSlotModel;
import com.jallador.ui.BaseActivity;

public class PreferencesActivity extends BaseActivity {

    private TimeSlotEditController fragment;

    private TimeSlotModel timeslot;
    private String filterName;

    /**
     * Read only from intent extras and passed to setAutoSubmit when the fragment is created; it is
     * not written to the saved state.
     */
    private boolean editTime = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_activity_empty);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (savedInstanceState == null) {
            Bundle b = getIntent().getExtras();
            if(b!=null) {
                timeslot = b.getParcelable("timeslot_model");
                filterName = b.getString("filter_name");
                editTime = b.getBoolean("edit_time");
            }
            createFragment();
        } else {
            timeslot = savedInstanceState.getParcelable(PreferencesActivity.class.getName() + ".timeSlot");
            filterName = savedInstanceState.getString(PreferencesActivity.class.getName() + ".filterName");
            restoreFragment();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(PreferencesActivity.class.getName() + ".timeSlot", this.timeslot);
        outState.putString(PreferencesActivity.class.getName() + ".filterName", this.filterName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void restoreFragment() {
        fragment = (TimeSlotEditController)getFragmentManager().findFragmentByTag(TimeSlotEditController.class.getName());
        fragment.loadTimeSlot(timeslot);
    }

    private void createFragment() {
        fragment = new TimeSlotEditController();
        fragment.loadTimeSlot(timeslot);
        fragment.setAutoSubmit(editTime);
        getFragmentManager().beginTransaction().add(R.id.container, fragment, TimeSlotEditController.class.getName()).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        Intent i = new Intent();
        i.putExtra("timeslotId", fragment.timeslotId);
        // The fragment's selectedIndex becomes the result code, while its timeslotId goes back to
        // the caller as an extra.
        setResult(fragment.selectedIndex, i);
        overridePendingTransition(0, 0);
        super.finish();
    }
}
