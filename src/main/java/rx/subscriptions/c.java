/*
 * Factory for subscriptions. unsubscribed() returns one shared Unsubscribed instance whose
 * isUnsubscribed is always true and whose unsubscribe does nothing, and create delegates to
 * a_2.create, so the given action runs on the first unsubscribe.
 */
package rx.subscriptions;

import rx.Subscription;

/**
 * Functions for creating {@link Subscription}s.
 */
public final class c {
    private static final Unsubscribed UNSUBSCRIBED = new Unsubscribed();

    public static Subscription unsubscribed() {
        return UNSUBSCRIBED;
    }

    public static Subscription create(final rx.functions.Action0 unsubscribe) {
        return rx.subscriptions.a_2.create(unsubscribe);
    }

    // Subscription that is always unsubscribed and does nothing
    static final class Unsubscribed implements Subscription {

        @Override
        public void unsubscribe() {
        }

        @Override
        public boolean isUnsubscribed() {
            return true;
        }
    }
}
