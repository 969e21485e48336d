/*
 * Process-wide publish and subscribe list, delivered synchronously on the posting thread.
 */
package net.garrimex.core.util.bus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
    private static final EventBus DEFAULT = new EventBus();
    /**
     * Copy-on-write, so subscribers may register or unregister during post without disturbing it.
     */
    private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();

    public interface Subscriber {
        void onEvent(Object event);
    }

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Subscriber s) {
        subscribers.add(s);
    }

    public void unregister(Subscriber s) {
        subscribers.remove(s);
    }

    public void post(Object event) {
        // A subscriber registered twice receives the event twice.
        for (Subscriber s : subscribers) s.onEvent(event);
    }
}
