/*
 * Shows a list of text tags as cards in a horizontally laid out staggered grid. setData supplies
 * the list and installs the layout manager. The layout manager then keeps adding rows while the
 * content still overflows to the right, so the tags fit the width.
 */
package com.jallador.sharedui.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jallador.sharedui.ResourceIds;

import java.util.List;

public class GroupTagListView extends FrameLayout {

  public GroupTagListView(Context context) {
    super(context);
    initViews();
  }

  public GroupTagListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  public GroupTagListView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews();
  }

  /**
   * Inflated from the layout in initViews. Its adapter reads the tags field directly.
   */
  RecyclerView tagRecycler;

  void initViews() {
    inflate(getContext(), ResourceIds.LayoutRes.group_tag_list, this);
    tagRecycler = (RecyclerView) findViewById(ResourceIds.IdRes.groupsRecycler);
    tagRecycler.setAdapter(new TagAdapter());

  }

  /**
   * The list is kept by reference. The adapter reads its size and items at bind time.
   */
  List<String> tags;

  public void setData(List<String> tags) {
    this.tags = tags;
    // The starting row count is one per five tags, capped at 3. For example, 4 tags give 1 row and
    // 12 tags give 12 / 5 + 1 = 3 rows.
    final StaggeredGridLayoutManager layoutManager =
        new StaggeredGridLayoutManager(Math.min(tags.size() / 5 + 1, 3),
            StaggeredGridLayoutManager.HORIZONTAL) {
          @Override
          public void onLayoutCompleted(RecyclerView.State recycler) {
            super.onLayoutCompleted(recycler);
            // adjust the layout again while the content still overflows horizontally
            if (tagRecycler.canScrollHorizontally(1)) {
              // Posted so the row count changes after the current layout pass ends. Each increase
              // triggers a new layout, which checks the overflow again.
              tagRecycler.post(new Runnable() {
                @Override
                public void run() {
                  setSpanCount(getSpanCount() + 1);
                }
              });
            }

          }
        };
    tagRecycler.setLayoutManager(layoutManager);
  }

  class TagAdapter extends RecyclerView.Adapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View card = LayoutInflater.from(parent.getContext())
          .inflate(ResourceIds.LayoutRes.profile_group_card, parent, false);

      return new RecyclerView.ViewHolder(card) {
      };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      TextView nameText = (TextView) holder.itemView.findViewById(ResourceIds.IdRes.group_name);
      nameText.setText(tags.get(position));
    }

    @Override
    public int getItemCount() {
      return tags.size();
    }
  }
}
