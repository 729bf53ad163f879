package com.example.pde.rfvision.utility.ui;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that drops a click following the previous accepted one by less than
 * MINIMUM_INTERVAL_MS, so a double tap sends its command once.
 */
public abstract class DebouncedOnClickListener implements View.OnClickListener {

    private static final long MINIMUM_INTERVAL_MS = 500;

    protected Context context;
    private long lastClickTime = -MINIMUM_INTERVAL_MS;

    public DebouncedOnClickListener() {
    }

    public DebouncedOnClickListener(Context context) {
        this.context = context;
    }

    public abstract void onDebouncedClick(View v);

    @Override
    public final void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (now - lastClickTime < MINIMUM_INTERVAL_MS) {
            return;
        }
        lastClickTime = now;
        onDebouncedClick(v);
    }
}
