/*
 * Activity showing the user's friends list with a search bar, an empty-state panel with a Facebook
 * connect button, and a loading popup. onCreate finds the views, registers itself as listener for
 * the search bar and the recycler, fills in the texts and starts loading friends. The recycler
 * then calls back showNoFriendsView, showFriendsList, setLoadingVisible and confirmExit to switch
 * between states, while search text is passed to the recycler's filter. Any result returned from
 * another activity reloads the friends.
 */
package com.jallador;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.TextView;

import com.jallador.analytics.AnalyticsEvent;
import com.jallador.analytics.AnalyticsHelper;
import com.jallador.ui.BaseActivity;
import com.jallador.menus.SideMenuSearchBar;
import com.jallador.mywaze.MyWazeNativeManager;
import com.jallador.sharedui.animation.ViewAnimations;
import com.jallador.social.FriendsSideMenuRecycler;
import com.jallador.social.login.FacebookLoginManager;
import com.jallador.strings.DisplayStrings;
import com.jallador.view.title.TitleBar;

public class FriendsActivity extends BaseActivity implements SideMenuSearchBar.SearchBarActionListener,
        FriendsSideMenuRecycler.FriendsMenuListener {
    /**
     * Set to true by openSearch and to false by onSearchClosed.
     */
    private boolean searchActive;
    private View noFriendsContainer;
    private FriendsSideMenuRecycler friendsRecycler;
    private SideMenuSearchBar searchBar;
    private ViewGroup connectFacebookContainer;
    private ViewGroup loadingPopup;
    /**
     * True while the hide animation runs, so a show request during that time still restarts the
     * pop-in even though the popup is still VISIBLE.
     */
    private boolean loadingHiding;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friends_menu);
        ((TitleBar)findViewById(R.id.friendsTitle)).init(this,
                NativeManager.getInstance().getLanguageString(3027));
        noFriendsContainer = findViewById(R.id.noFriendsContainer);
        friendsRecycler = ((FriendsSideMenuRecycler)findViewById(R.id.friendsRecycler));
        searchBar = ((SideMenuSearchBar)findViewById(R.id.friendsSearchBar));
        final ViewGroup btnBackToTop = (ViewGroup) findViewById(R.id.backToTop);
        searchBar.setSpeechButtonVisibility(false);
        searchBar.setSearchBarActionListener(this);
        // Starts collapsed; it expands only when tapped, through openSearch.
        searchBar.collapse();
        friendsRecycler.setListener(this);
        friendsRecycler.setBackToTopContainer(btnBackToTop);
        connectFacebookContainer = ((ViewGroup) findViewById(R.id.btnConnectWithFacebook));
        loadingPopup = ((ViewGroup) findViewById(R.id.loadingPopup));
        connectFacebookContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	AnalyticsHelper.logEventWithText("FACEBOOK_CONNECT_CLICK", "VAUE", "SETTINGS_SCREEN");
                FacebookLoginManager.connect("FRIENDS_SCREEN");
            }
        });
        
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearch();
            }
        });
        
        // Texts are filled before loadFriends, so they are already set if the recycler calls back
        // into showNoFriendsView or showFriendsList.
        refreshEmptyState();
        friendsRecycler.loadFriends();
        
        AnalyticsEvent.create("FRIENDS_MENU_SHOWN").send();
    }
    
    /**
     * Chooses the empty-state texts by the feature check with argument 730: when it is true, the
     * connect button is hidden; otherwise the button label depends on whether the user is logged
     * in. It also reapplies the search hint, the back-to-top label and the recycler's language,
     * and runs on each empty or list state change, so the labels follow login changes.
     */
    private void refreshEmptyState() {
        final NativeManager nativeManager = NativeManager.getInstance();
        final TextView noFriendsText = (TextView) findViewById(R.id.noFriendsText);
        final TextView noFriendsConnectText = (TextView) findViewById(R.id.noFriendsConnectText);
        final TextView connectFacebookText = (TextView) findViewById(R.id.btnConnectWithFacebookText);
        if (MyWazeNativeManager.getInstance().getFacebookFeatureEnabled(730)) {
            noFriendsText.setText(DisplayStrings.displayString(3032));
            noFriendsConnectText.setText(DisplayStrings.displayString(3033));
            connectFacebookContainer.setVisibility(View.GONE);
        } else {
            noFriendsText.setText(DisplayStrings.displayString(3028));
            noFriendsConnectText.setText(DisplayStrings.displayString(3029));
            if (FacebookLoginManager.getInstance().isLoggedIn()) {
                connectFacebookText.setText(DisplayStrings.displayString(3031));
            } else {
                connectFacebookText.setText(DisplayStrings.displayString(3030));
            }
        }
        searchBar.setHint(nativeManager.getLanguageString(3034));        
        ((TextView)findViewById(R.id.backToTopText))
                .setText(nativeManager.getLanguageString(3018));
        friendsRecycler.updateLanguage();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        
        // Hides the keyboard so it does not stay up once the activity leaves the foreground.
        searchBar.hideKeyboard();
    }
    
    @Override
    public void onSearchClosed() {
    	searchActive = false;
    	
        // Closing animates the bar shut, collapses it, empties the term and clears the filter, so
        // the full list comes back.
        searchBar.animateClose(300L, ViewAnimations.interpolator);
        searchBar.collapse();
        searchBar.clearSearchTerm();
        friendsRecycler.clearFilter();        
    }
    
    @Override
    public void onSearchCleared() {
    }
    
    @Override
    public void onSearchTextChanged(String text) {
        // Called on each text change, so the list is re-filtered on every keystroke.
        friendsRecycler.filter(text);
    }
    
    @Override
    public void onSideMenuHidden() {
    }
    
    @Override
    public void onSideMenuShown() {
    }
    
    @Override
    public void showNoFriendsView() {
        refreshEmptyState();
        searchBar.setVisibility(View.GONE);
        friendsRecycler.setVisibility(View.GONE);
        // showFriendsList slides this view out by its width; resetting translationX brings it back
        // on screen before it is shown again.
        noFriendsContainer.setTranslationX(0);
        noFriendsContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void confirmExit() {
        // Confirmation dialog; only its button callback sets RESULT_OK and finishes the activity.
        MsgBox.openMessageBoxWithCallback(DisplayStrings.displayString(649),
                DisplayStrings.displayString(482),
        		false,
    	        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(RESULT_OK); 
                        finish();
                    }
                }
            );
    }
    

    @Override
    public void showFriendsList() {
        refreshEmptyState();
        // Only acts when the list is hidden, i.e. after showNoFriendsView, so repeated calls do
        // not restart the slide-out.
        if (friendsRecycler.getVisibility() == View.GONE) {
            friendsRecycler.setVisibility(View.VISIBLE);
            searchBar.setVisibility(View.VISIBLE);
            // Slide the empty-state view out and hide it when the animation ends
            final ViewPropertyAnimator anim = ViewAnimations.defaultAnimate(noFriendsContainer)
                    .translationX(noFriendsContainer.getMeasuredWidth());
            anim.setListener(ViewAnimations.hideOnEnd(noFriendsContainer));
        }        
    }
    
    @Override
    public void setLoadingVisible(boolean loadingVisible) {
        // Shows when the popup is not visible or is mid-hide. The running animation and its
        // listener are cleared first, so the hide-on-end listener cannot set the popup GONE after
        // it has been shown again. Scale and alpha then restart from 0 and grow to 1.
        if (loadingVisible && (loadingPopup.getVisibility() != View.VISIBLE || loadingHiding)) {
            loadingHiding = false;
            loadingPopup.animate().setListener(null).cancel();
            loadingPopup.setVisibility(View.VISIBLE);
            loadingPopup.setScaleX(0);
            loadingPopup.setScaleY(0);
            loadingPopup.setAlpha(0);
            ViewAnimations.defaultAnimate(loadingPopup).scaleX(1).scaleY(1).alpha(1).setListener(null);
        } else if (!loadingVisible && loadingPopup.getVisibility() == View.VISIBLE) {
            // Each false call while VISIBLE restarts the shrink, and the popup is hidden only when
            // the animation ends.
            loadingHiding = true;
            ViewAnimations.defaultAnimate(loadingPopup).scaleX(0).scaleY(0).alpha(0)
            .setListener(ViewAnimations.hideOnEnd(loadingPopup));
        }
    }

    /**
     * Opens the bar with a 300 ms animation and moves focus to the search field.
     */
    public void openSearch() {
    	searchActive = true;
        searchBar.animateOpen(300L, ViewAnimations.interpolator);
        searchBar.requestSearchFocus(false);
    }
    
    @Override
    public void closeSearch() {
        searchBar.hideKeyboard();
    }
    
    @Override
    public String getSearchTerm() {
        return searchBar.getSearchTerm();
    }
    
    @Override
    public int getSearchType() {
        return 0;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for any request or result code, so the list is current after returning from any
        // activity this one started.
        friendsRecycler.loadFriends();
    }
}
