/*
 * Shows a settings screen that lists the user's carpool groups in a RecyclerView. The list has a
 * header that offers group creation, a footer with a learn-more link, and a spinner row while
 * groups load. Data arrives through a GroupsListener: setGroupsListener starts loadGroups, and its
 * callback swaps in the list and refreshes the adapter. The header's new-group button opens
 * CreateGroupDialog, whose submit handler calls createGroup, then opens the new group on success
 * or shows an error and re-enables the form. Group icons come from a shared static list whose
 * first entry is the fallback for unknown indexes, and IconPickerDialog offers every entry after
 * it.
 */
package com.jallador.sharedui.views;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallador.sharedui.ConfigKeys;
import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.ResourceIds.AnimRes;
import com.jallador.sharedui.ResourceIds.ColorRes;
import com.jallador.sharedui.ResourceIds.DrawableRes;
import com.jallador.sharedui.ResourceIds.IdRes;
import com.jallador.sharedui.ResourceIds.LayoutRes;
import com.jallador.sharedui.ResourceIds.StringRes;
import com.jallador.sharedui.UiAnalytics;
import com.jallador.sharedui.animation.GridDialog;
import com.jallador.sharedui.animation.MessageDialog.MessageDialogBuilder;
import com.jallador.sharedui.dialogs.BaseSlideUpDialog;
import com.jallador.sharedui.dialogs.ProgressBarDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen itself is this FrameLayout, and init inflates the layout into it. Rows stay empty
 * until setGroupsListener is called, and the create flow uses the listener without a null check.
 */
public class SettingsCarpoolGroupsContent extends FrameLayout {

    /**
     * The row model read by the list and the dialogs; getIconIndex is an index into groupIcons,
     * resolved through getIconResource.
     */
    public interface Group {
        String getId();
        String getName();
        int getIconIndex();
        int getMemberCount();
        int getRideCount();

        List<SettingsCarpoolGroupContent.GroupMember> getMembers();
        boolean isAdmin();
    }

    public interface GroupsCallback {
        void onGroupsLoaded(List<Group> groups);
    }

    /**
     * showCreateGroupDialog treats errorCode 0 as success and any other value as failure; group is
     * only used on success.
     */
    public interface CreateCallback {
        void onResult(int errorCode, Group group);
    }

    /**
     * Implemented by the host. loadGroups must eventually call its callback, because only that
     * clears the loading row. createGroup must call its callback, because only that closes the
     * progress dialog.
     */
    public interface GroupsListener {
        void loadGroups(GroupsCallback callback);

        void openGroup(Group group);

        void createGroup(String groupName, int iconIndex, CreateCallback callback);
    }

    RecyclerView recycler;

    /**
     * The adapter's data, replaced by reference when the load callback runs; the row at adapter
     * position p shows groups.get(p - 1).
     */
    List<Group> groups = new ArrayList<>();
    /**
     * True while a loadGroups call is outstanding. It adds a loader row before the footer and
     * stops setGroupsListener from starting a second load.
     */
    boolean loading = false;

    GroupsListener listener;

    public SettingsCarpoolGroupsContent(Context context) {
        super(context);
        init(context);
    }

    public SettingsCarpoolGroupsContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SettingsCarpoolGroupsContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Replaces the listener and, unless a load is already running, starts one. The first
     * notifyDataSetChanged shows the loader row, then the callback installs the loaded list,
     * clears loading and refreshes again. A call made during a load only swaps the listener, and
     * the pending callback still fills the list.
     */
    public void setGroupsListener(GroupsListener listener) {
        this.listener = listener;
        if (!loading) {
            loading = true;
            recycler.getAdapter().notifyDataSetChanged();
            this.listener.loadGroups(new GroupsCallback() {
                @Override
                public void onGroupsLoaded(List<Group> loadedGroups) {
                    loading = false;
                    groups = loadedGroups;
                    recycler.getAdapter().notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Logs the shown event, inflates the layout into this view and wires the recycler to an
     * adapter whose rows are computed from groups and loading.
     */
    void init(Context context) {
        UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_GROUPS_SETTINGS_SHOWN).send();

        inflate(context, LayoutRes.settings_carpool_groups_content, this);
        recycler = (RecyclerView) findViewById(IdRes.recycler);

        // View types: 0 header, 1 group, 2 footer, 3 loader
        RecyclerView.Adapter adapter = new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Each view type inflates its own row layout; an unrecognised type returns null.
                if (viewType == 0)
                    return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.settings_carpool_groups_content_header, parent, false));
                else if (viewType == 2)
                    return new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.settings_carpool_groups_content_footer, parent, false));
                else if (viewType == 1)
                    return new GroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.settings_carpool_groups_group_item, parent, false));
                else if (viewType == 3)
                    return new LoaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.settings_carpool_groups_loader_item, parent, false));
                return null;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Group rows are offset by the header: position p binds groups.get(p - 1), counts
                // as first when p is 1 and as last when p equals groups.size(). With 3 groups,
                // position 3 binds the third group as last. Footers get no bind call because their
                // constructor already fills them.
                if (holder instanceof GroupViewHolder) {
                    ((GroupViewHolder)holder).bind(groups.get(position - 1), (position == 1), (position == groups.size()));
                } else if (holder instanceof LoaderViewHolder) {
                    ((LoaderViewHolder)holder).bind();
                } else if (holder instanceof HeaderViewHolder) {
                    ((HeaderViewHolder)holder).bind();
                }
            }

            @Override
            public int getItemCount() {
                // Header and footer, plus one row per group, plus a loader while loading. With 3
                // groups and not loading this is 5: 0 header, 1 to 3 groups, 4 footer. With no
                // groups while loading it is 3: 0 header, 1 loader, 2 footer.
                return 2 + groups.size() + (loading ? 1 : 0);
            }

            @Override
            public int getItemViewType(int position) {
                // The loader check uses getItemCount() - 2 because the loader, when present, sits
                // just before the footer.
                if (position == 0)
                    return 0;
                else if (position == (getItemCount() - 1))
                    return 2;
                else if (groups != null && !(loading && position == (getItemCount() - 2)))
                    return 1;
                return 3;
            }

            @Override
            public long getItemId(int position) {
                // Stable ids: header 0, footer 2 and loader 3, while each group row uses the hash
                // of its id string so a group keeps its identity across reloads.
                if (position == 0)
                    return 0;
                else if (position == (getItemCount() - 1))
                    return 2;
                else if (groups != null && !(loading && position == (getItemCount() - 2))) {
                    return groups.get(position - 1).getId().hashCode();
                }
                return 3;
            }
        };

        // RecyclerView refuses to change stable-id mode once the adapter has observers, so this
        // call has to come before setAdapter.
        adapter.setHasStableIds(true);
        recycler.setAdapter(adapter);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        // The fall-down layout animation plays on the rows as the list lays them out.
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getContext(), AnimRes.layout_animation_fall_down);
        recycler.setLayoutAnimation(controller);
    }

    /**
     * Shared list of drawable ids, indexed by a group's icon index; it stays null until the first
     * loadIcons call fills it, and is filled only that once.
     */
    static List<Integer> groupIcons = null;
    /**
     * Index 0 is the fallback for out-of-range indexes and is not offered in the picker; indexes 1
     * onward are the choices. Entries 0 and 1 hold the same drawable, so the fallback looks like
     * the first choice.
     */
    public static void loadIcons() {
        if (groupIcons == null) {
            groupIcons = new ArrayList<>();
            groupIcons.add(DrawableRes.groups_icon_community);
            groupIcons.add(DrawableRes.groups_icon_community);
            groupIcons.add(DrawableRes.groups_icon_dog);
            groupIcons.add(DrawableRes.groups_icon_home);
            groupIcons.add(DrawableRes.groups_icon_work);
            groupIcons.add(DrawableRes.groups_icon_icecream);
            groupIcons.add(DrawableRes.groups_icon_pizza);
            groupIcons.add(DrawableRes.groups_icon_sports);
            groupIcons.add(DrawableRes.groups_icon_student);
            groupIcons.add(DrawableRes.groups_icon_train);
        }
    }

    /**
     * Loads the list if needed, then maps an index to a drawable; any index at or beyond the list
     * size falls back to entry 0. With the ten entries above, getIconResource(4) gives
     * groups_icon_work and getIconResource(12) gives groups_icon_community.
     */
    public static int getIconResource(int iconIndex) {
        loadIcons();
        if (iconIndex >= groupIcons.size())
            iconIndex = 0;
        return groupIcons.get(iconIndex);
    }

    /**
     * A grid of selectable icons that leaves the chosen list index in selectedIcon for whoever
     * listens for its dismissal.
     */
    public static class IconPickerDialog extends GridDialog {
        /**
         * Callers preset this to the current icon, so dismissing without a tap leaves the choice
         * unchanged.
         */
        public int selectedIcon = 0;

        IconPickerDialog(Context context) {
            super(context, Localizer.get().getString(StringRes.CARPOOL_GROUPS_CREATE_ICON), GridDialog.ListStyle.GRID_LARGE);

            UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_GROUP_ICON_AS_SHOWN).send();

            loadIcons();
            setAdapter(new ListAdapter2() {
                @Override
                public int getCount() {
                    // Skips entry 0: with ten icons the grid shows nine cells, and cell i draws
                    // groupIcons.get(i + 1).
                    return groupIcons.size() - 1;
                }

                @Override
                public void onBindCell(int i, GridCell cell) {
                    cell.setContent(null, groupIcons.get(i + 1));
                }

                @Override
                public void onItemClick(int i) {
                    // Maps the cell back to a list index, so tapping cell 3 selects index 4;
                    // dismiss() then fires the owner's dismiss listener, which reads selectedIcon.
                    selectedIcon = i + 1;
                    dismiss();

                    UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_GROUP_ICON_AS_CLICKED)
                            .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.ICON).send();
                }
            });
        }
    }

    /**
     * Opens CreateGroupDialog in create mode, with no existing group. On submit it logs the name
     * and the icon's resource entry name, shows a progress dialog and calls listener.createGroup.
     */
    public void showCreateGroupDialog() {
        final CreateGroupDialog dialog = new CreateGroupDialog(getContext(), null, new CreateGroupDialog.GroupSubmitListener() {
            @Override
            public void onSubmit(final CreateGroupDialog submittedDialog, Group group, String name, int iconIndex) {
                UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_CREATE_GROUP_AS_CLICKED)
                        .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.CREATE)
                        .put(UiAnalytics.EventParam.NAME, name)
                        .put(UiAnalytics.EventParam.ICON, getContext().getResources().getResourceEntryName(getIconResource(iconIndex))).send();
                final ProgressBarDialog progressDialog  = new ProgressBarDialog(getContext(), null, 0);

                progressDialog.show();
                listener.createGroup(name, iconIndex, new CreateCallback() {
                    @Override
                    public void onResult(int errorCode, Group group) {
                        // The progress dialog closes in both outcomes. On errorCode 0 the form
                        // closes and the new group opens. Otherwise the error dialog appears, and
                        // updateButtonState restores the form's label and re-checks the button
                        // against the current name.
                        progressDialog.dismiss();
                        if (errorCode == 0) {
                            submittedDialog.dismiss();
                            listener.openGroup(group);
                        } else {
                            showError(errorCode);
                            submittedDialog.updateButtonState();
                        }
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Shows a network-error title with an OK button; the text does not vary with errorCode.
     */
    void showError(int errorCode) {
        MessageDialogBuilder builder = new MessageDialogBuilder(getContext());
        builder.setTitle(StringRes.CUI_NETWORK_ERROR_TRY_AGAIN)
                .setButton(StringRes.ACTION_SHEET_BUTTON_OK, null)
                .show();
    }

    /**
     * An inner class, so its click handler can reach the screen's listener.
     */
    class GroupViewHolder extends RecyclerView.ViewHolder {
        GroupViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Fills one WazeSettingsView row with the name (plus the admin role), member count, icon
         * and a click that opens the group. It also picks the row's position style from isFirst
         * and isLast.
         */
        void bind(final Group group, boolean isFirst, boolean isLast) {
            WazeSettingsView view = this.itemView.findViewById(IdRes.group_item);

            String name = group.getName();
            if (group.isAdmin()) {
                String roleText = Localizer.get().getString(StringRes.CARPOOL_GROUPS_LIST_ADMIN_USER);
                SpannableStringBuilder nameWithRole = new SpannableStringBuilder().append(name).append(" ").append(roleText);

                // Both spans cover only the role text after the space. For a 4-character name and
                // a 5-character role, nameWithRole has length 10 and the spans run from 5 to 10.
                nameWithRole.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(ColorRes.Dark700)),
                        nameWithRole.length() - roleText.length(), nameWithRole.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                nameWithRole.setSpan(new RelativeSizeSpan(0.6f),
                        nameWithRole.length() - roleText.length(), nameWithRole.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                view.setKeyTextSpannable(nameWithRole);
            } else {
                view.setKeyText(name);
            }

            // The member count is the single format argument of the localized pattern.
            view.setValueText(Localizer.get().formatString(StringRes.CARPOOL_GROUPS_LIST_NUM_MEMBERS, new Object[]{group.getMemberCount()}));
            view.setIcon(getIconResource(group.getIconIndex()));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Before a listener is set, tapping a group row does nothing.
                    if (listener != null) {
                        UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_GROUPS_SETTINGS_CLICKED)
                                .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.GROUP).send();

                        listener.openGroup(group);
                    }
                }
            });

            // Positions: 3 only item, 1 first, 2 last, 0 middle
            if (isFirst && isLast)
                view.setPosition(3);
            else if (isFirst)
                view.setPosition(1);
            else if (isLast)
                view.setPosition(2);
            else
                view.setPosition(0);
        }
    }

    /**
     * A static class, since it needs no outer state; the label text, underline and click handler
     * are set once, when the holder is created.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        FooterViewHolder(View itemView) {
            super(itemView);

            TextView label = (TextView)itemView.findViewById(IdRes.groups_more_info);
            label.setText(Localizer.get().getString(StringRes.CARPOOL_GROUPS_LIST_LEARN_MORE));
            // OR-ing in the flag adds the underline while keeping the label's existing paint
            // flags.
            label.setPaintFlags(label.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageDialogBuilder builder = new MessageDialogBuilder(v.getContext());
                    builder.setTitle(StringRes.CARPOOL_GROUPS_LIST_LEARN_MORE_DIALOG_TITLE)
                            .setMessage(StringRes.CARPOOL_GROUPS_LIST_LEARN_MORE_DIALOG_TEXT)
                            .setButton(StringRes.CARPOOL_GROUPS_LIST_LEARN_MORE_DIALOG_BUTTON, null)
                            .setAnalyticsEvent(UiAnalytics.EventName.RW_WHY_GROUPS_POPUP)
                            .setCancelable(true)
                            .show();
                }
            });
        }
    }

    /**
     * An inner class, because bind reads groups and the create button calls showCreateGroupDialog.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderViewHolder(View itemView) {
            super(itemView);

            WazeTextViewBase textView = itemView.findViewById(IdRes.header_title);
            textView.setText(Localizer.get().getString(StringRes.CARPOOL_GROUPS_LIST_HEADER));

            textView = itemView.findViewById(IdRes.header_subtitle);
            textView.setText(Localizer.get().getString(StringRes.CARPOOL_GROUPS_LIST_SUBTITLE));

            WazeSettingsView newBtn = itemView.findViewById(IdRes.new_group_button);
            newBtn.setText(Localizer.get().getString(StringRes.CARPOOL_GROUPS_LIST_CREATE_NEW));

            ImageView icon = new ImageView(itemView.getContext());
            icon.setImageResource(DrawableRes.plus_circle_blue);
            // Converts 8 dp to pixels: at density 2.0 the padding is 16 px on each side of the
            // plus icon.
            int padding = Math.round(8 * getResources().getDisplayMetrics().density);
            icon.setPadding(padding, 0, padding, 0);

            newBtn = itemView.findViewById(IdRes.new_group_button);
            newBtn.setRightDecor(icon);
            newBtn.setKeyTextColor(getResources().getColor(ColorRes.Blue500));

            SettingsFreeText newText = itemView.findViewById(IdRes.new_group_description);
            newText.setText(Localizer.get().getString(StringRes.CARPOOL_GROUPS_LIST_CREATE_NEW_SUBTITLE));
            itemView.findViewById(IdRes.new_group_button).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_GROUPS_SETTINGS_CLICKED)
                            .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.NEW_GROUP).send();

                    showCreateGroupDialog();
                }
            });
        }

        /**
         * Runs whenever position 0 is bound, including after the notifyDataSetChanged that follows
         * a load, so the count label tracks the current list.
         */
        void bind() {
            // An empty list hides the count label entirely instead of showing a count of zero.
            if (groups.size() == 0) {
                itemView.findViewById(IdRes.groups_list_header).setVisibility(GONE);
            } else {
                itemView.findViewById(IdRes.groups_list_header).setVisibility(VISIBLE);
                SettingsTitleText groupsNumLabel = itemView.findViewById(IdRes.groups_list_header);
                groupsNumLabel.setText(Localizer.get().formatString(StringRes.CARPOOL_GROUPS_LIST_NUM_GROUPS, new Object[]{groups.size()}));
            }
        }
    }

    class LoaderViewHolder extends RecyclerView.ViewHolder {
        LoaderViewHolder(View itemView) {
            super(itemView);
        }

        void bind() {
            // The spinner is started on every bind, so it runs whenever the loader row is shown.
            ProgressAnimation loader = (ProgressAnimation)itemView.findViewById(IdRes.loader_item);
            loader.startSpinner();
        }
    }

    /**
     * Slide-up form for a group's name and icon, used to create a group (existingGroup null) or
     * edit one. It only collects input and passes it to GroupSubmitListener, which has to dismiss
     * the form or call updateButtonState afterwards.
     */
    public static class CreateGroupDialog extends BaseSlideUpDialog {

        public interface GroupSubmitListener {
            void onSubmit(CreateGroupDialog dialog, Group existingGroup, String groupName, int iconIndex);
        }

        /**
         * Defaults to index 4, which getIconResource maps to groups_icon_work; edit mode replaces
         * it with the group's own index.
         */
        private int iconIndex = 4;
        private String name = null;
        /**
         * Name length bounds read from config at construction. minNameLength decides whether the
         * create button is enabled, and maxNameLength also caps typing through a LengthFilter.
         */
        long minNameLength;
        long maxNameLength;

        WazeSettingsTextField nameField;
        ProgressAnimation loader;
        TextView buttonLabel;
        OvalButton createButton;

        /**
         * Builds the form, with edit mode preloading the name and icon and switching to edit
         * titles. It wires the name field, icon row, create button, the overlay over a disabled
         * button and the change listener. updateButtonState then sets the starting button state.
         */
        CreateGroupDialog(Context context, final Group existingGroup, final GroupSubmitListener listener) {
            super(context);

            if (existingGroup != null) {
                UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_EDIT_GROUP_AS_SHOWN).send();
                iconIndex = existingGroup.getIconIndex();
                name = existingGroup.getName();
            } else {
                UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_CREATE_GROUP_AS_SHOWN).send();
            }
            minNameLength = Localizer.get().getConfigValueLong(ConfigKeys.IntConfigKey.CONFIG_VALUE_CARPOOL_GROUPS_NAME_MIN_LENGTH);
            maxNameLength = Localizer.get().getConfigValueLong(ConfigKeys.IntConfigKey.CONFIG_VALUE_CARPOOL_GROUPS_NAME_MAX_LENGTH);

            setContentView(LayoutRes.create_group_dialog_cui);
            // Pans the window when the keyboard opens, so the focused name field stays visible.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

            TextView header = (TextView) findViewById(IdRes.create_group_header_label);
            header.setText(Localizer.get().getString(existingGroup == null ? StringRes.CARPOOL_GROUPS_CREATE_TITLE : StringRes.CARPOOL_GROUPS_EDIT_TITLE));

            nameField = (WazeSettingsTextField) findViewById(IdRes.group_name);
            nameField.setHint(Localizer.get().getString(StringRes.CARPOOL_GROUPS_CREATE_NAME_PLACEHOLDER));
            nameField.setIcon(0);
            // The long config value is cast to int because LengthFilter takes an int.
            InputFilter[] filters = {new InputFilter.LengthFilter((int)maxNameLength)};
            nameField.setFilters(filters);
            nameField.setText(name);

            WazeSettingsView groupIcon = (WazeSettingsView) findViewById(IdRes.group_icon);
            groupIcon.setText(Localizer.get().getString(StringRes.CARPOOL_GROUPS_CREATE_ICON));
            final ImageView iconView = new ImageView(getContext());
            iconView.setImageResource(getIconResource(iconIndex));
            // 12 dp of right padding, which is 24 px at density 2.0.
            final int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
            iconView.setPadding(0, 0, padding, 0);
            groupIcon.setRightDecor(iconView);
            // These params exist only after setRightDecor attaches iconView, so this step has to
            // follow it; the cast expects that container to be a FrameLayout. The icon becomes 60
            // dp square, e.g. 180 px at density 3.0.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)iconView.getLayoutParams();
            params.gravity = Gravity.CENTER;
            params.width = Math.round(60 * context.getResources().getDisplayMetrics().density);
            params.height = Math.round(60 * context.getResources().getDisplayMetrics().density);
            iconView.setLayoutParams(params);
            groupIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiAnalytics.EventBuilder.of((existingGroup != null) ? UiAnalytics.EventName.RW_EDIT_GROUP_AS_CLICKED :
                            UiAnalytics.EventName.RW_CREATE_GROUP_AS_CLICKED)
                            .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.ICON).send();

                    final IconPickerDialog picker = new IconPickerDialog(v.getContext());
                    // Seeding the picker with the current index means a cancelled picker keeps it,
                    // since onDismiss copies selectedIcon back in every case.
                    picker.selectedIcon = iconIndex;
                    picker.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            iconIndex = picker.selectedIcon;
                            iconView.setImageResource(getIconResource(iconIndex));
                        }
                    });
                    picker.show();
                }
            });

            loader = (ProgressAnimation) findViewById(IdRes.create_group_button_loader);
            buttonLabel = (TextView) findViewById(IdRes.create_group_button_label);
            buttonLabel.setText(Localizer.get().getString(existingGroup == null ? StringRes.CARPOOL_GROUPS_CREATE_ACTION_BUTTON : StringRes.CARPOOL_GROUPS_EDIT_ACTION_BUTTON));
            createButton = (OvalButton) findViewById(IdRes.create_group_button);
            createButton.setEnabled(false);
            createButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    UiAnalytics.EventBuilder.of((existingGroup != null) ? UiAnalytics.EventName.RW_EDIT_GROUP_AS_CLICKED :
                            UiAnalytics.EventName.RW_CREATE_GROUP_AS_CLICKED)
                            .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.CREATE).send();

                    // Disabling before submit blocks repeat taps while the request runs. The
                    // spinner replaces the label until updateButtonState runs or the dialog is
                    // dismissed.
                    createButton.setEnabled(false);
                    buttonLabel.setVisibility(INVISIBLE);
                    loader.setVisibility(VISIBLE);
                    loader.hideIcon();
                    loader.startSpinner();

                    // The name is read at tap time, so whatever was typed up to the tap is what
                    // gets submitted.
                    name = nameField.getText();
                    listener.onSubmit(CreateGroupDialog.this, existingGroup, name, iconIndex);
                }
            });

            // This overlay is visible only while the real button is disabled. Taps on the disabled
            // button land here and show a short error toast naming the minimum length.
            findViewById(IdRes.create_group_button_fake).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!createButton.isEnabled()) {
                        new ProgressBarDialog(getContext(),
                                Localizer.get().formatString(StringRes.CARPOOL_GROUPS_NAME_TOO_SHORT_PS, new Object[]{minNameLength}), DrawableRes.toast_error)
                                .showFor(2000);
                    }
                }
            });

            // Immediate change events keep the button state in step with every keystroke.
            nameField.setOnValueImmediateChanged(new WazeSettingsTextField.ValueChangeListener() {
                @Override
                public void onValueChanged(WazeSettingsTextField view, Editable value) {
                    updateButtonState();
                }
            });

            updateButtonState();
        }

        /**
         * Enables the button when the name length is between minNameLength and maxNameLength
         * inclusive, and shows the overlay otherwise. With a minimum of 3, "ab" leaves the button
         * disabled with the overlay visible, while "abc" enables it. It also always brings back
         * the label and hides the spinner, which is what the failed-submit path depends on.
         */
        void updateButtonState() {
            if (nameField.getText().length() >= minNameLength && nameField.getText().length() <= maxNameLength) {
                createButton.setEnabled(true);
                findViewById(IdRes.create_group_button_fake).setVisibility(GONE);
            } else {
                createButton.setEnabled(false);
                findViewById(IdRes.create_group_button_fake).setVisibility(VISIBLE);
            }
            buttonLabel.setVisibility(VISIBLE);
            loader.setVisibility(GONE);
        }
    }
}
