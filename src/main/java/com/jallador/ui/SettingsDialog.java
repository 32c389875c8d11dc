/*
 * Shows a modal single-choice list: a title, one row per string with a radio indicator, and a tap
 * that selects a row. After a 200ms delay the tap reports the index to the selection listener and
 * closes the dialog. The click handler and the adapter share selectedPosition, pendingPosition and
 * previousPosition, so redrawn rows can animate the radio moving from the old row to the new one.
 * If the selection listener also implements the cancel interface, it is told about back presses,
 * clicks on the frame and touches outside the frame.
 */
package com.jallador.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jallador.NativeManager;
import com.jallador.R;

/**
 * Dialog that shows a single-choice list of settings options.
 */
public class SettingsDialog extends Dialog {
    final float density;
    final Context context;

    int selectedPosition;
    /**
     * Both hold -1 except between a tap on a new row and the delayed report.
     */
    int pendingPosition = -1;
    int previousPosition = -1;
    private View frameView;
    private TextView titleView;
    private ListView listView;
    private com.jallador.settings.SettingsCancelListener listener = null;

    public SettingsDialog(Context context, String title, String items[], int selectedItem,
                          final com.jallador.settings.SettingsSelectionListener selectionListener) {
        super(context, R.style.GrowShrinkDialog);

        setContentView(R.layout.settings_dialog);

        this.density = context.getResources().getDisplayMetrics().density;
        this.context = context;

        final Window window = getWindow();
        // The window fills the screen so touches beside the frame still reach dispatchTouchEvent.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        frameView = findViewById(R.id.settingsDialogFrame);

        // Configure click, so that click outside the height of settings dialog performs the same as 'cancel' button
        frameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }

                dismiss();
            }
        });

        NativeManager.getInstance();

        titleView = (TextView) findViewById(R.id.settingsDialogTitle);
        titleView.setText(title);

        selectedPosition = selectedItem;
        listView = (ListView) findViewById(R.id.settingsDialogList);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setAdapter(new SettingsListAdapter(items));
        listView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the row already selected skips the animation state but is still reported
                // and dismissed below.
                if (selectedPosition != position) {
                    pendingPosition = position;
                    previousPosition = selectedPosition;
                    selectedPosition = position;
                    // Redrawing the rows lets getView start the radio animations for the old and
                    // new rows.
                    listView.invalidateViews();
                }

                // The 200ms delay lets the radio animation play before the dialog closes; the
                // index reported is whatever selectedPosition holds when the runnable runs.
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pendingPosition = -1;
                        previousPosition = -1;
                        selectionListener.onOptionSelected(selectedPosition);
                        dismiss();
                    }
                }, 200);
            }
        });

        // Without this interface, listener stays null and the cancel paths only dismiss.
        if (selectionListener instanceof com.jallador.settings.SettingsCancelListener) {
            listener = (com.jallador.settings.SettingsCancelListener) selectionListener;
            setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    listener.onCancel();
                }
            });
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            com.jallador.sharedui.DisplayUtils.setRippleSelector(listView);
        }
    }

    /**
     * Check of MotionEvent is inside the dialog frame, if it was outside of settings.dialog height then calls dismiss() as click on
     * 'cancel' button.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked; a press outside the frame's hit rectangle cancels, and the
        // event is still passed on afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            Rect rect = new Rect();
            frameView.getHitRect(rect);
            if (!rect.contains((int) ev.getX(), (int) ev.getY())) {
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    private final class SettingsListAdapter extends BaseAdapter {
        private final String[] items;

        LayoutInflater inflater;

        private SettingsListAdapter(String[] items) {
            this.items = items;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return this.items.length;
        }

        @Override
        public Object getItem(int i) {
            return this.items[i];
        }

        @Override
        public long getItemId(int i) {
            // Ids come from the string hash, so equal strings share an id.
            return this.items[i].hashCode();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Recycled rows are reused as given; every field is reset below, so stale state from
            // another position is overwritten.
            if (view == null) {
                view = inflater.inflate(R.layout.settings_dialog_list_item, viewGroup, false);
            }

            final String item = (String) getItem(i);
            ((TextView) view.findViewById(R.id.settingsDialogItemText)).setText(item);

            // The last row hides its separator so no line is drawn below the final item.
            final boolean lastItem = (i == getCount() - 1);
            view.findViewById(R.id.settingsDialogItemSeparator).setVisibility(lastItem ? View.GONE : View.VISIBLE);

            WazeRadioView radio = (WazeRadioView) view.findViewById(R.id.settingsDialogItemRadio);
            // The newly tapped row is drawn unset and animated to set, the old row drawn set and
            // animated to unset; other rows take their plain state.
            if (i == pendingPosition) {
                radio.setValue(false);
                radio.setValueAnimated(true);
            } else if (i == previousPosition) {
                radio.setValue(true);
                radio.setValueAnimated(false);
            } else {
                radio.setValue(i == selectedPosition);
            }

            return view;
        }
    }
}
