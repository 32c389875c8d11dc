/*
 * Two parallel tables map an endorsement index to its idle icon and its label. The same index must
 * be used in both tables.
 */
package com.jallador.sharedui;

import com.jallador.sharedui.ResourceIds.DrawableRes;
import com.jallador.sharedui.ResourceIds.StringRes;

/** Stores references to Resources related to endorsements */
public class EndorsementRes {

  /**
   * Slot 0 holds 0 rather than a resource, so real endorsement indexes run from 1 to 6.
   */
  public static final int idleDrawableIds[] = {
      0,
      DrawableRes.carpool_cool_idle,
      DrawableRes.carpool_punctual_idle,
      DrawableRes.carpool_responsive_idle,
      DrawableRes.carpool_clean_idle,
      DrawableRes.carpool_safe_idle,
      DrawableRes.carpool_sweet_idle
  };

  public static final int endorsementStringIds[] = {
      0,
      StringRes.CUI_ENDORSEMENT_COOL,
      StringRes.CUI_ENDORSEMENT_PUNCTUAL,
      StringRes.CUI_ENDORSEMENT_QUICK_RES,
      StringRes.CUI_ENDORSEMENT_CLEAN,
      StringRes.CUI_ENDORSEMENT_CAREFUL,
      StringRes.CUI_ENDORSEMENT_SWEET
  };

  // The same arrays under the names that their callers use.
  public static final int[] ICONS = idleDrawableIds;
  /**
   * The aliases are the same array objects, so changing an element through any name changes it for
   * all.
   */
  public static final int[] LABELS = endorsementStringIds;
  public static final int[] badgeIcons = idleDrawableIds;
  public static final int[] badgeNames = endorsementStringIds;
}
