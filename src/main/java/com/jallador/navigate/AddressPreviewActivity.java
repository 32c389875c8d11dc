package com.jallador.navigate;

import com.jallador.reports.OpeningHours;
import com.jallador.ui.BaseActivity;

import java.util.Calendar;

/** The phone's address preview screen; here only its opening-hours test. */
public class AddressPreviewActivity extends BaseActivity {
    /** Whether the venue is open now by these opening hours. */
    public static boolean isOpenNow(OpeningHours hours) {
        return hours.isOpenAt(Calendar.getInstance());
    }
}
