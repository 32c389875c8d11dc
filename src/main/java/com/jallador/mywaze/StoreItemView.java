/*
 * Inflates the store row layout into itself and forwards taps on the options button to the
 * listener, together with the model last given to setModel. Call setModel before the row can be
 * tapped: an earlier tap hands the listener a null model. A tap with no listener is ignored.
 */
package com.jallador.mywaze;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jallador.R;

/** A row of the user's stores: the store's name, its options button and a separator under it. */
public class StoreItemView extends FrameLayout {

    public interface StoreItemListener {
        void showStoreOptions(MyStoreModel model);
    }

    private StoreItemListener listener;
    private MyStoreModel model;

    public StoreItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.store_item, this);
        findViewById(R.id.storeOptionsButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener and model are read when the tap happens, not when the click handler
                // is built, so setListener and setModel may come after construction.
                if (listener != null) {
                    listener.showStoreOptions(model);
                }
            }
        });
    }

    public void setListener(StoreItemListener listener) {
        this.listener = listener;
    }

    public void setModel(MyStoreModel model) {
        this.model = model;
        ((TextView) findViewById(R.id.storeName)).setText(model.getName());
    }

    public void setSeparatorVisibility(boolean visible) {
        // GONE, unlike INVISIBLE, also gives up the separator's space, so a row without a
        // separator is shorter.
        findViewById(R.id.storeSeparator).setVisibility(visible ? VISIBLE : GONE);
    }
}
