package com.jallador.sharedui.offers;

import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallador.sharedui.DisplayUtils;
import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.ResourceIds.DrawableRes;
import com.jallador.sharedui.ResourceIds.IdRes;
import com.jallador.sharedui.ResourceIds.LayoutRes;
import com.jallador.sharedui.UiAnalytics;
import com.jallador.sharedui.views.CircleBitmapDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds headers and contacts in one list. Filtering swaps in a different visible list without
 * touching items.
 */
public class ContactsAdapter extends RecyclerView.Adapter implements Filterable {

    public interface ContactClickListener {
        void onContactClicked(Contact contact);
    }

    /**
     * The value of getViewType must match onCreateViewHolder: 1 is a header, 2 is a contact.
     */
    public interface Item {
        int getViewType();
        void bind(RecyclerView.ViewHolder viewHolder);
    }
    public interface Contact extends Parcelable {
        String getPhotoUrl();
        String getName();
        String getMessage();
        String getDaysAgo();
        String getUnreadLabel();
    }
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView headerText;

        HeaderViewHolder(View itemView) {
            super(itemView);
            headerText = (TextView)itemView.findViewById(IdRes.contactsHeaderText);
        }
    }
    class ContactViewHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView nameText;
        final TextView messageText;
        final TextView daysAgoText;
        final TextView unreadCount;

        public ContactViewHolder(View itemView) {
            super(itemView);

            this.avatar = (ImageView) itemView.findViewById(IdRes.contactsItemImage);
            this.nameText = (TextView) itemView.findViewById(IdRes.contactsItemName);
            this.messageText = (TextView)itemView.findViewById(IdRes.contactsItemMessage);
            this.daysAgoText = (TextView)itemView.findViewById(IdRes.contactsItemDaysAgo);
            this.unreadCount = (TextView) itemView.findViewById(IdRes.contactsNumMsgs);
        }
    }
    class HeaderItem implements Item {
        String title;

        HeaderItem(String title) {
            this.title = title;
        }

        @Override
        public void bind(RecyclerView.ViewHolder viewHolder) {
            ((HeaderViewHolder)viewHolder).headerText.setText(title);
        }

        @Override
        public int getViewType() {
            return 1;
        }
    }
    class ContactItem implements Item {
        final Contact contact;

        ContactItem(Contact contact) {
            this.contact = contact;
        }

        @Override
        public void bind(final RecyclerView.ViewHolder viewHolder) {
            final ContactViewHolder holder = (ContactViewHolder)viewHolder;

            // The avatar is requested at 40 dp square. A null bitmap shows the placeholder in the
            // same circular drawable.
            Localizer.getInstance().loadImage(contact.getPhotoUrl(), DisplayUtils.dpToPx(40), DisplayUtils.dpToPx(40),
                    new Localizer.ImageCallback() {
                        @Override
                        public void onImageLoaded(Bitmap bitmap) {
                            if (bitmap == null) {
                                holder.avatar.setImageDrawable(new CircleBitmapDrawable(holder.avatar.getContext(), DrawableRes.person_photo_placeholder, 0));
                            } else {
                                holder.avatar.setImageDrawable(new CircleBitmapDrawable(bitmap, 0));
                            }
                        }
                    });
            holder.nameText.setText(contact.getName());
            holder.messageText.setText(contact.getMessage());
            holder.daysAgoText.setText(contact.getDaysAgo());

            String unreadLabel = contact.getUnreadLabel();
            // Visibility is set in both branches because holders are reused across rows. A null or
            // empty label hides the badge.
            if(unreadLabel != null && !unreadLabel.isEmpty()) {
                holder.unreadCount.setText(unreadLabel);
                holder.unreadCount.setVisibility(View.VISIBLE);
            } else {
                holder.unreadCount.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_CHAT_MAIN_SCREEN_CLICKED).putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.CONTACT).send();
                    // The listener is read at click time, so setListener also works for rows bound
                    // earlier.
                    if(listener != null) {
                        listener.onContactClicked(contact);
                    }
                }
            });
        }

        @Override
        public int getViewType() {
            return 2;
        }
    }

    private final LayoutInflater inflater;
    private final ArrayList<Item> items;

    ContactClickListener listener;

    /**
     * This is the same list object as items until a filter result is published. After that it is a
     * separate list.
     */
    private ArrayList<Item> visibleItems;

    public void setListener(ContactClickListener listener) {
        this.listener = listener;
    }

    public ContactsAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
        items = new ArrayList<>();
        visibleItems = items;
    }

    /**
     * Changes to items show up directly only while visibleItems is still items. Nothing here calls
     * notify.
     */
    public void addHeader(String title) {
        HeaderItem headerItem = new HeaderItem(title);
        items.add(headerItem);
    }

    public void addContact(Contact contact) {
        ContactItem contactItem = new ContactItem(contact);
        items.add(contactItem);
    }

    public void clearItems() {
        items.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 1 or 2 returns null.
        RecyclerView.ViewHolder holder = null;
        View view;

        if(viewType == 1) {
            view = inflater.inflate(LayoutRes.contacts_header, parent, false);
            holder = new HeaderViewHolder(view);
        } else if(viewType == 2) {
            view = inflater.inflate(LayoutRes.contacts_item, parent, false);
            holder = new ContactViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        visibleItems.get(position).bind(holder);
    }

    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return visibleItems.get(position).getViewType();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The result is always a List of Item, either items itself or a new ArrayList
                // built by filterContacts.
                visibleItems = (ArrayList)filterResults.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                List<Item> filteredList;
                // An empty query restores the full list, headers included. A non-empty query drops
                // every header.
                if(charSequence.length() == 0) {
                    filteredList = items;
                } else {
                    // This is a case-insensitive substring match on the contact name, using the
                    // default locale. For example, "an" matches "Dana".
                    String lowerCaseQuery = charSequence.toString().toLowerCase();
                    filteredList = filterContacts(lowerCaseQuery);
                }

                FilterResults results = new FilterResults();
                results.values = filteredList;

                return results;
            }

            protected List<Item> filterContacts(String lowerCaseQuery) {
                List<Item> filteredList = new ArrayList<>();
                for(Item item : items) {
                    if(item instanceof ContactItem) {
                        if(((ContactItem) item).contact.getName().toLowerCase().contains(lowerCaseQuery)) {
                            filteredList.add(item);
                        }
                    }
                }

                return filteredList;
            }
        };
    }

    // The same, under the names that the app's screens call.
    public void clear() {
        clearItems();
    }

    public void refresh() {
        notifyDataSetChanged();
    }
}
