/*
 * Shows a full-screen overlay on top of an activity's content: a three-page swipeable carpool
 * gallery with a page indicator, an underlined skip label and a join button. show() builds the
 * view and fades it in. The constructor's initViews() wires the pager, the adapter and the
 * listeners, registers the view for activity events and on the back stack, sends analytics and
 * increments config value 185. Back, skip and join all end in dismiss(), which fades the view out,
 * then detaches it and unregisters it. Orientation changes reapply the page margins and rebind the
 * adapter while keeping the current page.
 */
package com.jallador.carpool;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallador.AppService;
import com.jallador.ConfigManager;
import com.jallador.Logger;
import com.jallador.MainActivity;
import com.jallador.R;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.ui.BackHandler;
import com.jallador.sharedui.animation.ViewAnimations;
import com.jallador.strings.DisplayStrings;
import com.jallador.utils.DisplayUtils;
import com.jallador.view.pages.LinePageIndicator;
import com.jallador.view.text.WazeTextView;

import java.util.Locale;

public class CarpoolLearnMoreView extends FrameLayout implements MainActivity.ActivityEventListener {
  public interface OnJoinListener {
    void onClick();
  }

  /**
   * Set by the first dismiss() call and never cleared, so repeated back, skip or join taps start
   * only one fade-out and removal.
   */
  private boolean dismissing;
  private ViewPager pager;
  private PagerAdapter adapter;
  private LinePageIndicator indicator;
  private TextView skipLabel;
  private OnJoinListener joinListener;

  /**
   * Added to the app back stack at the end of initViews and cancelled in dismiss, so later back
   * presses no longer reach this view.
   */
  private BackHandler backHandler = new BackHandler() {
    @Override
    protected void onBack() {   
      AnalyticsEvent.create("RW_LEARN_MORE_BUTTON_CLICKED")
                    .addParam("ACTION", "BACK")
                    .send();
      dismiss();
    }
  };

  public CarpoolLearnMoreView(Context context, OnJoinListener listener) {
    this(context, listener, null);
  }

  public CarpoolLearnMoreView(Context context, OnJoinListener listener, AttributeSet attrs) {
    this(context, listener, attrs, 0);
  }

  public CarpoolLearnMoreView(Context context, OnJoinListener listener, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.joinListener = listener;
    initViews();
  }

  /**
   * The view starts transparent and animates to alpha 1. It fills the screen through both its own
   * layout params and the params passed to addContentView.
   */
  public static CarpoolLearnMoreView show(Activity activity, OnJoinListener listener) {
    CarpoolLearnMoreView view = new CarpoolLearnMoreView(activity, listener);
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    view.setLayoutParams(params);
    view.setAlpha(0);
    ViewAnimations.defaultAnimate(view).alpha(1);
    activity.addContentView(view, params);
    return view;
  }

  /**
   * Can be called more than once; only the first call cancels the back handler and animates.
   */
  public void dismiss() {
    if (!dismissing) {
      dismissing = true;
      backHandler.cancel();

      ViewAnimations
        .defaultAnimate(CarpoolLearnMoreView.this)
        .alpha(0)
        .setListener(ViewAnimations.runOnEnd(new Runnable() {
          @Override
          public void run() {            
            // Runs only when the fade to alpha 0 ends, so the view stays on screen during the
            // animation. It then removes itself from its parent and stops receiving activity
            // events.
            ViewGroup parent = (ViewGroup)getParent();
            parent.removeView(CarpoolLearnMoreView.this);  
            MainActivity activity = AppService.getMainActivity();
            if (activity != null) {
              activity.removeActivityEventListener(CarpoolLearnMoreView.this); 
            }
          }
        }));
    }
  }

  private void initViews() {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    // Inflated with a null root, so the layout's root params are not applied; addView at the end
    // gives the view FrameLayout defaults.
    View view = inflater.inflate(R.layout.carpool_learn_gallery, null);
    
    // Consume clicks on the gallery so they don't reach the views below
    view.setOnClickListener(new OnClickListener() {     
      @Override
      public void onClick(View v) {             
      }
    });
    
    pager = (ViewPager)view.findViewById(R.id.galleryCarpoolPager);    
    if (adapter != null) {
      pager.setAdapter(null);
    }
    
    skipLabel = (TextView)view.findViewById(R.id.lblSkip);
    String label = DisplayStrings.displayString(5007);
    // Wrapping the text in u tags and parsing it as HTML underlines the label. Locale.US keeps the
    // formatting independent of the device locale.
    skipLabel.setText(Html.fromHtml(String.format(Locale.US, "<u>%s</u>", label)));
    skipLabel.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        AnalyticsEvent.create("RW_LEARN_MORE_BUTTON_CLICKED")
                      .addParam("ACTION", "SKIP")
                      .send();
        dismiss();
      }
    });
    
    indicator = (LinePageIndicator)view.findViewById(R.id.galleryCarpoolIndicator);
    pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {}
      @Override
      public void onPageScrollStateChanged(int state) {}
      @Override
      public void onPageScrolled(int position, float fraction, int px) {
        AnalyticsEvent.create("RW_LEARN_MORE_BUTTON_CLICKED")
                      .addParam("ACTION", "SWIPE")
                      .addParam("SLIDE", position)
                      .send();
        // Called repeatedly while a page moves, so one SWIPE event is sent per callback. The same
        // progress is then forwarded to the indicator so its line follows the pager.
        indicator.onPageScrolled(position, fraction, px); 
      }
    });
    pager.setOverScrollMode(View.OVER_SCROLL_NEVER);
    
    adapter = new PagerAdapter()
    {
      @Override
      public int getCount()
      {
        // The page count is fixed; instantiateItem fills positions 0 to 2 with image, title and
        // body.
        return 3;
      }

      @Override
      public boolean isViewFromObject(View view, Object object)
      {
        // Each page's key is its own root view, because instantiateItem returns the inflated view.
        return view == object;
      }

      @Override
      public Object instantiateItem(ViewGroup container, int position)
      {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        // The view is inflated with attachToRoot false and added to the container by hand just
        // before it is returned.
        View view = inflater.inflate(R.layout.carpool_learn_pager_item, container, false);
        ImageView image = (ImageView)view.findViewById(R.id.learnImg);
        WazeTextView title = (WazeTextView)view.findViewById(R.id.learnTitle);
        WazeTextView body = (WazeTextView)view.findViewById(R.id.learnText);

        if (position == 0)
        {
          image.setImageResource(R.drawable.carpool_cards_commute);
          title.setText(DisplayStrings.displayString(4423));
          body.setText(DisplayStrings.displayString(4424));
        }
        else if (position == 1)
        {
          image.setImageResource(R.drawable.carpool_cards_accept_or_not);
          title.setText(DisplayStrings.displayString(4426));
          body.setText(DisplayStrings.displayString(4427));
        }
        else if (position == 2)
        {
          image.setImageResource(R.drawable.carpool_cards_cash_for_gas);
          title.setText(DisplayStrings.displayString(4428));
          body.setText(DisplayStrings.displayString(4429));
        }
        else
        {
          // Any other position is logged, but an unfilled page is still added and returned.
          Logger.error("CarpoolLearnMoreGallery: Requested Learn more position that does not exist! pos = " + position);
        }   

        container.addView(view);
        return view;
      }

      @Override
      public void destroyItem(ViewGroup container, int position, Object object)
      {
        container.removeView((View)object);
      }
    };
    pager.setAdapter(adapter);
    // The first margins come from the app's current orientation; onOrientationChanged updates them
    // later.
    setMargins(AppService.getAppContext().getResources().getConfiguration().orientation);
    
    // With three pages, a limit of 2 keeps every page alive. For example, while on page 0, pages 1
    // and 2 both stay built.
    pager.setOffscreenPageLimit(2);
    
    indicator.setVisibility(View.VISIBLE);
    indicator.setViewPager(pager);
    
    adapter.notifyDataSetChanged();
    pager.setCurrentItem(0);
    
    
    // Paired with removeActivityEventListener in dismiss; without an activity, orientation changes
    // never reach this view.
    MainActivity activity = AppService.getMainActivity();
    if (activity != null) {
      activity.addActivityEventListener(this);
    }
    
    WazeTextView joinButtonLabel = (WazeTextView)view.findViewById(R.id.learnButtonText);
    joinButtonLabel.setText(DisplayStrings.displayString(4425));
    view.findViewById(R.id.learnButton).setOnClickListener(new OnClickListener() {      
      @Override
      public void onClick(View v) {
        AnalyticsEvent.create("RW_LEARN_MORE_BUTTON_CLICKED")
                      .addParam("ACTION", "JOIN_RW")
                      .send();
        // The listener is optional; when present, it runs before the fade-out starts.
        if (joinListener != null) {
          joinListener.onClick();
        }
        dismiss();
      }
    });    
            
    addView(view);
    
    AnalyticsEvent.create("RW_LEARN_MORE_SHOWN").send();
    
    // Each time the view is built, the stored int for config 185 is read and written back plus
    // one.
    int learnMoreCount = ConfigManager.getInstance().getConfigValueInt(185);
    ConfigManager.getInstance().setConfigValueInt(185, learnMoreCount + 1);
    
    AppService.getBackStackHost().addBackStackItem(backHandler);
  }
     
  private void setMargins(int orientation) {
    // Negative page margins pull neighbouring pages over the current one: 160 dp in landscape and
    // 120 dp in any other orientation, converted to pixels.
    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
      // set landscape margins
      pager.setPageMargin(DisplayUtils.dpToPx(-160));
    } else {
      // set portrait margins
      pager.setPageMargin(DisplayUtils.dpToPx(-120));
    }
  }

  @Override
  public void onOrientationChanged(int orientation) {
    setMargins(orientation);
    adapter.notifyDataSetChanged();
    int currentPage = pager.getCurrentItem();
    pager.setAdapter(adapter);
    pager.setCurrentItem(currentPage);
  }
 
}
