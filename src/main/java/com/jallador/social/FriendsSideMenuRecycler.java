/*
 * Shows the user's friends in a vertical list. loadFriends asks the engine for the friends, stores
 * them, tells the listener which view to show, and then applies the listener's current search term
 * through filter. filter rebuilds the displayed subset and refreshes the adapter, which binds rows
 * only from that subset. setListener must come before loadFriends or a row tap, because those
 * paths call the listener without checking it. setBackToTopContainer adds a button that returns to
 * the top, and any vertical scroll closes the search.
 */
package com.jallador.social;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallador.R;
import com.jallador.navigate.DriveToNativeManager;
import com.jallador.navigate.social.FriendsListData;
import com.jallador.share.InitialsHelper;
import com.jallador.user.FriendUserData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The user's friends, loaded from the engine and filtered by the search term. The listener shows
 * the list or the empty state, the loading popup, and leaves to the map when a friend is picked.
 * The back-to-top button shows once the first row has scrolled away.
 */
public class FriendsSideMenuRecycler extends RecyclerView {

    public interface FriendsMenuListener {
        void showNoFriendsView();

        void showFriendsList();

        void setLoadingVisible(boolean loadingVisible);

        void confirmExit();

        void closeSearch();

        String getSearchTerm();

        int getSearchType();
    }

    private FriendsMenuListener listener;
    /**
     * The full set from the last load. Each load replaces it rather than adding to it.
     */
    private List<FriendUserData> friends = new ArrayList<>();
    /**
     * The filtered subset now on screen. The adapter reads rows from it by position, so it must be
     * rebuilt through filter whenever friends changes.
     */
    private final List<FriendUserData> shown = new ArrayList<>();

    public FriendsSideMenuRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new FriendsAdapter());
    }

    public void setListener(FriendsMenuListener listener) {
        this.listener = listener;
    }

    public void setBackToTopContainer(final ViewGroup backToTop) {
        // Hidden at first because the list starts at its top. A tap scrolls smoothly back to row
        // 0.
        backToTop.setVisibility(GONE);
        backToTop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                smoothScrollToPosition(0);
            }
        });
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // The button shows once the first visible row is past index 0. For example, a
                // first visible index of 3 shows it, and 0 hides it again.
                boolean away = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition() > 0;
                backToTop.setVisibility(away ? VISIBLE : GONE);
                // Only vertical movement closes the search, so a scroll with dy of 0 leaves it
                // open.
                if (dy != 0 && listener != null) {
                    listener.closeSearch();
                }
            }
        });
    }

    public void loadFriends() {
        // The loading popup shows before the engine request and is hidden in the callback.
        listener.setLoadingVisible(true);
        DriveToNativeManager.getInstance().getFriendsListData(new DriveToNativeManager.FriendsListCallback() {
            @Override
            public void onFriendsLoaded(FriendsListData data) {
                listener.setLoadingVisible(false);
                // A null answer counts as an empty list, so the no-friends view shows.
                friends = data == null ? new ArrayList<FriendUserData>() : Arrays.asList(data.friends);
                if (friends.isEmpty()) {
                    listener.showNoFriendsView();
                } else {
                    listener.showFriendsList();
                }
                // Reapplies the current search term, so a term typed before the load finished
                // still narrows the new list.
                filter(listener.getSearchTerm());
            }
        });
    }

    /** Only the friends whose name holds the text (any case) stay. */
    public void filter(String text) {
        shown.clear();
        for (FriendUserData friend : friends) {
            // A null text keeps every friend. Otherwise both sides are lowercased in the default
            // locale, so "an" keeps both "Dana" and "ANNA".
            if (text == null || friend.getName().toLowerCase(Locale.getDefault()).contains(text.toLowerCase(Locale.getDefault()))) {
                shown.add(friend);
            }
        }
        // The whole list is redrawn, not just the rows that changed.
        getAdapter().notifyDataSetChanged();
    }

    public void clearFilter() {
        filter(null);
    }

    /** The rows' texts come again from the language pack. */
    public void updateLanguage() {
        getAdapter().notifyDataSetChanged();
    }

    private class FriendsAdapter extends Adapter<ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.friends_menu_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The position indexes into the filtered list, not the full one.
            FriendUserData friend = shown.get(position);
            ((TextView) holder.itemView.findViewById(R.id.friendInitials)).setText(InitialsHelper.getInitials(friend.getName()));
            ((TextView) holder.itemView.findViewById(R.id.friendName)).setText(friend.getName());
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.confirmExit();
                }
            });
        }

        @Override
        public int getItemCount() {
            return shown.size();
        }
    }
}
