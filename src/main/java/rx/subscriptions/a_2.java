/*
 * Runs a wrapped Action0 at most once on unsubscribe. The action lives in an AtomicReference, and
 * unsubscribe swaps in the shared EMPTY_ACTION marker with getAndSet, so among racing callers only
 * one receives the real action. isUnsubscribed just tests for the marker.
 */
package rx.subscriptions;

import java.util.concurrent.atomic.AtomicReference;

import rx.Subscription;

/**
 * Represents a {@link Subscription} which wraps an {@link rx.functions.Action0}
 */
public final class a_2 implements Subscription {
    // Marker stored once the wrapped action has been taken
    static final rx.functions.Action0 EMPTY_ACTION = new rx.functions.Action0() {
        @Override
        public void call() {
        }
    };

    final AtomicReference<rx.functions.Action0> actionRef;

    public a_2() {
        actionRef = new AtomicReference<rx.functions.Action0>();
    }

    private a_2(rx.functions.Action0 action) {
        actionRef = new AtomicReference<rx.functions.Action0>(action);
    }

    public static a_2 create(rx.functions.Action0 action) {
        return new a_2(action);
    }

    @Override
    public boolean isUnsubscribed() {
        return actionRef.get() == EMPTY_ACTION;
    }

    @Override
    public final void unsubscribe() {
        if (actionRef.get() != EMPTY_ACTION) {
            rx.functions.Action0 action = actionRef.getAndSet(EMPTY_ACTION);
            // A null action, from the no-argument constructor, still marks the subscription
            // unsubscribed but runs nothing.
            if (action != null && action != EMPTY_ACTION) {
                action.call();
            }
        }
    }
}
