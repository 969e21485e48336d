/*
 * A single app-wide debouncer on the main thread. Each call cancels the previous pending task and
 * schedules the new one, so in a burst only the last task runs.
 */
package net.garrimex.utils;

import android.os.Handler;
import android.os.Looper;

public enum DebounceHelper {
    INSTANCE;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;

    public void debounce(Runnable task, long delayMillis) {
        handler.removeCallbacks(pending);
        pending = task;
        handler.postDelayed(task, delayMillis);
    }
}
