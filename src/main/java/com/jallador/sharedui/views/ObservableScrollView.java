/*
 * A ScrollView that reports each scroll change to one optional listener and can stop handling
 * touches. It can drop everything while disabled or just the next event after intercepts are
 * disallowed. It can also override the solid color used behind its fading edges.
 */
package com.jallador.sharedui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

  boolean interceptDisallowed = false;
  boolean disabled = false;
  /**
   * When non-null, this replaces the default solid color returned by getSolidColor.
   */
  public Integer solidColor = null;

  public ObservableScrollView(Context context) {
    super(context);
  }

  public ObservableScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  private OnScrollListener scrollListener = null;

  public void setOnScrollListener(OnScrollListener listener) {
    this.scrollListener = listener;

  }

  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    super.onScrollChanged(l, t, oldl, oldt);
    if (scrollListener != null) {
      scrollListener.onScrolled(this, l, t, oldl, oldt);
    }
  }

  @Override
  public int getSolidColor() {
    return (solidColor != null) ? solidColor : super.getSolidColor();
  }

  /**
   * Passes the request up to the parents. It also arms a flag so that onTouchEvent drops the next
   * touch event.
   */
  public void setInterceptDisallowed(boolean disallowed) {
    interceptDisallowed = disallowed;
    super.requestDisallowInterceptTouchEvent(disallowed);
  }

  public void setDisabled(boolean disabled) {
    this.disabled = disabled;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    if (disabled) {
      return false;
    } else if (interceptDisallowed) {
      interceptDisallowed = false;
      return false;
    } else {
      return super.onTouchEvent(ev);
    }
  }

  public interface OnScrollListener {

    public void onScrolled(ObservableScrollView scrollView, int l, int t, int oldl, int oldt);
  }
}
