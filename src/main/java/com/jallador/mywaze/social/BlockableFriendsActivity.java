/*
 * Lets the user tick which friends to block and saves the changes as one batch. onCreate starts
 * two asynchronous loads: the full friend list, sorted case-insensitively by name, which creates
 * the adapter; and the already removed friends, whose IDs fill blockedIds and refresh the adapter
 * if it exists. Tapping a row toggles its checkbox, moves the ID between blockedIds and
 * unblockedIds, and enables the close button. Pressing close sends remove and add requests, shows
 * a progress indicator, and waits for a friends-changed callback that hides it and clears
 * unblockedIds; onDestroy unregisters that callback.
 */
package com.jallador.mywaze.social;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallador.R;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.autocomplete.ContactsCompletionView;
import com.jallador.ui.BaseActivity;
import com.jallador.mywaze.MyWazeNativeManager;
import com.jallador.navigate.DriveToNativeManager;
import com.jallador.navigate.social.FriendsListData;
import com.jallador.share.InitialsHelper;
import com.jallador.sharedui.animation.ViewAnimations;
import com.jallador.sharedui.views.CheckBoxView;
import com.jallador.sharedui.views.CircleBitmapDrawable;
import com.jallador.strings.DisplayStrings;
import com.jallador.user.FriendUserData;
import com.jallador.user.UserInfo;
import com.jallador.utils.ImageLoader2;
import com.jallador.utils.ProgressController;
import com.jallador.view.anim.ViewFadeHelper;
import com.jallador.view.title.TitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class BlockableFriendsActivity extends BaseActivity {

    /**
     * Progress indicator shown while a save is pending; the friends-changed listener hides it.
     */
    ProgressController activeTask;

    /**
     * IDs shown as ticked; null until the removed-friends load completes, which isBlocked and the
     * row click handler both check.
     */
    private ArrayList<Integer> blockedIds;
    /**
     * IDs unticked since the last save, sent as add requests; cleared once the native side reports
     * a friends change.
     */
    private ArrayList<Integer> unblockedIds;
    /**
     * Friends sorted by name; set by the friends load and read by the adapter, which fixes its row
     * count from it when created.
     */
    private ArrayList<UserInfo> friends;
    private MyWazeNativeManager.FriendsChangedListener friendsChangedListener;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The shown event is sent before super.onCreate runs.
        AnalyticsEvent.create("BLOCKABLE_FRIENDS_SHOWN").send();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.blockable_friends);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        final TitleBar titleBar = (TitleBar)findViewById(R.id.theTitleBar);

        titleBar.setTitle(DisplayStrings.displayString(5310));
        titleBar.setCloseText(DisplayStrings.displayString(5317));
        // Close acts as the save button and starts disabled, so it only becomes usable once a row
        // has been toggled.
        titleBar.setCloseButtonDisabled(true);
        titleBar.setOnClickCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled at once so a second tap can't send the same batch twice; the next row
                // toggle enables it again.
                titleBar.setCloseButtonDisabled(true);

                final int [] blocked = new int [blockedIds.size()];
                for (int i = 0; i < blocked.length; i++) {
                    blocked[i] = blockedIds.get(i);
                }

                final int [] unblocked = new int [unblockedIds.size()];
                for (int i = 0; i < unblocked.length; i++) {
                    unblocked[i] = unblockedIds.get(i);
                }

                AnalyticsEvent.create("BLOCKABLE_FRIENDS_CLICKED")
                        .put("ACTION", "SAVE")
                        .put("ADD", unblocked.length)
                        .put("REMOVE", blocked.length)
                        .send();

                // The whole blockedIds list is sent for removal, while adds carry only the IDs
                // unticked since the last save; e.g. blocked {5, 9} with unblocked {7} logs REMOVE
                // 2 and ADD 1.
                MyWazeNativeManager.getInstance().sendSocialRemoveFriends(blocked, blocked.length, null);
                MyWazeNativeManager.getInstance().sendSocialAddFriends(unblocked, unblocked.length, null);

                // A listener from an earlier save is removed before the new one is registered, so
                // repeated saves don't stack listeners.
                MyWazeNativeManager.getInstance().removeFriendsChangedListener(friendsChangedListener);
                friendsChangedListener = new MyWazeNativeManager.FriendsChangedListener() {
                    @Override
                    public void onFriendsChanged() {
                        if (activeTask != null)
                            activeTask.hide();

                        ((TitleBar)findViewById(R.id.theTitleBar)).setCloseEnabled(false);
                        unblockedIds.clear();
                    }
                };
                MyWazeNativeManager.getInstance().addFriendsChangedListener(friendsChangedListener);

                // The indicator appears after the requests are sent and stays until
                // onFriendsChanged hides it.
                activeTask = new ProgressController(BlockableFriendsActivity.this);
                activeTask.show();
            }
        });

        final ContactsCompletionView searchView = (ContactsCompletionView)findViewById(R.id.searchView);
        searchView.setVisibility(View.GONE);

        DriveToNativeManager nativeManager = DriveToNativeManager.getInstance();

        nativeManager.getFriendsListData(new DriveToNativeManager.FriendsListCallback() {
            @Override
            public void onFriendsLoaded(FriendsListData data) {
                friends = new ArrayList<UserInfo>();

                // A null result or an empty array leaves friends empty, so the adapter shows no
                // rows.
                if (data != null && data.friends.length > 0) {
                    for (FriendUserData f : data.friends) {
                        friends.add(f);
                    }
                }

                Comparator<UserInfo> c = new Comparator<UserInfo>() {
                    @Override
                    public int compare(UserInfo lhs, UserInfo rhs) {
                        return lhs.getName().compareToIgnoreCase(rhs.getName());
                    }
                };

                Collections.sort(friends, c);

                RecyclerView list = (RecyclerView) findViewById(R.id.blockableFriendsList);
                // The adapter is created only after friends is set, because it reads the list size
                // once at construction.
                list.setAdapter(new BlockableFriendsAdapter());
                list.setLayoutManager(new LinearLayoutManager(BlockableFriendsActivity.this, LinearLayoutManager.VERTICAL, false));
            }
        });

        nativeManager.getRemovedFriendsData(new DriveToNativeManager.FriendsListCallback() {
            @Override
            public void onFriendsLoaded(FriendsListData data) {
                blockedIds = new ArrayList<Integer>();

                if (data != null && data.friends.length > 0) {
                    for (FriendUserData f : data.friends) {
                        blockedIds.add(f.getID());
                    }
                }

                RecyclerView list = (RecyclerView) findViewById(R.id.blockableFriendsList);
                // The two loads may finish in either order; if the list is already showing, its
                // rows are rebound against the new blockedIds, otherwise the adapter reads them
                // when it is created.
                if (list.getAdapter() != null)
                    list.getAdapter().notifyDataSetChanged();
            }
        });

        unblockedIds = new ArrayList<Integer>();
    }

    private boolean isBlocked(int id) {
        return blockedIds != null && blockedIds.contains(id);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        AnalyticsEvent.create("BLOCKABLE_FRIENDS_CLICKED")
                .put("ACTION", "BACK")
                .send();

        BlockableFriendsActivity.this.setResult(RESULT_CANCELED);
        BlockableFriendsActivity.this.finish();
    }

    @Override
    protected void onDestroy()
    {
        MyWazeNativeManager.getInstance().removeFriendsChangedListener(friendsChangedListener);
        super.onDestroy();
    }

    private class BlockableFriendViewHolder extends RecyclerView.ViewHolder
    {
        public BlockableFriendViewHolder(View itemView)
        {
            super(itemView);
        }
    }

    private class BlockableFriendsAdapter extends RecyclerView.Adapter<BlockableFriendViewHolder>
    {
        /**
         * Captured once when the adapter is built; later changes to friends do not change the row
         * count.
         */
        int count = (friends != null) ? friends.size() : 0;

        @Override
        public BlockableFriendViewHolder onCreateViewHolder(ViewGroup parent, int i)
        {
            return createItemViewHolder(parent, i);
        }

        @Override
        public void onBindViewHolder(BlockableFriendViewHolder holder, int i)
        {
            bindItem(holder, i);
        }

        private final LayoutInflater inflater = LayoutInflater.from(BlockableFriendsActivity.this);

        public BlockableFriendViewHolder createItemViewHolder(ViewGroup container, int viewType)
        {
            return new BlockableFriendViewHolder(inflater.inflate(R.layout.blockable_friends_item, container, false));
        }

        public void bindItem(final BlockableFriendViewHolder holder, int position) {
            final UserInfo user = friends.get(position);
            final ImageView photo = (ImageView) holder.itemView.findViewById(R.id.blockableFriendPhoto);
            final TextView initials = (TextView) holder.itemView.findViewById(R.id.blockableFriendInitials);

            String initialStr = InitialsHelper.getInitials(user.getName());

            initials.setText(initialStr);

            // Workaround for slow image loading and out of order image insertion: set the image url as the image tag
            // we're trying to load, then when the async image load is complete, check if the url requested is still the
            // tag otherwise this image load is obsolete.

            photo.setTag(user.getImage());

            // Without an image URL no load starts, and the initials stay as the row's only
            // picture.
            if (!TextUtils.isEmpty(user.getImage())) {
                final long startTime = System.currentTimeMillis();

                ImageLoader2.instance.load(user.getImage(), true, new ImageLoader2.ImageLoadCallback() {
                    @Override
                    public void onImageLoaded(final Bitmap bitmap) {
                        // this is a workaround to overcome issues that come up when a user scrolls quickly
                        // and images load/display out of order
                        if (photo.getTag() == user.getImage()) {
                            photo.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (bitmap != null) {
                                        // More than 300 ms after the request counts as late: e.g.
                                        // a bitmap at 450 ms fades the photo in over 1500 ms and
                                        // fades the initials after a 300 ms delay, while one at
                                        // 120 ms fades the initials with no delay.
                                        CircleBitmapDrawable drawable = new CircleBitmapDrawable(bitmap, 0);
                                        photo.setImageDrawable(drawable);

                                        // allow fading in if image comes late
                                        if (System.currentTimeMillis() - startTime > 300) {
                                            ViewFadeHelper.fadeIn(drawable, 1500);
                                            fadeOutInitials(300);
                                        } else {
                                            fadeOutInitials(0);
                                        }
                                    } else {
                                        // A null bitmap brings the initials back fully opaque and
                                        // visible, so a recycled row whose initials had faded out
                                        // shows them again.
                                        showInitials();
                                    }
                                }
                            });
                        }
                    }

                    private void showInitials() {
                        initials.setAlpha(1.0f);
                        initials.setVisibility(View.VISIBLE);
                    }

                    // Animates the initials to alpha 0 and hides them at the end, so the photo
                    // shows through.
                    private void fadeOutInitials(long dealy) {
                        ViewAnimations.animate(initials, dealy)
                                .alpha(0)
                                .setListener(ViewAnimations.hideOnEnd(initials));
                    }
                });
            }

            final CheckBoxView cb = (CheckBoxView) holder.itemView.findViewById(R.id.blockableFriendsCheckbox);
            // The checkbox state is taken from blockedIds each time a row is bound, so rebinding
            // after the removed-friends load shows the right ticks.
            cb.setValue(isBlocked(user.getID()));

            TextView name = (TextView) holder.itemView.findViewById(R.id.blockableFriendName);
            name.setText(user.getName());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are ignored until the removed-friends list has loaded, since there is
                    // nothing yet to toggle against.
                    if (blockedIds == null)
                        return;
                    boolean checked = !cb.isChecked();

                    cb.setValue(checked);

                    // Ticking blocks the friend and cancels a pending unblock; unticking does the
                    // reverse.
                    if (checked) {
                        blockedIds.add(user.getID());
                        // The Integer cast selects remove(Object), which removes the ID value;
                        // with a plain int, remove(int) would treat the ID as a list index.
                        unblockedIds.remove((Integer)user.getID());
                    } else {
                        blockedIds.remove((Integer)user.getID());
                        unblockedIds.add(user.getID());
                    }

                    ((TitleBar)findViewById(R.id.theTitleBar)).setCloseButtonDisabled(false);
                }
            });
        }

        @Override
        public int getItemCount()
        {
            return count;
        }
    }
}
