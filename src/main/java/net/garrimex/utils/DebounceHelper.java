package net.garrimex.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs only the last task handed in within the delay, on the main thread.
 */
public enum DebounceHelper {
    INSTANCE;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;

    public void debounce(Runnable task, long delayMillis) {
        if (pending != null) handler.removeCallbacks(pending);
        pending = task;
        handler.postDelayed(task, delayMillis);
    }
}
