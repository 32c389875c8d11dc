package com.jallador.planned_drive;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallador.R;
import com.jallador.navigate.AddressItem;
import com.jallador.navigate.DriveToNativeManager;
import com.jallador.strings.DisplayStrings;
import com.jallador.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Plans a drive to the address set before it opens: one option for each arrival time, with the
 * traffic curve around it. The option in the middle of the list is the focused one; Save plans the
 * drive for it and closes with RESULT_OK.
 */
public class PlannedDriveActivity extends BaseActivity implements PlannedDriveOptionListener {
    /** Arrival times start at the next half hour and go this far in steps of STEP_SECONDS. */
    private static final int HOURS_AHEAD = 12;
    private static final int STEP_SECONDS = 30 * 60;

    /** When the next row's graph may start, so that rows animate one after another. */
    public static long nextAnimationTime;

    private static AddressItem addressItem;
    private static boolean fromEta;
    private static boolean active;

    private PlannedDriveRecycler recycler;
    private List<PlannedDriveSample> samples = new ArrayList<>();
    private long[] arrivals;

    public static boolean isActive() {
        return active;
    }

    public static boolean hasAddressItem() {
        return addressItem != null;
    }

    public static void setAddressItem(AddressItem item) {
        addressItem = item;
    }

    public static void setPendingAddress(AddressItem item) {
        setAddressItem(item);
    }

    public static void setFromEta(boolean eta) {
        fromEta = eta;
    }

    /** A row of the list: one option's view, expanded while it is the focused one. */
    public static class PlannedDriveOptionHolder extends RecyclerView.ViewHolder {
        private final PlannedDriveOptionView view;
        private boolean expanded;

        PlannedDriveOptionHolder(PlannedDriveOptionView view) {
            super(view);
            this.view = view;
        }

        public boolean isExpanded() {
            return expanded;
        }

        public void focus() {
            expanded = true;
            view.focus();
        }

        public void collapse() {
            if (expanded) {
                expanded = false;
                view.unfocus();
            }
        }

        public void animateIn(boolean scrollingDown, long delay) {
            view.animateIn(scrollingDown, delay);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (addressItem == null) {
            finish();
            return;
        }
        active = true;
        setContentView(R.layout.planned_drive);
        ((TextView) findViewById(R.id.plannedDriveTitle)).setText(addressItem.getTitle());
        TextView save = (TextView) findViewById(R.id.plannedDriveSave);
        save.setText(DisplayStrings.displayString(583));
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelect();
            }
        });

        recycler = (PlannedDriveRecycler) findViewById(R.id.plannedDriveRecycler);
        recycler.setAdapter(new RecyclerView.Adapter<PlannedDriveOptionHolder>() {
            @Override
            public PlannedDriveOptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                PlannedDriveOptionView view = new PlannedDriveOptionView(PlannedDriveActivity.this);
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelSize(R.dimen.planDriveCellHeight)));
                return new PlannedDriveOptionHolder(view);
            }

            @Override
            public void onBindViewHolder(PlannedDriveOptionHolder holder, final int position) {
                holder.view.bind(samples.get(position), false, 0);
                holder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        recycler.smoothScrollToPosition(position);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return samples.size();
            }
        });

        onRefresh();
    }

    @Override
    public void setData(int[] seconds, long[] utcSeconds, boolean elapsed) {
        arrivals = utcSeconds;
        samples = PlannedDriveSample.createList(seconds, utcSeconds);
        recycler.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onShow() {
        findViewById(R.id.plannedDriveSave).setEnabled(!samples.isEmpty());
    }

    @Override
    public void onHide() {
        finish();
    }

    /** Asks the engine for the options from the next half hour on. */
    @Override
    public void onRefresh() {
        long first = (System.currentTimeMillis() / 1000 / STEP_SECONDS + 1) * STEP_SECONDS;
        DriveToNativeManager.getInstance().loadDriveOptions(first, first + HOURS_AHEAD * 3600, STEP_SECONDS,
                addressItem, this);
    }

    /** Plans the drive to arrive at the focused option's time. */
    @Override
    public void onSelect() {
        if (arrivals == null || arrivals.length == 0) {
            return;
        }
        DriveToNativeManager.getInstance().addPlannedDrive(addressItem, arrivals[recycler.getSelectedPosition()]);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (active && isFinishing()) {
            active = false;
            addressItem = null;
            fromEta = false;
        }
        super.onDestroy();
    }
}
