package com.jallador.navbar;

import com.jallador.R;

/** The navigation bar's turn images, indexed by the engine's instruction id (0 = none). */
public class NavBar {
    public static final int[] instructionImages = {
            0, R.drawable.car_big_trans_direction_left, R.drawable.car_big_trans_direction_right,
            R.drawable.car_big_trans_direction_exit_left, R.drawable.car_big_trans_direction_exit_right,
            R.drawable.car_big_trans_direction_forward, R.drawable.big_directions_roundabout,
            R.drawable.big_directions_roundabout, R.drawable.car_big_trans_directions_roundabout_l,
            R.drawable.car_big_trans_directions_roundabout_l, R.drawable.car_big_trans_directions_roundabout_s,
            R.drawable.car_big_trans_directions_roundabout_s, R.drawable.car_big_trans_directions_roundabout_r,
            R.drawable.car_big_trans_directions_roundabout_r, R.drawable.car_big_trans_directions_roundabout_u,
            R.drawable.car_big_trans_directions_roundabout_u, R.drawable.car_big_trans_direction_end,
            R.drawable.car_big_trans_direction_exit_left, R.drawable.car_big_trans_direction_exit_right, 0,
            R.drawable.car_big_trans_direction_u_turn};
}
