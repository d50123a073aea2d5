package rx.subscriptions;

import rx.Subscription;

/**
 * Functions for creating {@link Subscription}s.
 */
public final class c {
    /**
     * One shared instance serves every call because it holds no state.
     */
    private static final a_2 a = new a_2();

    public static Subscription a() {
        return a;
    }

    public static Subscription a(final rx.functions.Action0 unsubscribe) {
        return rx.subscriptions.a_2.a(unsubscribe);
    }

    // Subscription that is always unsubscribed and does nothing
    static final class a_2 implements Subscription {

        @Override
        public void unsubscribe() {
        }

        @Override
        public boolean isUnsubscribed() {
            return true;
        }
    }
}
