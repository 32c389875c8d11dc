/*
 * Pairs carpool drawable resources with numeric display-string ids by shared index, held in two
 * public static int arrays of seven entries each.
 */
package com.jallador.carpool;

import com.jallador.R;

public class ResourceIds {
   // Parallel arrays; entry 0 holds no resource.
   public static final int[] drawableIds = {
       0,
       R.drawable.carpool_cards_cash_for_gas,
       R.drawable.carpool_reminder_icon,
       R.drawable.carpool_badge,
       R.drawable.car,
       R.drawable.car_badge,
       R.drawable.female,
   };
   
   public static final int[] stringIds = {
     0,
     3832,
     3831,
     3833,
     3834,
     3835,
     3836,
   };
}
