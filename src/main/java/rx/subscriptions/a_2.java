package rx.subscriptions;

import java.util.concurrent.atomic.AtomicReference;

import rx.Subscription;

/**
 * Represents a {@link Subscription} which wraps an {@link rx.functions.Action0}
 */
public final class a_2 implements Subscription {
    // Marker stored once the wrapped action has been taken
    static final rx.functions.Action0 b = new rx.functions.Action0() {
        @Override
        public void call() {
        }
    };

    final AtomicReference<rx.functions.Action0> a;

    public a_2() {
        a = new AtomicReference<rx.functions.Action0>();
    }

    private a_2(rx.functions.Action0 action) {
        a = new AtomicReference<rx.functions.Action0>(action);
    }

    public static a_2 a(rx.functions.Action0 action) {
        return new a_2(action);
    }

    @Override
    public boolean isUnsubscribed() {
        return a.get() == b;
    }

    @Override
    public final void unsubscribe() {
        if (a.get() != b) {
            // getAndSet hands the action to one caller only, so it runs at most once even when
            // several threads unsubscribe at the same time.
            rx.functions.Action0 action = a.getAndSet(b);
            // The action is null when the no-argument constructor was used; unsubscribing then
            // only stores the marker.
            if (action != null && action != b) {
                action.call();
            }
        }
    }
}
