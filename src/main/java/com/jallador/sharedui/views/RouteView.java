/*
 * Shows a vertical list of route stops, each an inflated row that can show a name, time, address,
 * walk time, buttons and passenger pictures, plus a via row before any stop that has one. It also
 * draws a line with a dot for each stop along the left. setStops rebuilds the rows; onLayout then
 * records a y position for each stop row, which onDraw uses for the line and dots. Clicks on a row
 * or its edit button go to the StopListener with that stop's StopFlags. Stop can be written to and
 * read from a Parcel, and StopFlags packs a stop's kind and index into one int.
 */
package com.jallador.sharedui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallador.sharedui.DisplayUtils;
import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.ResourceIds;

import java.util.ArrayList;

public class RouteView extends LinearLayout {

    ArrayList<Stop> stops;
    /**
     * Set through setOnRouteViewClicked; it may be null, and every click checks for that.
     */
    StopListener listener;
    /**
     * A stop's dot, and the end of the line, are drawn 26dp below the top of its row.
     */
    private static final int stopTopOffset = DisplayUtils.dpToPx(26);
    /**
     * Also used as the decode size for passenger pictures.
     */
    private static final int stopSpacing = DisplayUtils.dpToPx(30);

    private Paint circlePaint = new Paint();
    private Paint linePaint = new Paint();
    private int[] stopYPositions;
    private boolean live = false;

    public RouteView(Context context) {
        super(context);
        init(context);
    }

    public RouteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RouteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(21)
    public RouteView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void setOnRouteViewClicked(StopListener l) {
        listener = l;
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // ViewGroups skip onDraw by default; turning that off lets the line and dots be drawn.
        setWillNotDraw(false);
        // The extra 22dp on the left leaves room for the line and dots drawn at x = 5dp, and
        // clipping is turned off so nothing drawn near the edges is cut.
        setPadding(getPaddingLeft() + DisplayUtils.dpToPx(22), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        setClipChildren(false);
        setClipToPadding(false);

        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        circlePaint.setColor(getResources().getColor(ResourceIds.ColorRes.WinterBlue200));

        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DisplayUtils.dpToPx(4));
        linePaint.setColor(getResources().getColor(ResourceIds.ColorRes.BlueGrey100));

        // The layout editor preview gets four sample stops.
        if (isInEditMode()) {
            stops = new ArrayList<>(4);
            Stop stop = new Stop(); stop.name = "Home";
            stops.add(stop);
            stop = new Stop(); stop.name = "Pickup"; stop.address = "Pickup Address";
            stops.add(stop);
            stop = new Stop(); stop.name = "Drop off"; stop.address = "Drop off Address";
            stops.add(stop);
            stop = new Stop(); stop.name = "Work";
            stops.add(stop);
            setStops(stops);
        }
    }

    /**
     * Rows are rebuilt from scratch. Null removes them all without resetting the stored y
     * positions, but onDraw draws nothing while stops is null.
     */
    public void setStops(ArrayList<Stop> stops) {
        this.stops = stops;

        removeAllViews();

        if (stops != null) {
            for (final Stop stop : stops) {
                // A via row goes before its stop's row.
                if (stop.via != null && !stop.via.isEmpty()) {
                    addViaStop(stop);
                }
                addStop(stop);
            }

            // One slot per stop; via rows are not counted.
            stopYPositions = new int[stops.size()];
        }
    }

    private void addStop(final Stop stop) {
        final LayoutInflater inflater = LayoutInflater.from(getContext());

        // The live flag is read here, so setLive must come before setStops to change the row
        // layout.
        View stopView = inflater.inflate(live ? ResourceIds.LayoutRes.route_stop_layout_live : ResourceIds.LayoutRes.route_stop_layout, this, false);

        TextView name = (TextView) stopView.findViewById(ResourceIds.IdRes.stopName);
        name.setText(stop.name);

        if (stop.time != null && !stop.time.isEmpty()) {
            TextView time = (TextView) stopView.findViewById(ResourceIds.IdRes.stopTime);
            time.setText(stop.time);
            stopView.findViewById(ResourceIds.IdRes.stopTime).setVisibility(VISIBLE);
        } else {
            stopView.findViewById(ResourceIds.IdRes.stopTime).setVisibility(GONE);
        }

        boolean hasAddress = false;
        if (stop.address != null && !stop.address.isEmpty()) {
            hasAddress = true;
        }
        TextView address = (TextView) stopView.findViewById(ResourceIds.IdRes.stopAddress);
        // hideAddress hides the address line even when one is set, and further down it also dims
        // the name.
        if (hasAddress && !stop.hideAddress) {
            address.setText(stop.address);
        } else {
            address.setVisibility(View.GONE);
        }

        TextView walk = (TextView) stopView.findViewById(ResourceIds.IdRes.stopWalk);
        // The walk, edit, see and picture views may be absent from the inflated layout, so each is
        // looked up and null-checked.
        if (walk != null) {
            if (stop.walkTime == null || stop.walkTime.isEmpty()) {
                walk.setVisibility(View.GONE);
            } else {
                walk.setVisibility(View.VISIBLE);
                walk.setText(stop.walkTime);
                // Only a positive resource id sets the icon to the left of the walk time.
                if (stop.walkIconRes > 0) {
                    walk.setCompoundDrawablesWithIntrinsicBounds(stop.walkIconRes, 0, 0, 0);
                }
            }
        }

        View edit = stopView.findViewById(ResourceIds.IdRes.stopEdit);
        if (edit != null) {
            if (!hasAddress && (stop.flags.isPickup() || stop.flags.isDropOff())) {
                edit.setVisibility(GONE); // when no address use the "See" button
            } else if (stop.editable) {
                edit.setVisibility(VISIBLE);
                TextView tv = (TextView) stopView.findViewById(ResourceIds.IdRes.stopEditText);
                tv.setText(Localizer.getInstance().getString(ResourceIds.StringRes.CUI_STOP_POINTS_EDIT));

                edit.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onStopEditClicked(stop.flags);
                        }
                    }
                });
            } else {
                edit.setVisibility(GONE);
            }
        }

        View see = stopView.findViewById(ResourceIds.IdRes.stopSee);
        if (see != null) {
            // The see button shows for any pickup or drop-off, including stops made by
            // ofBits17And18.
            see.setVisibility(stop.flags.isPickup() || stop.flags.isDropOff() ? VISIBLE : GONE);
        }

        stopView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStopClicked(stop.flags);
                }
            }
        });

        int textColor;
        if (stop.hideAddress) {
            textColor = getResources().getColor(ResourceIds.ColorRes.Dark400);
        } else {
            textColor = getResources().getColor(ResourceIds.ColorRes.Dark900);
        }
        name.setTextColor(textColor);
        address.setTextColor(textColor);

        final ViewGroup group = (ViewGroup) stopView.findViewById(ResourceIds.IdRes.stopPaxImages);
        if (group != null) {
            group.removeAllViews();
            if (stop.paxImages != null) {
                for (String url : stop.paxImages) {
                    // Pictures are added as their bitmaps arrive. A null bitmap adds nothing, so
                    // the group can hold fewer pictures than paxImages.
                    Localizer.getInstance().loadImage(url, stopSpacing, stopSpacing, new Localizer.ImageCallback() {
                        @Override
                        public void onImageLoaded(Bitmap bitmap) {
                            if (bitmap != null) {
                                View carpooler = LayoutInflater.from(getContext()).inflate(ResourceIds.LayoutRes.carpooler_image_live, group, false);
                                ImageView image = (ImageView) carpooler.findViewById(ResourceIds.IdRes.carpoolerImage);
                                image.setImageDrawable(new CircleBitmapDrawable(bitmap, 0));
                                group.addView(carpooler);
                            }
                        }
                    });
                }
            }
        }

        addView(stopView);
    }

    private void addViaStop(Stop stop) {
        View view = LayoutInflater.from(getContext()).inflate(ResourceIds.LayoutRes.route_stop_via_layout, this, false);
        TextView text = (TextView) view;
        // The inflated root is cast to TextView, so the via layout's root must be a TextView.
        text.setText(Localizer.getInstance().formatString(ResourceIds.StringRes.CONFIRMED_CARPOOL_DRIVE_VIA, new Object[]{stop.via}));

        addView(view);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Runs after the normal layout so that child tops are current.
        super.onLayout(changed, l, t, r, b);

        int childCount = getChildCount();
        int stopIndex = 0;
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            // Only children with the stop row id are counted, so via rows get no dot. For example,
            // a row with a top of 100px gives y = 100 + 26dp.
            if (view.getId() == ResourceIds.IdRes.stopLayout) {
                int yPos = view.getTop() + stopTopOffset;
                stopYPositions[stopIndex] = yPos;
                stopIndex++;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Needs at least one recorded stop; with one stop the line has zero length and only its
        // dot shows.
        if (stops != null && stopYPositions != null && stopYPositions.length > 0) {
            // The line runs from the first stop's y to the last, with a 4dp dot centred on it at
            // each stop, all at x = 5dp.
            float cX = DisplayUtils.dpToPx(5);
            float radius = DisplayUtils.dpToPx(4);

            // Draw Line
            canvas.drawLine(cX, stopYPositions[0], cX, stopYPositions[stopYPositions.length - 1], linePaint);

            for (int i = 0; i < stopYPositions.length; i++) {
                canvas.drawCircle(cX, stopYPositions[i], radius, circlePaint);
            }
        }
    }

    /**
     * Only rows built by later setStops calls use it.
     */
    public void setLive(boolean live) {
        this.live = live;
    }

    /**
     * Callbacks for a tap on a stop row and on its edit button.
     */
    public interface StopListener {
        void onStopClicked(StopFlags flags);
        void onStopEditClicked(StopFlags flags);
    }

    public static class Stop implements Parcelable {
        public String name;
        public String time;
        public String address;
        public String via;
        public boolean editable;
        public boolean hideAddress;
        public String walkTime;
        public int walkIconRes;
        public StopFlags flags;
        public String[] paxImages;

        public Stop() {
        }

        /**
         * Reads fields in the order writeToParcel writes them, so the two must change together.
         */
        protected Stop(Parcel in) {
            name = in.readString();
            time = in.readString();
            address = in.readString();
            walkTime = in.readString();
            walkIconRes = in.readInt();
            via = in.readString();
            editable = in.readByte() != 0;
            hideAddress = in.readByte() != 0;
            int len = in.readInt();
            // A count of 0 leaves paxImages null, so an empty array that was written out comes
            // back as null.
            if (len > 0) {
                paxImages = new String[len];
                in.readStringArray(paxImages);
            }
            // flags are not parceled
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(time);
            dest.writeString(address);
            dest.writeString(walkTime);
            dest.writeInt(walkIconRes);
            dest.writeString(via);
            dest.writeByte((byte) (editable ? 1 : 0));
            dest.writeByte((byte) (hideAddress ? 1 : 0));
            // Null and empty arrays both write a count of 0 and no array.
            int len = paxImages != null ? paxImages.length : 0;
            dest.writeInt(len);
            if (len > 0) {
                dest.writeStringArray(paxImages);
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Lets Android rebuild Stop objects and arrays from a Parcel.
         */
        public static final Creator<Stop> CREATOR = new Creator<Stop>() {
            @Override
            public Stop createFromParcel(Parcel in) {
                return new Stop(in);
            }

            @Override
            public Stop[] newArray(int size) {
                return new Stop[size];
            }
        };
    }

    /**
     * Bits 16 to 19 are markers, and the low 16 bits carry the parameter. For example, ofPickup(5)
     * gives bits 0x20005, where isPickup() is true and getViaIndex() is 5. A parameter above 0xFFFF
     * would set marker bits.
     */
    public static class StopFlags {
        int bits;

        /**
         * The index is ORed in unmasked, so a negative index sets every marker bit as well.
         */
        private StopFlags(int marker, int viaIndex) {
            bits = marker | viaIndex;
        }

        public static StopFlags ofOrigin() {
            return new StopFlags(1 << 16, 0);
        }

        public static StopFlags ofPickup(int viaIndex) {
            return new StopFlags(1 << 17, viaIndex);
        }

        public static StopFlags ofDropOff(int viaIndex) {
            return new StopFlags(1 << 18, viaIndex);
        }

        /**
         * Sets both the pickup and drop-off bits, so isPickup and isDropOff both return true.
         */
        public static StopFlags ofBits17And18(int viaIndex) {
            return new StopFlags((1 << 17) + (1 << 18), viaIndex);
        }

        public static StopFlags ofBit19() {
            return new StopFlags(1 << 19, 0);
        }

        public static StopFlags ofBit19(int viaIndex) {
            return new StopFlags(1 << 19, viaIndex);
        }

        /**
         * Uses bit 20, so isOrigin, isPickup, isDropOff and hasBit19 all return false and
         * getViaIndex gives 0.
         */
        public static StopFlags ofDestination() {
            return new StopFlags(1 << 20, 0);
        }

        public boolean isOrigin() {
            return (bits & 1 << 16) != 0;
        }

        public boolean isPickup() {
            return (bits & 1 << 17) != 0;
        }

        public boolean isDropOff() {
            return (bits & 1 << 18) != 0;
        }

        public boolean hasBit19() {
            return (bits & 1 << 19) != 0;
        }

        /**
         * Returns the low 16 bits; origin and the parameterless ofBit19 give 0.
         */
        public int getViaIndex() {
            return (bits & 0xFFFF);
        }
    }
}
