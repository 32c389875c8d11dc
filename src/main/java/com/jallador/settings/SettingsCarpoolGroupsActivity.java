/*
 * Lists carpool groups and bridges the SettingsCarpoolGroupsContent view to CarpoolNativeManager.
 * Groups are loaded and created natively, and each CarpoolGroupDetails is wrapped in a GroupItem
 * for the view. A tapped group opens in SettingsCarpoolGroupActivity for a result. GroupItem and
 * GroupMemberItem are read-through adapters over the native objects, and the single-group screen
 * uses them too. An OK result from the group screen closes this one with OK as well; any other
 * result re-attaches the listener on the content view. The createGroup intent flag opens the
 * create dialog on the first resume.
 */
package com.jallador.settings;

import android.content.Intent;
import android.os.Bundle;

import com.jallador.R;
import com.jallador.carpool.CarpoolNativeManager;
import com.jallador.carpool.CarpoolNativeManager.CarpoolGroupDetails;
import com.jallador.carpool.CarpoolNativeManager.CarpoolGroupMember;
import com.jallador.carpool.CarpoolUtils;
import com.jallador.ui.BaseActivity;
import com.jallador.sharedui.views.SettingsCarpoolGroupContent;
import com.jallador.sharedui.views.SettingsCarpoolGroupsContent;
import com.jallador.view.title.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class SettingsCarpoolGroupsActivity extends BaseActivity implements SettingsCarpoolGroupsContent.GroupsListener
{
    private SettingsCarpoolGroupsContent groupsContent;
    /**
     * Read from the intent in onCreate and cleared on its first use in onResume.
     */
    private boolean createGroupRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_carpool_groups);

        groupsContent = (SettingsCarpoolGroupsContent)findViewById(R.id.settingsCarpoolGroupsContent);
        groupsContent.setGroupsListener(this);

        createGroupRequested = getIntent().getBooleanExtra("createGroup", false);

        ((TitleBar)findViewById(R.id.theTitleBar)).init(this, 5593);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        if (createGroupRequested)
        {
            // Cleared before showing, so the dialog opens once and not again on later resumes,
            // such as after returning from a group.
            createGroupRequested = false;
            groupsContent.showCreateGroupDialog();
        }
    }

    @Override
    public void openGroup(SettingsCarpoolGroupsContent.Group group)
    {
        // This cast holds only while loadGroups and createGroup hand the content view GroupItem
        // objects.
        GroupItem carpoolGroup = (GroupItem)group;
        openGroupDetails(carpoolGroup.getDetails());
    }

    @Override
    public void createGroup(String name, int iconIndex, final SettingsCarpoolGroupsContent.CreateCallback callback)
    {
        CarpoolNativeManager.getInstance().createGroup(name, iconIndex, new CarpoolNativeManager.GroupDetailsListener()
        {
            @Override
            public void onResult(int status, CarpoolGroupDetails group)
            {
                // The item is wrapped whatever the status; the callback receives both and decides
                // how to treat a failure.
                callback.onResult(status, new GroupItem(group));
            }
        });
    }

    @Override
    public void loadGroups(final SettingsCarpoolGroupsContent.GroupsCallback callback)
    {
        CarpoolNativeManager.getInstance().getGroupList(new CarpoolNativeManager.GroupListListener()
        {
            @Override
            public void onResult(int status, CarpoolGroupDetails[] groups)
            {
                // A null array is treated like a failure, while an empty array loads an empty
                // list.
                if (status == 0 && groups != null)
                {
                    List<SettingsCarpoolGroupsContent.Group> data = new ArrayList<>();

                    for (CarpoolGroupDetails group : groups)
                        data.add(new GroupItem(group));

                    callback.onGroupsLoaded(data);
                }
                else
                    CarpoolUtils.showMessageBox(null);

            }
        });
    }

    /**
     * The details travel as a parcelable extra named group, which SettingsCarpoolGroupActivity
     * reads in onCreate.
     */
    private void openGroupDetails(CarpoolGroupDetails group)
    {
        Intent intent = new Intent(this, SettingsCarpoolGroupActivity.class);
        intent.putExtra("group", group);
        startActivityForResult(intent, 2361);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // RESULT_OK from the group screen is passed up and this list closes. Anything else keeps
        // the list and re-sets its listener. That includes the value the group screen sets after a
        // delete or leave, and the canceled result of a plain back press.
        if (resultCode == RESULT_OK)
        {
            setResult(RESULT_OK);
            finish();
        }
        else
            groupsContent.setGroupsListener(this);

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Adapts CarpoolGroupDetails to the content view's Group. It reads through the stored
     * details on every call.
     */
    public static class GroupItem implements SettingsCarpoolGroupsContent.Group
    {
        /**
         * Held by reference; each getter reads it on every call.
         */
        final private CarpoolGroupDetails details;

        public GroupItem(CarpoolGroupDetails details)
        {
            this.details = details;
        }

        CarpoolGroupDetails getDetails()
        {
            return details;
        }

        @Override
        public String getId()
        {
            return details.id;
        }

        @Override
        public String getName()
        {
            return details.name;
        }

        @Override
        public int getIconIndex()
        {
            return details.icon_id;
        }

        @Override
        public int getMemberCount()
        {
            return details.num_members;
        }

        @Override
        public int getRideCount()
        {
            return details.num_rides;
        }

        @Override
        public boolean isAdmin()
        {
            return details.is_owner;
        }

        @Override
        public List<SettingsCarpoolGroupContent.GroupMember> getMembers()
        {
            // A null member array yields null, not an empty list, so callers must handle both.
            if (details.members == null)
                return null;

            // A fresh list of new wrappers is built on every call.
            List<SettingsCarpoolGroupContent.GroupMember> users = new ArrayList<>();

            for (CarpoolGroupMember member : details.members)
                users.add(new GroupMemberItem(member));

            return users;
        }
    }

    public static class GroupMemberItem implements SettingsCarpoolGroupContent.GroupMember
    {
        final private CarpoolGroupMember member;

        public GroupMemberItem(CarpoolGroupMember member)
        {
            this.member = member;
        }

        @Override
        public String getName()
        {
            // The full name is first and last joined by one space; the display name below is the
            // first name only.
            return member.first + " " + member.last;
        }

        @Override
        public String getDisplayName()
        {
            return member.first;
        }

        @Override
        public String getImageUrl()
        {
            return member.image_url;
        }

        @Override
        public int getRideCount()
        {
            return member.num_rides;
        }

        @Override
        public boolean isMatched()
        {
            return member.can_match;
        }

        @Override
        public boolean isAdmin()
        {
            return member.is_owner;
        }

        @Override
        public boolean isSelf()
        {
            return member.is_me;
        }

        @Override
        public long getSortKey()
        {
            // The member's numeric id doubles as the sort key. SettingsCarpoolGroupActivity passes
            // it to native calls as the member id.
            return member.id;
        }
    }
}
