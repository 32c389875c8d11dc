/*
 * Lists the user's carpool chat conversations, newest first, and opens a messaging screen for a
 * tapped contact. loadMessagesList registers for the native messages-list update, asks for a
 * refresh, and reads the current list. A null list arms a 10-second timeout, which the update
 * message cancels. showChats sorts the list, splits it into a recent section and a name-sorted
 * remainder with headers, and fills the ContactsAdapter with ChatRowItem rows. It logs a
 * screen-shown analytics event on the first display only. The list is reloaded on resume and after
 * the messaging activity returns.
 */
package com.jallador.carpool.Controllers;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;
import android.util.LongSparseArray;

import com.jallador.MsgBox;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.carpool.CarpoolMessagingActivity;
import com.jallador.carpool.CarpoolNativeManager;
import com.jallador.carpool.UserMessagesData;
import com.jallador.ui.BaseActivity;
import com.jallador.sharedui.ConfigKeys;
import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.UiAnalytics;
import com.jallador.sharedui.models.CarpoolUserData;
import com.jallador.sharedui.offers.ContactsAdapter;
import com.jallador.sharedui.offers.ContactsFragment;
import com.jallador.strings.DisplayStrings;
import com.jallador.view.title.TitleBar;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.TimeZone;

public class PeopleChatActivity extends BaseActivity implements ContactsAdapter.ContactClickListener {
    /**
     * Empty subclass added under ContactsFragment's class name as its tag. The same tag finds the
     * restored instance after recreation.
     */
    public static class ChatListFragment extends ContactsFragment {

    }
    CarpoolNativeManager carpoolManager;
    ContactsAdapter chatAdapter;
    NativeManager nativeManager;
    protected SimpleDateFormat dateFormat;
    protected DateFormat timeFormat;
    /**
     * Makes showChats send the screen-shown analytics event once per activity instance. Later
     * reloads from onResume or update messages skip it.
     */
    private boolean firstShow = true;
    private LongSparseArray<Boolean> userFlags = new LongSparseArray<>(0);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_activity_w_title);
        carpoolManager = CarpoolNativeManager.getInstance();
        nativeManager = NativeManager.getInstance();
        ((TitleBar) findViewById(R.id.theTitleBar)).init(this, 5180);

        // initialize date formatters
        TimeZone tz = Calendar.getInstance().getTimeZone();
        // A new activity instance starts with these fields null, so the formatters are built once,
        // with the ride-list time format, the native locale and the device time zone.
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat(
                    CarpoolNativeManager.getInstance().configGetRideListTimeFormatNTV(), nativeManager.getLocale());
            dateFormat.setTimeZone(tz);
            timeFormat = android.text.format.DateFormat.getTimeFormat(this);
            timeFormat.setTimeZone(tz);
        }

        chatAdapter =  new ContactsAdapter(getLayoutInflater());
        ChatListFragment chatFragment;
        if (savedInstanceState == null) {
            chatFragment = new ChatListFragment();
            getFragmentManager().beginTransaction()
                    .add(R.id.container, chatFragment, ContactsFragment.class.getName())
                    .commit();
        } else {
            chatFragment = (ChatListFragment)getFragmentManager().findFragmentByTag(ContactsFragment.class.getName());
        }

        chatAdapter.setListener(this);
        chatFragment.setAdapter(chatAdapter);

        // onResume runs right after onCreate and calls loadMessagesList again, so a first start
        // registers and requests twice.
        loadMessagesList();
    }

    private void loadMessagesList() {
        carpoolManager.setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_USER_MESSAGES_LIST_UPDATED, mHandler);
        carpoolManager.requestUsersMessagesList();
        carpoolManager.getUsersMessagesList(new NativeManager.LiveCarpoolCallback<UserMessagesData[]>() {
            @Override
            public void onResult(UserMessagesData[] result) {
                if (result == null) {
                    // The timeout posts to mHandler after 10000 ms unless an update message
                    // arrives first and removes it in myHandleMessage.
                    mHandler.postDelayed(timeoutRunnable, 10000);
                } else {
                    showChats(result);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadMessagesList();
    }

    @Override
    protected void onDestroy() {
        carpoolManager.unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_USER_MESSAGES_LIST_UPDATED, mHandler);
        super.onDestroy();
    }

    private void showChats(UserMessagesData[] chatList) {
        final int recentRiderCount = (int) Localizer.getInstance().getValue(ConfigKeys.IntConfigKey.CONFIG_VALUE_CARPOOL_CHAT_RECENT_COUNT);

        chatAdapter.clear();
        if (chatList != null && chatList.length != 0) {

            // sort by time descending
            Arrays.sort(chatList, new Comparator<UserMessagesData>() {
                @Override
                public int compare(UserMessagesData d1, UserMessagesData d2) {
                    // Compares with relational operators rather than subtraction, so large long
                    // differences cannot overflow the int result. The larger time sorts first.
                    return d1.time > d2.time ? -1 : (d1.time == d2.time ? 0 : 1);
                }
            });

            boolean isRecent = true;
            // For example, with recentRiderCount 3 and five chats, indices 0 to 2 stay in time
            // order and indices 3 and 4 are re-sorted by name. Header 5182 comes before the first
            // row and header 5183 before index 3.
            if (chatList.length > recentRiderCount) {
                // if the list is larger than allotted recent list size,
                // show the separator and sort the rest by name
                Arrays.sort(chatList, recentRiderCount, chatList.length, new Comparator<UserMessagesData>() {
                    @Override
                    public int compare(UserMessagesData d1, UserMessagesData d2) {
                        return d1.name.compareTo(d2.name);
                    }
                });
                chatAdapter.addHeader(DisplayStrings.displayString(5182));
            } else {
                // if all this items is less than the size of the recent list, don't bother
                // showing headings and sub-sorting them
                isRecent = false;
            }

            int newMessages = 0;
            int recentChats = 0;
            for (int i = 0; i < chatList.length; i++) {
                final UserMessagesData chatItem = chatList[i];
                // The index at the cutoff gets header 5183 but is not counted in recentChats,
                // because the else-if skips the increment. recentChats therefore ends equal to
                // recentRiderCount.
                if (isRecent && i >= recentRiderCount) {
                    // first non-recent item - time to show the second separator
                    isRecent = false;
                    chatAdapter.addHeader(DisplayStrings.displayString(5183));
                } else if (isRecent) {
                    recentChats++;
                }
                chatAdapter.addContact(new ChatRowItem(chatItem));
                // Unread counts are summed over all rows, recent or not, for the analytics
                // NUM_NEW_MESSAGES value.
                newMessages += chatItem.unread_count;
            }
            if (firstShow) {
                UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_CHAT_MAIN_SCREEN_SHOWN)
                        .putLong(UiAnalytics.EventParam.NUM_RECENT_CHATS, recentChats)
                        .putLong(UiAnalytics.EventParam.NUM_NEW_MESSAGES, newMessages)
                        .putLong(UiAnalytics.EventParam.NUM_CONTACTS, chatList.length).send();
            }
            // A non-empty list refreshes the adapter after a 500 ms delay. The empty branch below
            // refreshes at once.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    chatAdapter.refresh();
                }
            }, 500);

        } else {
            if (firstShow) {
                UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_CHAT_MAIN_SCREEN_SHOWN)
                        .putLong(UiAnalytics.EventParam.NUM_RECENT_CHATS, 0)
                        .putLong(UiAnalytics.EventParam.NUM_NEW_MESSAGES, 0)
                        .putLong(UiAnalytics.EventParam.NUM_CONTACTS, 0).send();
            }
            chatAdapter.refresh();
        }
        firstShow = false;
    }

    @Override
    public void onContactClicked(ContactsAdapter.Contact contact) {
        // The cast holds because showChats adds only ChatRowItem instances to chatAdapter.
        ChatRowItem item = (ChatRowItem)contact;
        // find out the user data (we'll need to pass it to the messaging activity)
        CarpoolNativeManager.getInstance().getCarpooler(item.userMessages.user_id,
                new NativeManager.LiveCarpoolCallback<CarpoolUserData>() {
            @Override
            public void onResult(CarpoolUserData result) {
                Intent intent = new Intent(PeopleChatActivity.this, CarpoolMessagingActivity.class);
                intent.putExtra("rider", result);
                // Request code 542 is matched in onActivityResult, which reloads the list when the
                // messaging screen returns.
                startActivityForResult(intent, 542);
            }
        });
    }

    @Override
    protected boolean myHandleMessage(Message msg) {
        if (msg.what == CarpoolNativeManager.UH_CARPOOL_USER_MESSAGES_LIST_UPDATED) {
            // cancel timeout
            mHandler.removeCallbacks(timeoutRunnable);
            carpoolManager.getUsersMessagesList(new NativeManager.LiveCarpoolCallback<UserMessagesData[]>() {
                @Override
                public void onResult(UserMessagesData[] result) {
                    if (result == null) {
                        timeoutRunnable.run();
                    } else {
                        showChats(result);
                    }
                }
            });
        }
        return super.myHandleMessage(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 542) {
            loadMessagesList();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private Runnable timeoutRunnable = new Runnable() {
        public void run() {
            NativeManager.getInstance().unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_USER_MESSAGES_LIST_UPDATED, mHandler);
            // Stops further list updates from reaching this handler and shows language strings 649
            // and 482 in a message box with timeout argument 5.
            MsgBox.openMessageBoxTimeout(NativeManager.getInstance().getLanguageString(649),
                    NativeManager.getInstance().getLanguageString(482), 5, null);
        }

    };

    /**
     * Contact row wrapping one UserMessagesData. Its parcel form holds only that object, so
     * writeToParcel and the Parcel constructor must read and write the same single field.
     */
    private static class ChatRowItem implements Parcelable, ContactsAdapter.Contact {
        public static final Creator<ChatRowItem> CREATOR = new Creator<ChatRowItem>() {
            @Override
            public ChatRowItem createFromParcel(Parcel in) {
                return new ChatRowItem(in);
            }

            @Override
            public ChatRowItem[] newArray(int size) {
                return new ChatRowItem[size];
            }
        };
        UserMessagesData userMessages;

        public ChatRowItem(UserMessagesData data) {
            userMessages = data;
        }

        protected ChatRowItem(Parcel in) {
            userMessages = in.readParcelable(UserMessagesData.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(userMessages, flags);
        }

        @Override
        public String getPhotoUrl() {
            return userMessages != null ? userMessages.image : null;
        }

        @Override
        public String getName() {
            return userMessages != null ? userMessages.name : "";
        }

        @Override
        public String getMessage() {
            // System and incoming messages show their text as is. Outgoing text is wrapped in
            // format string 2066.
            if (userMessages.isSystem || userMessages.isIncoming) {
                return userMessages.text;
            } else {
                return DisplayStrings.displayStringF(2066, userMessages.text);
            }
        }

        @Override
        public String getDaysAgo() {
            // A zero time means no timestamp, and the row shows no age label.
            if (userMessages.time == 0) return null;
            long interval = System.currentTimeMillis() - userMessages.time;
            // Picks the largest unit below the elapsed time and truncates. For example, 90000 ms
            // is under an hour, so it formats string 5186 with 90000 / 60000 = 1.
            if (interval < DateUtils.MINUTE_IN_MILLIS) {
                return DisplayStrings.displayStringF(5187, (int)(interval / DateUtils.SECOND_IN_MILLIS));
            } else if (interval < DateUtils.HOUR_IN_MILLIS) {
                return DisplayStrings.displayStringF(5186, (int)(interval / DateUtils.MINUTE_IN_MILLIS));
            } else if (interval < DateUtils.DAY_IN_MILLIS) {
                return DisplayStrings.displayStringF(5185, (int)(interval / DateUtils.HOUR_IN_MILLIS));
            } else {
                return DisplayStrings.displayStringF(5184, (int)(interval / DateUtils.DAY_IN_MILLIS));
            }
        }

        @Override
        public String getUnreadLabel() {
            // A zero or negative count returns null, so the row shows no unread label.
            if (userMessages.unread_count > 0) {
                return userMessages.unread_count + "";
            } else {
                return null;
            }
        }
    }
}
