/*
 * A RecyclerView that registers itself with InboxNativeManager in loadMessages and swaps in the
 * new message array on each onInboxChanged. Each message is drawn as a check box. The selection is
 * a set of message ids kept apart from the array, so it survives refreshes. The Listener is told
 * to show the bottom bar when the set goes from empty to non-empty, and to hide it on the way
 * back. Delete and mark-read hand the selected ids to the manager and clear the set.
 */
package com.jallador.inbox;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The inbox list: a row for each message, unread ones in bold. Checking rows selects them for
 * the bottom bar's actions; the bar shows while any row is selected.
 */
public class InboxRecycler extends RecyclerView implements InboxNativeManager.InboxDataListener {
    public interface Listener {
        void showBottomBar();

        void hideBottomBar();

        void resetBadge();
    }

    private Listener listener;
    /**
     * Starts empty, so getItemCount is 0 before the first data arrives.
     */
    private InboxMessage[] messages = new InboxMessage[0];
    /**
     * Holds ids rather than positions, so it stays meaningful when onInboxChanged replaces the
     * array.
     */
    private final Set<String> selected = new HashSet<>();

    public InboxRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Each row is a bare CheckBox. The empty anonymous subclass is needed because
                // ViewHolder is abstract.
                return new ViewHolder(new CheckBox(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                final InboxMessage message = messages[position];
                CheckBox row = (CheckBox) holder.itemView;
                // The old listener is removed before setChecked. Otherwise, restoring a recycled
                // row's state would fire the previous message's listener and change the wrong
                // selection.
                row.setOnCheckedChangeListener(null);
                row.setText(message.from + ": " + message.title);
                row.setTypeface(null, message.unread ? Typeface.BOLD : Typeface.NORMAL);
                row.setChecked(selected.contains(message.id));
                row.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean checked) {
                        // Captures this row's own message, so the toggle reaches the right id.
                        setSelected(message.id, checked);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return messages.length;
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadMessages() {
        // Registers before requesting, so the posted reply reaches this view.
        InboxNativeManager.getInstance().addDataListener(this);
        InboxNativeManager.getInstance().requestMessages();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters so the manager's listener list does not keep a detached view.
        InboxNativeManager.getInstance().removeDataListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onInboxChanged(InboxMessage[] messages, int unreadCount, int friendsCount, boolean more) {
        this.messages = messages;
        getAdapter().notifyDataSetChanged();
        if (listener != null) {
            // Called on every change, including those that follow a delete or a mark-read.
            listener.resetBadge();
        }
    }

    private void setSelected(String id, boolean on) {
        // Emptiness is recorded before the change, so the bar is toggled only on an
        // empty/non-empty switch. For example, checking a second row leaves the bar alone, and
        // unchecking the last row hides it.
        boolean wasEmpty = selected.isEmpty();
        if (on) {
            selected.add(id);
        } else {
            selected.remove(id);
        }
        if (listener != null && wasEmpty != selected.isEmpty()) {
            if (selected.isEmpty()) {
                listener.hideBottomBar();
            } else {
                listener.showBottomBar();
            }
        }
    }

    public boolean isAllSelected() {
        // An empty inbox never counts as all selected.
        return messages.length > 0 && selected.size() == messages.length;
    }

    public void selectAll() {
        for (InboxMessage message : messages) {
            // Going through setSelected shows the bar on the first id added. notifyDataSetChanged
            // then redraws every box as checked.
            setSelected(message.id, true);
        }
        getAdapter().notifyDataSetChanged();
    }

    public void unselectAll() {
        // Rebinding unchecks each box. Its listener is detached before setChecked, so this does
        // not call setSelected.
        selected.clear();
        getAdapter().notifyDataSetChanged();
    }

    public void deleteSelected() {
        InboxNativeManager.getInstance().deleteMessages(takeSelection());
    }

    public void markSelectedAsRead() {
        InboxNativeManager.getInstance().markAsRead(takeSelection());
    }

    /**
     * Copies the ids before clearing, so the posted change still sees them. The refreshed inbox
     * that follows redraws the rows.
     */
    private List<String> takeSelection() {
        List<String> ids = new ArrayList<>(selected);
        selected.clear();
        return ids;
    }
}
