/*
 * Shows the inbox message list (InboxRecycler) with a bottom action bar for the current selection.
 * The recycler drives the activity through its Listener callbacks showBottomBar, hideBottomBar and
 * resetBadge, while the bar's buttons select or unselect all, delete the selection or mark it
 * read. The select-all icon and label are refreshed from the recycler's isAllSelected state, often
 * 350 ms after an action. Messages are loaded only after every view and listener is wired up.
 */
package com.jallador;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallador.ui.BaseActivity;
import com.jallador.inbox.InboxNativeManager;
import com.jallador.inbox.InboxRecycler;
import com.jallador.sharedui.animation.ViewAnimations;
import com.jallador.utils.ResourceUtils;
import com.jallador.view.title.TitleBar;

public class InboxActivity extends BaseActivity implements InboxRecycler.Listener {
    private NativeManager nativeManager;

    private TitleBar titleBar;
    private RelativeLayout container;
    private InboxRecycler inboxRecycler;
    private RelativeLayout bottomBarContainer;
    /**
     * Set true when the hide animation starts and cleared only by showBottomBar, so a bar that is
     * still VISIBLE while sliding out can be shown again.
     */
    private boolean bottomBarHiding;
    private ImageView selectAllButton;
    private TextView selectAllLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nativeManager = NativeManager.getInstance();

        setContentView(R.layout.inbox_menu);
        titleBar = (TitleBar)findViewById(R.id.inboxTitle);
        titleBar.init(this, 12);

        container = (RelativeLayout)findViewById(R.id.inboxContainer);
        inboxRecycler = (InboxRecycler)findViewById(R.id.inboxRecycler);
        bottomBarContainer = (RelativeLayout)findViewById(R.id.inboxBottomBarContainer);
        selectAllButton = (ImageView)findViewById(R.id.btnSelectAll);
        selectAllLabel = (TextView)findViewById(R.id.lblSelectAll);

        // The listener is set before loadMessages is called below, so any callbacks that loading
        // triggers reach this activity.
        inboxRecycler.setListener(this);

        View btnDeleteSelected = findViewById(R.id.btnDeleteSelected);
        View btnMarkAsRead = findViewById(R.id.btnMarkAsRead);

        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When everything is already selected, the button clears the selection and hides
                // the bar, and hideBottomBar refreshes the icon itself. Otherwise it selects all
                // and refreshes the icon and label 350 ms later.
                if (inboxRecycler.isAllSelected()) {
                    inboxRecycler.unselectAll();
                    hideBottomBar();
                } else {
                    inboxRecycler.selectAll();
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateSelectAllState();
                        }
                    }, 350);

                }
            }
        });

        btnDeleteSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bar is hidden 350 ms after the delete request rather than at once.
                inboxRecycler.deleteSelected();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideBottomBar();
                    }
                }, 350);

            }
        });

        btnMarkAsRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marking as read leaves the selection and the bar as they are.
                inboxRecycler.markSelectedAsRead();

            }
        });

        // Starts with language string 1267, the same label updateSelectAllState uses when not
        // everything is selected.
        updateSelectAllLabel();

        inboxRecycler.loadMessages();
    }

    private void updateSelectAllLabel() {
        selectAllLabel.setText(nativeManager.getLanguageString(1267));
    }

    /**
     * There are two states: all selected gives the unselect-all icon with string 1268, and any
     * other case gives the select-all icon with string 1267.
     */
    private void updateSelectAllState() {

        if (inboxRecycler.isAllSelected()) {
            selectAllButton.setImageResource(R.drawable.inbox_unselectall_icon);
            selectAllLabel.setText(nativeManager.getLanguageString(1268));
        }
        else {
            selectAllButton.setImageResource(R.drawable.inbox_selectall_icon);
            selectAllLabel.setText(nativeManager.getLanguageString(1267));
        }
    }

    @Override
    public void showBottomBar() {
        // The guard makes repeated calls no-ops. Only a hidden bar is shifted down by one
        // friendItemHeight and then slid up to 0; a bar still sliding out counts as hidden.
        if (bottomBarContainer.getVisibility() != View.VISIBLE || bottomBarHiding) {
            bottomBarHiding = false;
            // Clearing the listener before cancelling detaches the hideOnEnd listener that
            // hideBottomBar attached, so cancelling a slide-out in progress does not notify it.
            bottomBarContainer.animate().setListener(null).cancel();
            bottomBarContainer.setVisibility(View.VISIBLE);
            bottomBarContainer.setTranslationY(ResourceUtils.getDimension(R.dimen.friendItemHeight));
            ViewAnimations.defaultAnimate(bottomBarContainer).translationY(0).setListener(null);
            updateSelectAllState();
        }
    }

    @Override
    public void hideBottomBar() {
        // A bar that is already GONE is left alone, but one that is still sliding out is animated
        // again toward the same offset.
        if (bottomBarContainer.getVisibility() != View.GONE) {
            bottomBarHiding = true;
            // The bar slides down by one friendItemHeight, the same offset showBottomBar starts
            // from, with ViewAnimations.hideOnEnd as the end listener.
            ViewAnimations.defaultAnimate(bottomBarContainer).translationY(ResourceUtils.getDimension(R.dimen.friendItemHeight)).setListener(ViewAnimations.hideOnEnd(bottomBarContainer));
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateSelectAllState();
                }
            }, 350);
        }
    }

    @Override
    public void resetBadge() {
        // Delegates badge clearing to the InboxNativeManager singleton.
        InboxNativeManager.getInstance().resetInboxBadge();
    }
}
