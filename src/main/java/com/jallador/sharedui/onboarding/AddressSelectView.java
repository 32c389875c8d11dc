/*
 * Lets the user enter one address (home, work or school) or both home and work, and shows
 * different icons, titles and hints in each case. A single layout has a primary address row, a
 * second row that is hidden until Double mode, and a school switch. setMode picks the texts and,
 * for Work or School, calls dataProvider.removeAt. Row clicks ask dataProvider.searchAddress for
 * an index, and setAddress writes the result back and unlocks next. The set, prepopulated and
 * edited flags only drive the hint text and the analytics events.
 */
package com.jallador.sharedui.onboarding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallador.sharedui.ConfigKeys.ConfigKey;
import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.R;
import com.jallador.sharedui.UiAnalytics;
import com.jallador.sharedui.UiAnalytics.EventBuilder;
import com.jallador.sharedui.views.SwitchView;

/**
 * A view that enables the user to choose whether they want to set their home location, work
 * location, or both. Depending on which choice the user makes, they'll be shown different labels
 * and icons.
 *
 */
public class AddressSelectView extends OnboardingStepView {

  /**
   * The primary row holds the only address in Home, Work and School modes, with its icon swapped
   * per mode. In Double mode it holds home.
   */
  private ViewGroup homeContainer;
  private ViewGroup workContainer;
  private ViewGroup schoolContainer;

  private ImageView homeIcon;
  private ImageView workIcon;

  private TextView homeAddressLabel;
  private TextView workAddressLabel;
  private TextView titleLabel;
  private TextView detailsLabel;
  private TextView schoolLabel;

  private SwitchView schoolSwitch;

  /**
   * Null until setMode runs for the first time.
   */
  private Mode mode;
  /**
   * Each flag becomes true once setAddress stores a non-null address for that row. setMode then
   * keeps the address instead of overwriting it with a hint.
   */
  private boolean homeSet, workSet;
  /**
   * Set by animateIn. Addresses that arrive before it are counted as prepopulated.
   */
  private boolean stepDone;
  /**
   * Edited becomes true when the user taps a row. Together with prepopulated it gives the NEW,
   * SAME or CHANGED status in getClickAnalytics.
   */
  private boolean homePrepopulated, workPrepopulated, homeEdited, workEdited;

  /**
   * Assigned only by the two-argument constructor. It chooses between the destination-or-work hint
   * and the plain work hint in setMode.
   */
  private boolean destinationOrWork;

  public enum Mode {
    Home,
    Work,
    School,
    Double,
  }

  /**
   * The flag is assigned after this(...) returns, so initViews always sees false. Only later
   * setMode calls use the passed value.
   */
  public AddressSelectView(Context context, boolean destinationOrWork) {
    this(context, null);
    this.destinationOrWork = destinationOrWork;
  }

  public AddressSelectView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AddressSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    initViews();
  }

  private void initViews() {
    View view = LayoutInflater.from(getContext()).inflate(R.layout.onboarding_address_select_view,
                                                          null);

    titleLabel = (TextView) view.findViewById(R.id.lblTitle);
    detailsLabel = (TextView) view.findViewById(R.id.lblDetails);

    homeContainer = (ViewGroup) view.findViewById(R.id.addressContainer);
    homeIcon = (ImageView) view.findViewById(R.id.imgAddressType);
    homeAddressLabel = (TextView) view.findViewById(R.id.lblAddress);

    workContainer = (ViewGroup) view.findViewById(R.id.addressContainer2);
    workIcon = (ImageView) view.findViewById(R.id.imgAddressType2);
    workAddressLabel = (TextView) view.findViewById(R.id.lblAddress2);
    // Stays hidden until setMode(Double) shows it.
    workContainer.setVisibility(GONE);

    schoolContainer = (ViewGroup) view.findViewById(R.id.schoolSwitchContainer);
    schoolLabel = (TextView) view.findViewById(R.id.lblSchoolSwitch);
    schoolSwitch = (SwitchView) view.findViewById(R.id.schoolSwitch);

    titleLabel.setText(Localizer.getInstance().getString(R.string.CUI_ONBOARDING_SELECT_ADDRESS_TITLE));
    schoolLabel.setText(Localizer.getInstance().getString(R.string.CUI_ONBOARDING_SELECT_ADDRESS_SCHOOL_CB_TITLE));

    schoolContainer.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // The switch is toggled first, so the mode comes from its new state: checked gives School
        // and unchecked gives Work.
        schoolSwitch.toggle();

        setMode(schoolSwitch.isChecked() ? Mode.School : Mode.Work);
        // The listener is told only after setMode has already swapped the texts and called
        // removeAt.
        listener.onStepShown(AddressSelectView.this);
        listener.setIsSchool(schoolSwitch.isChecked());

        // getClickAnalytics reads the new mode and switch state, so the event describes the choice
        // just made.
        getClickAnalytics().putElement(UiAnalytics.EventParam.ACTION,
                                       UiAnalytics.UiElement.STUDENT).send();
      }
    });

    homeContainer.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Maps the mode to a search index. Home and Double give 0, Work gives 1 and School gives
        // 2. The work row also passes 1, so in Double mode home is 0 and work is 1.
        int index = 0;
        switch (mode) {
          case Work:
            index = 1;
            break;
          case School:
            index = 2;
            break;
          case Home:
          case Double:
          default:
            break;
        }
        // Marked before the search, so a prepopulated address reports CHANGED even if the search
        // returns nothing new.
        homeEdited = true;
        dataProvider.searchAddress(index);

        // In Double mode this row is specifically home, so it reports SEARCH_HOME. Any other mode
        // reports SEARCH.
        getClickAnalytics().putElement(UiAnalytics.EventParam.ACTION,
                                       mode != Mode.Double ? UiAnalytics.UiElement.SEARCH
                                                           : UiAnalytics.UiElement.SEARCH_HOME)
            .send();
      }
    });

    workContainer.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        workEdited = true;
        dataProvider.searchAddress(1);

        getClickAnalytics().putElement(UiAnalytics.EventParam.ACTION,
                                       UiAnalytics.UiElement.SEARCH_WORK).send();
      }
    });

    addView(view);
  }

  /**
   * Sets the given address on the appropriate label. If {@code mode} is {@link Mode#Double},
   * either the home or work label (based on {@code isHome}) will be set with the given address
   * and will give the appropriate {@code homeSet} and {@code workSet} values. Otherwise, the
   * value of {@code isHome} is ignored and the home label is always set.
   *
   * @param address The address to set
   * @param isHome  The label to set the address on if the mode is {@link Mode#Double}
   */
  public void setAddress(String address, boolean isHome) {
    // A null address is ignored: no label, flag or next state changes.
    if (address != null) {
      // In single-address modes any address goes to the home row and enables next at once.
      if (mode != Mode.Double) {
        homeAddressLabel.setTextColor(getResources().getColor(R.color.DarkBlue));
        homeAddressLabel.setText(address);
        homeSet = true;

        setAllowNext(true);
        // An address only counts as prepopulated if it arrives before animateIn.
        if (!stepDone) {
          homePrepopulated = true;
        }

      } else {
        if (isHome) {
          homeAddressLabel.setTextColor(getResources().getColor(R.color.DarkBlue));
          homeAddressLabel.setText(address);

          homeSet = true;
          if (!stepDone) {
            homePrepopulated = true;
          }
        } else {
          workAddressLabel.setTextColor(getResources().getColor(R.color.DarkBlue));
          workAddressLabel.setText(address);

          workSet = true;
          if (!stepDone) {
            workPrepopulated = true;
          }
        }

        // In Double mode next is enabled only after both rows have been filled. For example, a
        // home address alone leaves next disabled until a work address arrives. Nothing here sets
        // it back to false.
        if (homeSet && workSet) {
          setAllowNext(true);
        }
      }
    }
  }

  /**
   * Sets the mode of this view to the given {@link Mode}. Depending on the mode, different
   * labels, icons and hints will be shown.
   * <p/>
   * If the mode is {@link Mode#Double}, both the home and work labels will be
   * shown. Otherwise, just the home label will be available.
   *
   * @param mode The mode to set
   */
  public void setMode(Mode mode) {
    this.mode = mode;

    switch (this.mode) {
      case Double:
        // Double mode shows the second row and hides the school switch.
        workContainer.setVisibility(VISIBLE);
        schoolContainer.setVisibility(GONE);

        homeIcon.setImageResource(R.drawable.home);
        workIcon.setImageResource(R.drawable.work);

        titleLabel.setText(
            Localizer.getInstance().getString(R.string.CUI_ONBOARDING_SELECT_ADDRESS_TITLE_BOTH));
        detailsLabel.setText(Localizer.getInstance().getString(R.string.CUI_ONBOARDING_SELECT_ADDRESS_BOTH_SUBTITLE));

        if (!homeSet) {
          homeAddressLabel.setText(Localizer.getInstance().getString(R.string.CUI_ONBOARDING_SELECT_ADDRESS_HOME_HINT));
        }
        if (!workSet) {
          workAddressLabel.setText(destinationOrWork ? Localizer.getInstance().getString(R.string.CUI_ONBOARDING_SELECT_ADDRESS_DESTINATION_OR_WORK_HINT)
                                                     : Localizer.getInstance().getString(R.string.CUI_ONBOARDING_SELECT_ADDRESS_WORK_HINT));
        }
        break;
      case Home:
        homeIcon.setImageResource(R.drawable.home);

        schoolContainer.setVisibility(GONE);

        titleLabel.setText(Localizer.getInstance().getString(R.string.CUI_ONBOARDING_SELECT_ADDRESS_TITLE_HOME));
        detailsLabel.setText(Localizer.getInstance().getString(R.string.CUI_ONBOARDING_SELECT_ADDRESS_HOME_SUBTITLE));

        if (!homeSet) {
          homeAddressLabel.setText(Localizer.getInstance().getString(R.string.CUI_ONBOARDING_SELECT_ADDRESS_HOME_HINT));
        }
        break;
      case Work:
        // Work mode reuses the home row, with the work icon and work texts.
        homeIcon.setImageResource(R.drawable.work);

        // Whether the school switch shows comes from the configuration, not from the mode.
        updateSchoolVisibility();
        // Work mode removes the provider's item 0, and School mode below removes item 1.
        dataProvider.removeAt(0);

        titleLabel.setText(Localizer.getInstance().getString(R.string.CUI_ONBOARDING_SELECT_ADDRESS_TITLE_WORK));
        detailsLabel.setText(Localizer.getInstance().getString(R.string.CUI_ONBOARDING_SELECT_ADDRESS_WORK_SUBTITLE));
        if (!homeSet) {
          homeAddressLabel.setText(destinationOrWork ? Localizer.getInstance().getString(R.string.CUI_ONBOARDING_SELECT_ADDRESS_DESTINATION_OR_WORK_HINT)
                                                     : Localizer.getInstance().getString(R.string.CUI_ONBOARDING_SELECT_ADDRESS_WORK_HINT));
        }
        break;
      case School:
        homeIcon.setImageResource(R.drawable.school);

        updateSchoolVisibility();
        dataProvider.removeAt(1);

        titleLabel.setText(Localizer.getInstance().getString(R.string.CUI_ONBOARDING_SELECT_ADDRESS_TITLE_SCHOOL));
        detailsLabel
            .setText(Localizer.getInstance().getString(R.string.CUI_ONBOARDING_SELECT_ADDRESS_SCHOOL_SUBTITLE));

        if (!homeSet) {
          homeAddressLabel.setText(Localizer.getInstance().getString(R.string.CUI_ONBOARDING_SELECT_ADDRESS_SCHOOL_HINT));
        }
        break;
    }

    // Called after every mode change, whichever branch ran.
    listener.onAllowNextChanged();
  }

  /**
   * The event name depends on the mode: one for Double, one for Home, and a shared one for any
   * other mode. The status is NEW if the address was not prepopulated, SAME if it was prepopulated
   * and not tapped, and CHANGED if it was prepopulated and then tapped. For example, an address
   * set before animateIn and then tapped gives CHANGED.
   */
  @Override
  public EventBuilder getClickAnalytics() {
    EventBuilder builder;
    if (mode == Mode.Double){
      builder = EventBuilder.of(UiAnalytics.EventName.RW_OB_SET_HOME_AND_WORK_CLICKED);
    } else if(mode == Mode.Home){
      builder = EventBuilder.of(UiAnalytics.EventName.RW_OB_SET_HOME_CLICKED);
    } else {
      builder = EventBuilder.of(UiAnalytics.EventName.RW_OB_SET_WORK_SCHOOL_CLICKED);
    }
    builder.putElement(UiAnalytics.EventParam.STUDENT,
            schoolSwitch.isChecked() ? UiAnalytics.UiElement.TRUE
                    : UiAnalytics.UiElement.FALSE);
    // Single-address modes report only the home flags, because the one address always lives in the
    // home row.
    if (mode != Mode.Double){
      builder.putElement(UiAnalytics.EventParam.PREPOPULATED, homePrepopulated ? UiAnalytics.UiElement.TRUE : UiAnalytics.UiElement.FALSE);
      if (!homePrepopulated) {
        builder.put(UiAnalytics.EventParam.ADDRESS_STATUS, "NEW");
      } else if (homePrepopulated && !homeEdited) {
        builder.put(UiAnalytics.EventParam.ADDRESS_STATUS, "SAME");
      } else {
        builder.put(UiAnalytics.EventParam.ADDRESS_STATUS, "CHANGED");
      }
    } else {
      builder
              .putElement(UiAnalytics.EventParam.PREPOPULATED_HOME,
                      homePrepopulated ? UiAnalytics.UiElement.TRUE : UiAnalytics.UiElement.FALSE);
      builder
              .putElement(UiAnalytics.EventParam.PREPOPULATED_WORK,
                      workPrepopulated ? UiAnalytics.UiElement.TRUE : UiAnalytics.UiElement.FALSE);
      if (!homePrepopulated) {
        builder.put(UiAnalytics.EventParam.ADDRESS_STATUS_HOME, "NEW");
      } else if (homePrepopulated && !homeEdited) {
        builder.put(UiAnalytics.EventParam.ADDRESS_STATUS_HOME, "SAME");
      } else {
        builder.put(UiAnalytics.EventParam.ADDRESS_STATUS_HOME, "CHANGED");
      }

      if (!workPrepopulated) {
        builder.put(UiAnalytics.EventParam.ADDRESS_STATUS_WORK, "NEW");
      } else if (workPrepopulated && !workEdited) {
        builder.put(UiAnalytics.EventParam.ADDRESS_STATUS_WORK, "SAME");
      } else {
        builder.put(UiAnalytics.EventParam.ADDRESS_STATUS_WORK, "CHANGED");
      }
    }
    return builder;
  }

  @Override
  public EventBuilder getShownAnalytics() {
    // Uses the same mode-to-event mapping as getClickAnalytics. It carries only the prepopulated
    // flags and no address status.
    return mode == Mode.Double ? EventBuilder.of(UiAnalytics.EventName.RW_OB_SET_HOME_AND_WORK_SHOWN).putElement(UiAnalytics.EventParam.PREPOPULATED_HOME, homePrepopulated ? UiAnalytics.UiElement.TRUE : UiAnalytics.UiElement.FALSE)
        .putElement(UiAnalytics.EventParam.PREPOPULATED_WORK, workPrepopulated ? UiAnalytics.UiElement.TRUE : UiAnalytics.UiElement.FALSE) : mode == Mode.Home ? EventBuilder.of(UiAnalytics.EventName.RW_OB_SET_HOME_SHOWN).putElement(UiAnalytics.EventParam.PREPOPULATED, homePrepopulated ? UiAnalytics.UiElement.TRUE : UiAnalytics.UiElement.FALSE) : EventBuilder.of(UiAnalytics.EventName.RW_OB_SET_WORK_SCHOOL_SHOWN).putElement(UiAnalytics.EventParam.PREPOPULATED, homePrepopulated ? UiAnalytics.UiElement.TRUE : UiAnalytics.UiElement.FALSE);
  }

  private void updateSchoolVisibility() {
    // A configuration value decides whether the student option appears in Work and School modes.
    boolean showStudent =
        Localizer.getInstance().getConfig(ConfigKey.CONFIG_VALUE_CARPOOL_OB_SHOW_STUDENT_OPTION);
    schoolContainer.setVisibility(showStudent ? VISIBLE : GONE);
  }

  @Override
  public String getNextTitle() {
    return Localizer.getInstance().getString(R.string.CUI_ONBOARDING_NEXT);
  }

  @Override
  public void animateIn(int direction) {
    // Any setAddress call after this no longer marks an address as prepopulated.
    stepDone = true;
    // The work row is always passed to the animation, even in modes where it is hidden.
    animateViews(new View[]{titleLabel, homeContainer, workContainer, schoolContainer}, direction);
  }

  @Override
  public int getViewIconId() {
    int resId = 0;
    // Each mode maps to its own illustration: route for Double, and home, work or school for the
    // single modes.
    switch (mode) {
      case Double:
        resId = R.drawable.illustration_route;
        break;
      case Home:
        resId = R.drawable.illustration_home_address;
        break;
      case Work:
        resId = R.drawable.illustration_work_address;
        break;
      case School:
        resId = R.drawable.illustration_school_address;
        break;
    }
    return resId;
  }
}
