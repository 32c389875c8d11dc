/*
 * Shows a short preview of blocked (removed) friends, with an unblock button on each row and a
 * button that opens BlockableFriendsActivity for full editing. onCreate requests the
 * removed-friends list asynchronously, keeps at most four entries, sorts them by name and hands
 * them to a RecyclerView adapter. The adapter renders a single empty-message row when the list is
 * empty, and otherwise one row per friend followed by a footer. Unblocking sends an add-friend
 * request for that one ID; closing returns RESULT_OK and Back returns RESULT_CANCELED.
 */
package com.jallador.mywaze.social;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallador.R;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.ui.BaseActivity;
import com.jallador.mywaze.MyWazeNativeManager;
import com.jallador.navigate.DriveToNativeManager;
import com.jallador.navigate.social.FriendsListData;
import com.jallador.share.InitialsHelper;
import com.jallador.sharedui.animation.ViewAnimations;
import com.jallador.sharedui.views.CircleBitmapDrawable;
import com.jallador.strings.DisplayStrings;
import com.jallador.user.FriendUserData;
import com.jallador.user.UserInfo;
import com.jallador.utils.ImageLoader2;
import com.jallador.view.anim.ViewFadeHelper;
import com.jallador.view.title.TitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class BlockedFriendsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.blocked_friends);

        AnalyticsEvent.create("BLOCKED_FRIENDS_SHOWN").send();

        final TitleBar titleBar = (TitleBar)findViewById(R.id.theTitleBar);

        titleBar.setTitle(DisplayStrings.displayString(5310));
        titleBar.setOnClickCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsEvent.create("BLOCKED_FRIENDS_CLICKED")
                        .put("ACTION", "X")
                        .send();
                // The X button finishes with RESULT_OK, unlike Back, which reports
                // RESULT_CANCELED.
                BlockedFriendsActivity.this.setResult(RESULT_OK);
                BlockedFriendsActivity.this.finish();
            }
        });

        ((TextView)findViewById(R.id.blockButtonText)).setText(DisplayStrings.displayString(5311));
        findViewById(R.id.blockButtonFrame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEvent.create("BLOCKED_FRIENDS_CLICKED")
                        .put("ACTION", "BLOCK")
                        .send();

                Intent intent = new Intent(BlockedFriendsActivity.this, BlockableFriendsActivity.class);
                // Opened for a result with request code 0.
                startActivityForResult(intent, 0);
            }
        });


        DriveToNativeManager nativeManager = DriveToNativeManager.getInstance();

        nativeManager.getRemovedFriendsData(new DriveToNativeManager.FriendsListCallback() {
            @Override
            public void onFriendsLoaded(FriendsListData data) {
                final ArrayList<UserInfo> friends = new ArrayList<UserInfo>();

                if (data != null && data.friends.length > 0) {
                    // The counter is tested after each add, so up to four friends are kept: adds
                    // happen while i is 3, 2, 1 and 0, and the check at 0 breaks. For example, six
                    // removed friends yield the first four in data order.
                    int i = 3;
                    for (FriendUserData f : data.friends) {
                        friends.add(f);
                        if (i-- <= 0)
                            break;
                    }
                }

                Comparator<UserInfo> c = new Comparator<UserInfo>() {
                    @Override
                    public int compare(UserInfo lhs, UserInfo rhs) {
                        return lhs.getName().compareToIgnoreCase(rhs.getName());
                    }
                };

                // Sorting happens after the cut, so the preview holds the first four entries of
                // the data, not the four alphabetically first names.
                Collections.sort(friends, c);

                RecyclerView list = (RecyclerView) findViewById(R.id.blockedFriendsList);
                // Passing the list to the constructor fixes the row count at its current size.
                list.setAdapter(new BlockedFriendsAdapter(friends));
                list.setLayoutManager(new LinearLayoutManager(BlockedFriendsActivity.this, LinearLayoutManager.VERTICAL, false));
            }
        });
    }

    private class BlockedFriendViewHolder extends RecyclerView.ViewHolder
    {
        public BlockedFriendViewHolder(View itemView)
        {
            super(itemView);
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        AnalyticsEvent.create("BLOCKED_FRIENDS_CLICKED")
                .put("ACTION", "BACK")
                .send();

        BlockedFriendsActivity.this.setResult(RESULT_CANCELED);
        BlockedFriendsActivity.this.finish();
    }

    private class BlockedFriendsAdapter extends RecyclerView.Adapter<BlockedFriendViewHolder>
    {
        private final ArrayList<UserInfo> friends;
        /**
         * Number of friend rows, taken once from the list in the constructor; the view type, the
         * bind step and the item count all branch on it.
         */
        int count;

        public BlockedFriendsAdapter(ArrayList<UserInfo> friends)
        {
            this.friends = friends;
            count = (this.friends != null) ? this.friends.size() : 0;
        }

        @Override
        public BlockedFriendViewHolder onCreateViewHolder(ViewGroup parent, int i)
        {
            return createItemViewHolder(parent, i);
        }

        @Override
        public void onBindViewHolder(BlockedFriendViewHolder holder, int i)
        {
            bindItem(holder, i);
        }

        // 0 = empty message, 1 = friend row, 2 = footer
        @Override
        public int getItemViewType(int position)
        {
            // With count 3, positions 0 to 2 are friend rows and position 3 is the footer; with
            // count 0 only position 0 exists.
            if (count == 0)
                return 0;
            else if (position < count)
                return 1;
            else
                return 2;
        }

        private final LayoutInflater inflater = LayoutInflater.from(BlockedFriendsActivity.this);

        public BlockedFriendViewHolder createItemViewHolder(ViewGroup container, int viewType)
        {
            int layoutId;
            // Any type other than 0 or 1 falls through to the footer layout.
            switch (viewType) {
                case 0: layoutId = R.layout.blocked_friends_empty; break;
                case 1: layoutId = R.layout.blocked_friends_item; break;
                default: layoutId = R.layout.blocked_friends_footer; break;
            }
            return new BlockedFriendViewHolder(inflater.inflate(layoutId, container, false));
        }

        public void bindItem(final BlockedFriendViewHolder holder, int position)
        {
            // The branches mirror getItemViewType, so each one looks only for views in the layout
            // inflated for that type.
            if (count == 0) {
                ((TextView)holder.itemView.findViewById(R.id.blockedFriendsEmptyLabel))
                        .setText(DisplayStrings.displayString(5312));
            } else if (position < count) {
                final UserInfo user = friends.get(position);
                final ImageView photo = (ImageView) holder.itemView.findViewById(R.id.blockedFriendPhoto);
                final TextView initials = (TextView) holder.itemView.findViewById(R.id.blockedFriendInitials);

                String initialStr = InitialsHelper.getInitials(user.getName());

                initials.setText(initialStr);

                // Workaround for slow image loading and out of order image insertion: set the image url as the image tag
                // we're trying to load, then when the async image load is complete, check if the url requested is still the
                // tag otherwise this image load is obsolete.

                photo.setTag(user.getImage());

                // Initials stay visible until a bitmap arrives; how long the load took decides
                // whether the photo fades in.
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
                                            // E.g. a load taking 500 ms fades the photo in over
                                            // 1500 ms and starts fading the initials after 300 ms,
                                            // while a 100 ms load fades the initials with no
                                            // delay.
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
                                            // A null bitmap restores the initials at full opacity,
                                            // so a recycled row shows them again.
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

                        private void fadeOutInitials(long dealy) {
                            ViewAnimations.animate(initials, dealy)
                                    .alpha(0)
                                    .setListener(ViewAnimations.hideOnEnd(initials));
                        }
                    });
                }

                final View removeButton = holder.itemView.findViewById(R.id.blockedFriendUnblock);

                removeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // N_FRIENDS reports how many rows the preview holds, at most four, not the
                        // full blocked count.
                        AnalyticsEvent.create("BLOCKED_FRIENDS_CLICKED")
                                .put("ACTION", "UNBLOCK")
                                .put("N_FRIENDS", count)
                                .send();

                        // The add request takes an ID array and its length, so the single ID is
                        // wrapped in a one-element array.
                        final int [] friendIds = new int [1];
                        friendIds[0] = user.getID();
                        MyWazeNativeManager.getInstance().sendSocialAddFriends(friendIds, friendIds.length, null);
                    }
                });

                TextView name = (TextView)holder.itemView.findViewById(R.id.blockedFriendName);
                name.setText(user.getName());
            } else {
                // The footer text is only set if the inflated footer layout has that view.
                final TextView comment = (TextView)holder.itemView.findViewById(R.id.friendsFooterComment);

                if (comment != null) {
                    comment.setText(DisplayStrings.displayString(5315));
                }
            }
        }

        @Override
        public int getItemCount()
        {
            // An empty list gets one row for the message and no footer; otherwise, e.g. count 4
            // gives 5 rows, four friends plus the footer.
            return (count == 0) ? 1 : count + 1;
        }
    }
}
