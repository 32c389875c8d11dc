/*
 * Builds the side menu's account header: it inflates a layout, caches its child views, wires the
 * buttons that open the account screen, settings, favorites and planned drives or stop the app,
 * and shows the user's name, mail and friend counts and mood. reload asks the account manager for
 * data asynchronously and posts the answer to applyMyWazeData, which fills the name, counts, staff
 * badge and mood images. Inbox updates come in through onInboxChanged from construction until the
 * view is detached. Callers can read and clear a flag that reports whether the last update changed
 * the shown name.
 */
package com.jallador.menus;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallador.AppService;
import com.jallador.ConfigManager;
import com.jallador.MoodManager;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.analytics.AnalyticsHelper;
import com.jallador.android_auto.CarModeHelper;
import com.jallador.inbox.InboxMessage;
import com.jallador.inbox.InboxNativeManager;
import com.jallador.install.TutorialOverlay;
import com.jallador.mywaze.MyWazeAccount;
import com.jallador.mywaze.MyWazeNativeManager;
import com.jallador.navigate.FavoritesActivity;
import com.jallador.planned_drive.PlannedDriveListActivity;
import com.jallador.settings.SettingsBuilder;
import com.jallador.strings.DisplayStrings;
import com.jallador.utils.DisplayUtils;
import com.jallador.view.text.WazeTextView;

/**
 * 自定义View Header.
 *
 */
public class MyWazeHeaderView extends FrameLayout implements InboxNativeManager.InboxDataListener {

  public MyWazeHeaderView(Context context) {
    this(context, null /* attrs */);
  }

  public MyWazeHeaderView(Context context, AttributeSet attrs) {
    this(context, attrs, 0 /* defStyle */);
  }

  /**
   * The other two constructors end here, so setupViews runs exactly once per instance and every
   * cached view field is set before any update method can use it.
   */
  public MyWazeHeaderView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    setupViews();
  }

  /**
   * Only wires the view and sets the debug label; the name and counts stay blank until reload is
   * called.
   */
  private void setupViews() {
    if (isInEditMode()) {
      // Prepare resource helpers for the layout editor preview.
      DisplayUtils.initialize(getResources());
    }

    LayoutInflater.from(getContext()).inflate(R.layout.main_side_menu_header, this);

    nameText = (TextView) findViewById(R.id.myWazeName);
    // The name starts empty, so the first applyMyWazeData that finds any name sets nameChanged to
    // true.
    nameText.setText("");

    settingsButton = (ImageButton) findViewById(R.id.menuSettings);
    switchOffButton = (ImageButton) findViewById(R.id.menuSwitchOff);
    moodImage = (ImageView) findViewById(R.id.myWazeProfileMood);
    moodAddonImage = (ImageView) findViewById(R.id.myWazeProfileMoodAddon);
    mailText = (WazeTextView) findViewById(R.id.myWazeMail);
    mailIcon = (ImageView) findViewById(R.id.myWazeMailIcon);
    friendsText = (WazeTextView) findViewById(R.id.myWazeFriends);
    friendsIcon = (ImageView) findViewById(R.id.myWazeFriendsIcon);
    detailsContainer = (FrameLayout) findViewById(R.id.myWazeDetailsContainer);
    mailFriendsContainer = (LinearLayout) findViewById(R.id.myWazeMailFriendsContainer);
    detailsSeparator = findViewById(R.id.myWazeDetailsSep);

    detailsContainer.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        completeSearchTutorialStep();
        AnalyticsHelper.logEventWithText("MAIN_MENU_CLICK", "VAUE",
            "MY_WAZE");
        MyWazeNativeManager.getInstance().launchMyWaze(getContext());
      }
    });

    settingsButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        completeSearchTutorialStep();
        AnalyticsHelper.logEventWithText("MAIN_MENU_CLICK", "VAUE",
            "SETTINGS");

        // The active activity is preferred as the host for settings, and the main activity is the
        // fallback; if both are null the click only logs analytics.
        if (AppService.getActiveActivity() != null) {
          SettingsBuilder.openSettingsSection(AppService.getActiveActivity(),
              "settings_main", "MAP");

        } else if (AppService.getMainActivity() != null) {
          SettingsBuilder.openSettingsSection(AppService.getMainActivity(),
              "settings_main", "MAP");
        }
      }
    });

    // The click listener is attached only when the button is shown, so in car mode the hidden
    // button has no handler.
    if (CarModeHelper.isVanagonMode(getContext())) {
      // Disable the switch off button in CarMode.
      switchOffButton.setVisibility(View.GONE);
    } else {
      switchOffButton.setVisibility(View.VISIBLE);
      switchOffButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          AnalyticsHelper.logEventWithText("MAIN_MENU_CLICK", "VAUE",
              "SWITCH_OFF");
          // Flushing before StopWaze sends the event just logged before the native side is
          // stopped.
          AnalyticsHelper.flushAnalytics();
          NativeManager.getInstance().StopWaze();
        }
      });
    }

    TextView debugView = (TextView) findViewById(R.id.debugVersion);
    if (!isInEditMode() && NativeManager.getInstance().isDebug()) {
      debugView.setVisibility(View.VISIBLE);
      debugView.setText(NativeManager.getInstance().getCoreVersionAndServer());
    } else {
      debugView.setVisibility(View.GONE);
    }

    // From here on until the view leaves its window, onInboxChanged delivers mail counts to this
    // view.
    InboxNativeManager.getInstance().addDataListener(this);
    // Favorites and planned drives
    findViewById(R.id.btnFavorites).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        completeSearchTutorialStep();
        trackClick("FAVORITE");
        Intent intent = new Intent(getContext(), FavoritesActivity.class);
        // Favorites is started for a result with request code 1 on the main activity, so the
        // result goes there rather than to this view.
        AppService.getMainActivity().startActivityForResult(intent, 1);
        AppService.getMainActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.no_movement);
      }
    });
    findViewById(R.id.btnPlanned).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        completeSearchTutorialStep();
        trackClick("PLANNED");
        Intent intent = new Intent(getContext(), PlannedDriveListActivity.class);
        AppService.getMainActivity().startActivity(intent);
        AppService.getMainActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.no_movement);
      }
    });
  }

  /**
   * Sends the same event name and parameter key as the logEventWithText calls above, through the
   * AnalyticsEvent builder.
   */
  private void trackClick(String value) {
    AnalyticsEvent.create("MAIN_MENU_CLICK")
        .addParam("VAUE", value)
        .send();
  }

  public void refresh(){
    reload();
  }

  public void reload() {
    // The callback may come on any thread; post queues applyMyWazeData on this view's UI thread
    // before it touches any widget.
    MyWazeNativeManager.getInstance().getMyWazeData(new MyWazeNativeManager.MyWazeDataCallback() {
      @Override
      public void onMyWazeDataReceived(final MyWazeAccount account) {
        post(new Runnable() {
          @Override
          public void run() {
            applyMyWazeData(account);
          }
        });
      }
    });

    // Favorites and planned drives
    ((TextView) findViewById(R.id.lblMyPlaces)).setText(DisplayStrings.displayString(4393));
    ((TextView) findViewById(R.id.lblFavorites)).setText(DisplayStrings.displayString(4394));
    ((TextView) findViewById(R.id.lblPlanned)).setText(DisplayStrings.displayString(4395));

        // Sets the debug label the same way as setupViews, so a change in debug state shows up on
        // the next reload.
        TextView debugView = (TextView) findViewById(R.id.debugVersion);
        if (!isInEditMode() && NativeManager.getInstance().isDebug()) {
            debugView.setVisibility(View.VISIBLE);
            debugView.setText(NativeManager.getInstance().getCoreVersionAndServer());
        } else {
            debugView.setVisibility(View.GONE);
        }

  }

  /**
   * Chooses the name by priority: the guest string, then first and last name, then userName,
   * nickname and loginName. Example: firstName "Ana" and an empty lastName give "Ana " + "", which
   * trim turns into "Ana".
   */
  private void applyMyWazeData(MyWazeAccount account) {
    String previousName = nameText.getText().toString();

    nameText.setTextColor(getResources().getColor(R.color.BlueDeep));
    if (MyWazeNativeManager.getInstance().isGuestUserNTV()) {
      nameText.setText(NativeManager.getInstance().getLanguageString(3021));
    }
    else if ( !TextUtils.isEmpty(account.firstName) || !TextUtils.isEmpty(account.lastName)) {
      nameText.setText(((TextUtils.isEmpty(account.firstName) ? "" : account.firstName) + " "
          + (TextUtils.isEmpty(account.lastName) ? "" : account.lastName)).trim());
    } else if (!TextUtils.isEmpty(account.userName)) {
      nameText.setText(account.userName);
    } else if (!TextUtils.isEmpty(account.nickname)) {
      nameText.setText(account.nickname);
    } else if (!TextUtils.isEmpty(account.loginName)) {
      nameText.setText(account.loginName);
    } else {
      // No name available yet, try again shortly.
      postDelayed(new Runnable() {
        @Override public void run() {
          reload();
        }
      }, 500);
      // With the delayed reload above, a fresh data request is made every 500 ms for as long as
      // every name field is empty and the user is not a guest.
      nameText.setText("");
    }

    // Compares the shown text before and after this update: going from "" to "Ana" gives true.
    // Each update overwrites the flag, so a later update with the same name sets it back to false.
    nameChanged = !nameText.getText().toString().equals(previousName);

    updateCounts(account.unreadMessages, account.friendRequests);
    requestLayout();

    // The staff badge follows a boolean config value and is checked again on every data update.
    findViewById(R.id.staffUserIndicator).setVisibility(
        ConfigManager.getInstance().getConfigValueBool(347)
            ? View.VISIBLE : View.GONE);

    updateMood();
  }

  /**
   * Sends an analytics event only when a count differs from the stored one, then stores it.
   * Example: mail 3 and friends 0 hide the separator and the friend views and fill the mail text
   * from the plural format with 3. When both are above zero, each shows a bare number and the
   * separator appears. When neither is above zero, the whole container is hidden.
   */
  private void updateCounts(int mailCount, int friendsCount) {
    if (mailCount != messageCount) {
      AnalyticsEvent.create("MAIN_MENU_MESSAGES_UPDATED")
          .addParam("COUNT", mailCount)
          .send();
      messageCount = mailCount;
    }
    if (friendsCount != this.friendsCount) {
      AnalyticsEvent.create("MAIN_MENU_FRIENDS_UPDATED")
          .addParam("COUNT", friendsCount)
          .send();
      this.friendsCount = friendsCount;
    }

    if (mailCount > 0 || friendsCount > 0) {
      mailFriendsContainer.setVisibility(View.VISIBLE);

      if (mailCount > 0 && friendsCount > 0) {
        friendsText.setText(String.valueOf(friendsCount));
        friendsText.setVisibility(View.VISIBLE);
        friendsIcon.setVisibility(View.VISIBLE);

        mailText.setText(String.valueOf(mailCount));
        mailText.setVisibility(View.VISIBLE);
        mailIcon.setVisibility(View.VISIBLE);

        detailsSeparator.setVisibility(View.VISIBLE);

      } else {
        detailsSeparator.setVisibility(View.GONE);

        if (mailCount > 0) {
          mailText.setVisibility(View.VISIBLE);
          mailIcon.setVisibility(View.VISIBLE);
          // A count of exactly 1 uses a separate string with no number to format in.
          if (mailCount == 1) {
            mailText.setText(
                DisplayStrings.displayString(3760));
          } else {
            mailText.setText(String.format(
                DisplayStrings.displayString(3759),
                mailCount));
          }

          friendsText.setVisibility(View.GONE);
          friendsIcon.setVisibility(View.GONE);
        } else {
          friendsText.setVisibility(View.VISIBLE);
          friendsIcon.setVisibility(View.VISIBLE);
          if (friendsCount == 1) {
            friendsText.setText(
                DisplayStrings.displayString(3762));
          } else {
            friendsText.setText(String
                .format(DisplayStrings.displayString(3761),
                    friendsCount));
          }

          mailText.setVisibility(View.GONE);
          mailIcon.setVisibility(View.GONE);
        }
      }
    } else {
      mailFriendsContainer.setVisibility(View.GONE);
    }

    requestLayout();
  }

  /**
   * Being invisible replaces the mood picture with the invisible image. An addon resource id of 0
   * means there is no addon, so that image is hidden.
   */
  private void updateMood() {
    String mood;
    if (MyWazeNativeManager.getInstance().getInvisibleNTV()) {
      moodImage.setImageResource(R.drawable.invisible);
    } else {
      mood = MoodManager.getInstance().getWazerMood();
      Drawable moodDrawble = MoodManager.getBigMoodDrawble(getContext(), mood);
      moodImage.setImageDrawable(moodDrawble);
    }

    int moodAddonDrawble = MoodManager.getInstance().getBigAddonDrawble(getContext());
    if (moodAddonDrawble == 0) {
      moodAddonImage.setVisibility(View.GONE);
    } else {
      moodAddonImage.setVisibility(View.VISIBLE);
      moodAddonImage.setImageResource(moodAddonDrawble);
    }
  }

  /**
   * Reflects only the most recent applyMyWazeData call; it is false before the first one.
   */
  public boolean isNameChanged() {
    return nameChanged;
  }

  /**
   * Clears the flag without touching the name, so the next update that changes the name sets it
   * again.
   */
  public void resetNameChanged() {
    nameChanged = false;
  }

  // InboxNativeManager callback.
  @Override
  public void onInboxChanged(InboxMessage[] messages, int mailCount, int friendsCount, boolean b) {
    // Updates only the mail count; the stored friend count is passed back, so friend counts change
    // only through applyMyWazeData or setFriendsCount, and the messages array and flag are not
    // used.
    updateCounts(mailCount, this.friendsCount);
  }

  @Override
  protected void onDetachedFromWindow() {
    // Registration happens only in setupViews, so after removal here the view gets no more inbox
    // updates even if it is attached again.
    super.onDetachedFromWindow();
    // The view leaves its window only when its activity is destroyed.
    InboxNativeManager.getInstance().removeDataListener(this);
  }

  /**
   * Keeps the current message count and changes only the friend count, which still sends the
   * analytics event if the value differs.
   */
  public void setFriendsCount(int count) {
    updateCounts(messageCount, count);
  }

  /**
   * Every click handler except switch off calls this before doing anything else.
   */
  private void completeSearchTutorialStep() {
    TutorialOverlay.markCompleted(TutorialOverlay.TutorialStep.Search);
  }

  private TextView nameText;
  private ImageButton settingsButton;
  private ImageButton switchOffButton;
  private ImageView moodImage;
  private ImageView moodAddonImage;
  private WazeTextView mailText;
  private WazeTextView friendsText;
  private FrameLayout detailsContainer;
  private LinearLayout mailFriendsContainer;
  private View detailsSeparator;
  private ImageView mailIcon;
  private ImageView friendsIcon;
  // Whether the last data update changed the displayed name.
  private boolean nameChanged;

  /**
   * Both counts start at 0, so a first nonzero count sends an analytics event and a first zero
   * count sends none.
   */
  private int messageCount = 0;
  private int friendsCount = 0;
}
