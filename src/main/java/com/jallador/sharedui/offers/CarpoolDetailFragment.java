/*
 * An abstract fragment that shows ride preferences: a carpool group list, a coworker or classmate
 * filter, a same-gender filter, and save and cancel buttons. It keeps one FilterState, supplied by
 * setFilters or restored from the instance-state bundle, and populateViews draws that state into
 * the view. Toggles write straight into the same object, and the save button hands that object to
 * onConfirm. Subclasses supply every action through the abstract callbacks. FilterState and its
 * nested CarpoolGroup are Parcelable, so the state is saved and restored under one key built from
 * the class name.
 */
package com.jallador.sharedui.offers;

import android.app.Fragment;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallador.sharedui.ConfigKeys;
import com.jallador.sharedui.DisplayUtils;
import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.ResourceIds;
import com.jallador.sharedui.UiAnalytics;
import com.jallador.sharedui.views.CheckBoxView;
import com.jallador.sharedui.views.ObservableScrollView;
import com.jallador.sharedui.views.SettingsCarpoolGroupContent;
import com.jallador.sharedui.views.SwitchView;

import java.util.List;

public abstract class CarpoolDetailFragment extends Fragment {
    /**
     * Shared mutable state read by populateViews and the group adapter at draw time and changed in
     * place by toggles. It is null until setFilters or restoration sets it; while null,
     * populateViews draws nothing and the group list reports zero items.
     */
    protected FilterState filters;
    /**
     * Assigned in onCreateView and null before the view exists.
     */
    public ObservableScrollView scrollView;

    /**
     * Safe to call before the view is created: getView() then returns null, populateViews returns
     * at once, and onCreateView's own populateViews call draws the state later. The adapter reads
     * the field at bind time, so a replacement object also reaches the group list.
     */
    public void setFilters(FilterState filters) {
        this.filters = filters;
        populateViews(getView());
    }

    protected void onPrepare() {
        // Empty as default
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.LayoutRes.filters_layout, container, false);

        // Restores only when nothing was set through setFilters before the view was rebuilt, so
        // filters set first win over the bundle. The else branch runs on a first display, or
        // whenever filters is already set; it sends the shown event and applies the filters
        // layout. A restore from the bundle skips both. The key must match the one used in
        // onSaveInstanceState.
        if (savedInstanceState != null && filters == null)
            filters = savedInstanceState.getParcelable(CarpoolDetailFragment.class.getCanonicalName() + ".fi");
        else {
            UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_RIDE_PREFERENCES_SHOWN).send();
            DisplayUtils.applyFiltersLayout(view, view.findViewById(ResourceIds.IdRes.buttonsLayout), view.findViewById(ResourceIds.IdRes.filtersContent));
        }

        scrollView = (ObservableScrollView) view.findViewById(ResourceIds.IdRes.filtersScrollView);
        scrollView.solidColor = getActivity().getResources().getColor(ResourceIds.ColorRes.Dark100);
        final View content = view.findViewById(ResourceIds.IdRes.filtersContent);
        // The runnable routes to onCancel, the same callback as the cancel button, but without the
        // BACK analytics event. When it runs is decided by DisplayUtils.observeScroll.
        DisplayUtils.observeScroll(scrollView, content, new Runnable() {
            @Override
            public void run() {
                onCancel();
            }
        });

        final Localizer localizer = Localizer.getInstance();
        ((TextView) view.findViewById(ResourceIds.IdRes.filtersGroupsTitle)).setText(localizer.getString(ResourceIds.StringRes.CUI_FILTERS_FRAG_GROUPS_TITLE));
        ((TextView) view.findViewById(ResourceIds.IdRes.filtersTitle)).setText(localizer.getString(ResourceIds.StringRes.CUI_FILTERS_FRAG_TITLE));
        ((TextView) view.findViewById(ResourceIds.IdRes.filtersSameGenderTitle)).setText(localizer.getString(ResourceIds.StringRes.CUI_PREFS_FRAG_GENDER_TITLE));
        ((TextView) view.findViewById(ResourceIds.IdRes.bottomButtonMainText)).setText(localizer.getString(ResourceIds.StringRes.CUI_PREFS_FRAG_SAVE_BUTTON));
        ((TextView) view.findViewById(ResourceIds.IdRes.bottomButtonSecondText)).setText(localizer.getString(ResourceIds.StringRes.CUI_PREFS_FRAG_CANCEL_BUTTON));

        final Resources r = inflater.getContext().getResources();
        int offColor = r.getColor(ResourceIds.ColorRes.LightGrey);
        int trackOffColor = r.getColor(ResourceIds.ColorRes.BlueGrey);
        int onColor = r.getColor(ResourceIds.ColorRes.BlueGrey);
        // Both checkbox rows get the same three colours from the activity resources.
        DisplayUtils.tintCheckBox(view.findViewById(ResourceIds.IdRes.filtersCoworkers), offColor, onColor, trackOffColor);
        DisplayUtils.tintCheckBox(view.findViewById(ResourceIds.IdRes.filtersSameGender), offColor, onColor, trackOffColor);

        view.findViewById(ResourceIds.IdRes.bottomButtonMain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_RIDE_PREFERENCES_CLICKED).putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.CONFIRMED).send();
                // Passes the live FilterState, including every toggle made on screen, to the
                // subclass. It can be null if no state was ever set or restored.
                onConfirm(filters);
            }
        });
        view.findViewById(ResourceIds.IdRes.bottomButtonSecond).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_RIDE_PREFERENCES_CLICKED).putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.BACK).send();
                onCancel();
            }
        });

        RecyclerView groups = (RecyclerView) view.findViewById(ResourceIds.IdRes.groups);
        TextView createNewGroup = (TextView) view.findViewById(ResourceIds.IdRes.createNewGroup);
        // Both config flags must be enabled. populateViews repeats this check before calling
        // getAdapter(), and the two checks must stay identical, because the adapter is only
        // attached in this branch.
        if (Localizer.getInstance().isEnabled(ConfigKeys.ConfigKey.CONFIG_VALUE_CARPOOL_GROUPS_FEATURE_ENABLED) &&
                Localizer.getInstance().isEnabled(ConfigKeys.ConfigKey.CONFIG_VALUE_CARPOOL_GROUPS_FILTERS_FEATURE_ENABLED)) {
            createNewGroup.setText(localizer.getString(ResourceIds.StringRes.CUI_FILTERS_FRAG_CREATE_NEW_GROUP));
            createNewGroup.setPaintFlags(createNewGroup.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            createNewGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_RIDE_PREFERENCES_CLICKED).putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.NEW_GROUP).send();
                    onNewGroup();
                }
            });

            // Reads filters.groups on each bind rather than capturing the list, so after
            // setFilters plus notifyDataSetChanged the rows show the new groups.
            groups.setAdapter(new RecyclerView.Adapter() {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup
                                                                          parent, int viewType) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.LayoutRes.filters_group_item, parent, false);
                    // An anonymous holder with no cached fields, so each bind looks up its child
                    // views again.
                    return new RecyclerView.ViewHolder(view) {
                    };
                }

                @Override
                public void onBindViewHolder(final RecyclerView.ViewHolder holder, int
                        position) {
                    ((TextView) holder.itemView.findViewById(ResourceIds.IdRes.group_name)).setText(filters.groups.get(position).groupName);

                    final CheckBoxView checkbox = (CheckBoxView) holder.itemView.findViewById(ResourceIds.IdRes.checkbox);
                    checkbox.setValue(filters.groups.get(position).selected);
                    // Uses getAdapterPosition() at event time rather than the bound position, so a
                    // row whose position has shifted still updates the right group's selected
                    // flag.
                    checkbox.setOnChecked(new CheckBoxView.CheckedListener() {
                        @Override
                        public void onChecked(boolean isChecked) {
                            filters.groups.get(holder.getAdapterPosition()).selected = isChecked;
                        }
                    });

                    // A click only toggles the box and logs the event. filters.groups is written
                    // solely by the CheckedListener above.
                    checkbox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            checkbox.toggle();
                            UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_RIDE_PREFERENCES_CLICKED).putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.TOGGLE_GROUP).send();
                        }
                    });

                    holder.itemView.findViewById(ResourceIds.IdRes.share).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_RIDE_PREFERENCES_CLICKED).putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.SHARE_GROUP).send();

                            // The group is looked up at click time and captured in a final
                            // variable. The invite callback then shares that group's name even if
                            // it arrives later.
                            final FilterState.CarpoolGroup carpoolGroup = filters.groups.get(holder.getAdapterPosition());

                            // The subclass produces the invite. Once it reports a code and link,
                            // shareGroup sends them along with the group name from the current
                            // activity.
                            onShareGroup(carpoolGroup, new SettingsCarpoolGroupContent.InviteListener() {
                                @Override
                                public void onInviteCreated(String code, String link) {
                                    SettingsCarpoolGroupContent.shareGroup(getActivity(), carpoolGroup.groupName, code, link);
                                }
                            });
                        }
                    });
                }

                @Override
                public int getItemCount() {
                    // Unset filters or a null list shows as empty.
                    return filters == null || filters.groups == null ? 0 : filters.groups.size();
                }
            });
            groups.setLayoutManager(new LinearLayoutManager(getActivity()));
        } else {
            // With either flag off, both the list and the create link are hidden and no adapter is
            // set.
            groups.setVisibility(View.GONE);
            createNewGroup.setVisibility(View.GONE);
        }

        // Draws the initial state. Any setFilters call made before the view existed did nothing,
        // so this is where that state first appears.
        populateViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Releases the view through DisplayUtils before the framework tears it down.
        DisplayUtils.releaseView(getView());
        super.onDestroyView();
    }

    /**
     * Re-renders the whole state and does nothing when either the view or filters is null. Each
     * call replaces the earlier click listeners rather than adding new ones, so repeated calls do
     * not stack handlers.
     */
    public void populateViews(View view) {
        if (view != null && filters != null) {

            // Mirrors the flag check in onCreateView. Without it, getAdapter() would return null
            // when groups are disabled.
            if (Localizer.getInstance().isEnabled(ConfigKeys.ConfigKey.CONFIG_VALUE_CARPOOL_GROUPS_FEATURE_ENABLED) &&
                    Localizer.getInstance().isEnabled(ConfigKeys.ConfigKey.CONFIG_VALUE_CARPOOL_GROUPS_FILTERS_FEATURE_ENABLED))
                ((RecyclerView) view.findViewById(ResourceIds.IdRes.groups)).getAdapter().notifyDataSetChanged();

            // Coworker filter
            final Localizer localizer = Localizer.getInstance();

            ((TextView) view.findViewById(ResourceIds.IdRes.filtersCoworkersTitle)).setText(localizer.getString(filters.classmates ? ResourceIds.StringRes.CUI_PREFS_FRAG_CLASSMATES_TITLE : ResourceIds.StringRes.CUI_PREFS_FRAG_COWORKERS_TITLE));
            // coworkerOn chooses between a switch showing coworkerValue and a set button that
            // leads to onSetWorkplace. classmates picks school or work wording. For example,
            // classmates=true with coworkerOn=true formats the school-set string with
            // coworkerLabel.
            if (filters.coworkerOn) {
                ((TextView) view.findViewById(ResourceIds.IdRes.filtersCoworkersValue)).setText(localizer.getString(filters.classmates ? ResourceIds.StringRes.CUI_PREFS_FRAG_SCHOOL_SET_PS : ResourceIds.StringRes.CUI_PREFS_FRAG_WORK_SET_PS, new Object[]{filters.coworkerLabel}));
                view.findViewById(ResourceIds.IdRes.filtersCoworkersSetButton).setVisibility(View.GONE);
                final CheckBoxView checkbox = (CheckBoxView) view.findViewById(ResourceIds.IdRes.filtersCoworkersSwitch);
                checkbox.setVisibility(View.VISIBLE);
                checkbox.setValue(filters.coworkerValue);
                // The whole row is clickable. It toggles the checkbox and copies the checkbox's
                // resulting state into coworkerValue, so the saved value matches what is shown.
                view.findViewById(ResourceIds.IdRes.filtersCoworkers).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_RIDE_PREFERENCES_CLICKED).putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.COWORKER_ONLY).send();
                        checkbox.toggle();
                        filters.coworkerValue = checkbox.isChecked();
                    }
                });
            } else {
                ((TextView) view.findViewById(ResourceIds.IdRes.filtersCoworkersValue)).setText(localizer.getString(ResourceIds.StringRes.CUI_PREFS_FRAG_WORK_NOT_SET));
                // When the filter is not set, the text always uses the work wording, whatever
                // classmates holds.
                view.findViewById(ResourceIds.IdRes.filtersCoworkersSwitch).setVisibility(View.GONE);
                final View button = view.findViewById(ResourceIds.IdRes.filtersCoworkersSetButton);
                ((TextView) view.findViewById(ResourceIds.IdRes.filtersCoworkersSetText)).setText(localizer.getString(ResourceIds.StringRes.CUI_PREFS_FRAG_SET_BUTTON));
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_RIDE_PREFERENCES_CLICKED).putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.SET_WORKPLACE).send();
                        onSetWorkplace();
                    }
                });
            }

            // Gender filter
            if (filters.sameGenderOn) {
                // When set, the label shows sameGenderLabel as given (not localized here), and the
                // switch reflects sameGenderValue.
                TextView same = (TextView) view.findViewById(ResourceIds.IdRes.filtersSameGenderValue);
                same.setVisibility(View.VISIBLE);
                same.setText(filters.sameGenderLabel);
                view.findViewById(ResourceIds.IdRes.filtersSameGenderSetButton).setVisibility(View.GONE);
                final SwitchView switcher = (SwitchView) view.findViewById(ResourceIds.IdRes.filtersSameGenderSwitch);
                switcher.setVisibility(View.VISIBLE);
                switcher.setValue(filters.sameGenderValue);
                // Same pattern as the coworker row: toggle the switch, then copy its state into
                // sameGenderValue.
                view.findViewById(ResourceIds.IdRes.filtersSameGender).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_RIDE_PREFERENCES_CLICKED).putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.SAME_GENDER_ONLY).send();
                        switcher.toggle();
                        filters.sameGenderValue = switcher.isChecked();
                    }
                });
            } else {
                // When not set, the label and switch are hidden and a set button leading to
                // onSetGender is shown instead.
                view.findViewById(ResourceIds.IdRes.filtersSameGenderValue).setVisibility(View.GONE);
                view.findViewById(ResourceIds.IdRes.filtersSameGenderSwitch).setVisibility(View.GONE);
                final View button = view.findViewById(ResourceIds.IdRes.filtersSameGenderSetButton);
                ((TextView) view.findViewById(ResourceIds.IdRes.filtersSameGenderSetText)).setText(localizer.getString(ResourceIds.StringRes.CUI_PREFS_FRAG_SET_BUTTON));
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_RIDE_PREFERENCES_CLICKED).putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.SET_GENDER).send();
                        onSetGender();
                    }
                });
            }
        }
    }

    protected abstract void onNewGroup();

    /**
     * The subclass creates or fetches an invite for the group and reports it through
     * inviteListener, which then opens the share flow.
     */
    protected abstract void onShareGroup(FilterState.CarpoolGroup carpoolGroup, SettingsCarpoolGroupContent.InviteListener inviteListener);

    /**
     * Receives the same FilterState instance that was edited in place on screen, or null if none
     * was set.
     */
    protected abstract void onConfirm(FilterState state);

    protected abstract void onSetWorkplace();

    protected abstract void onSetGender();

    /**
     * Called both by the cancel button and by the scroll observer set up in onCreateView.
     */
    protected abstract void onCancel();

    @Override
    public void onSaveInstanceState(Bundle icicle) {
        super.onSaveInstanceState(icicle);
        // Uses the same key that onCreateView reads. A null filters value is stored as null.
        icicle.putParcelable(CarpoolDetailFragment.class.getCanonicalName() + ".fi", filters);
    }

    /**
     * A mutable holder: each On flag says whether that filter is configured, each Value holds the
     * user's choice, and each Label holds display text.
     */
    public static class FilterState implements Parcelable {
        public boolean sameGenderOn;
        public String sameGenderLabel;
        public boolean sameGenderValue;
        public boolean coworkerOn;
        public String coworkerLabel;
        public boolean coworkerValue;
        public boolean classmates;
        public List<CarpoolGroup> groups;

        public FilterState() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the Parcel constructor field for field. Booleans go out
            // as one byte each, 1 or 0, and are read back as true when nonzero.
            dest.writeByte((byte) (this.sameGenderOn ? 1 : 0));
            dest.writeString(this.sameGenderLabel);
            dest.writeByte((byte) (this.sameGenderValue ? 1 : 0));
            dest.writeByte((byte) (this.coworkerOn ? 1 : 0));
            dest.writeString(this.coworkerLabel);
            dest.writeByte((byte) (this.coworkerValue ? 1 : 0));
            dest.writeByte((byte) (this.classmates ? 1 : 0));
            // A null groups list round-trips as null through the typed-list calls, and
            // getItemCount then treats it as empty.
            dest.writeTypedList(this.groups);
        }

        protected FilterState(Parcel in) {
            this.sameGenderOn = in.readByte() != 0;
            this.sameGenderLabel = in.readString();
            this.sameGenderValue = in.readByte() != 0;
            this.coworkerOn = in.readByte() != 0;
            this.coworkerLabel = in.readString();
            this.coworkerValue = in.readByte() != 0;
            this.classmates = in.readByte() != 0;
            // Rebuilds each group with CarpoolGroup.CREATOR, in the order written.
            this.groups = in.createTypedArrayList(CarpoolGroup.CREATOR);
        }

        /**
         * Used by Bundle.getParcelable when onCreateView restores saved state.
         */
        public static final Creator<FilterState> CREATOR = new Creator<FilterState>() {
            @Override
            public FilterState createFromParcel(Parcel source) {
                return new FilterState(source);
            }

            @Override
            public FilterState[] newArray(int size) {
                return new FilterState[size];
            }
        };

        /**
         * One selectable group row. Its selected flag is flipped in place by the row checkbox.
         */
        public static class CarpoolGroup implements Parcelable {

            public String groupName;
            public String groupId;
            public boolean selected;

            public CarpoolGroup(String groupId, String groupName, boolean selected) {
                this.groupId = groupId;
                this.groupName = groupName;
                this.selected = selected;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes groupId before groupName. The Parcel constructor reads them in this same
                // order, which differs from the field declaration order.
                dest.writeString(groupId);
                dest.writeString(groupName);
                dest.writeByte((byte) (this.selected ? 1 : 0));
            }

            public CarpoolGroup(Parcel in) {
                this.groupId = in.readString();
                this.groupName = in.readString();
                this.selected = in.readByte() != 0;
            }

            public static final Creator<CarpoolGroup> CREATOR = new Creator<CarpoolGroup>() {
                @Override
                public CarpoolGroup createFromParcel(Parcel source) {
                    return new CarpoolGroup(source);
                }

                @Override
                public CarpoolGroup[] newArray(int size) {
                    return new CarpoolGroup[size];
                }
            };
        }
    }
}
