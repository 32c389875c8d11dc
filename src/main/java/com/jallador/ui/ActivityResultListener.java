package com.jallador.ui;

import android.content.Intent;

/** Hears the activity results of a BaseActivity that it was added to. */
public interface ActivityResultListener {
    void onActivityResult(BaseActivity activity, int requestCode, int resultCode, Intent data);
}
