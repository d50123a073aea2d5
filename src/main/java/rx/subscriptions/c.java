package rx.subscriptions;

import rx.g_2;

/**
 * Functions for creating {@link g_2}s.
 */
public final class c {
    /**
     * One shared instance serves every call because it holds no state.
     */
    private static final a_2 a = new a_2();

    public static g_2 a() {
        return a;
    }

    public static g_2 a(final rx.b.a_2 unsubscribe) {
        return rx.h.a_2.a(unsubscribe);
    }

    // Subscription that is always unsubscribed and does nothing
    static final class a_2 implements g_2 {

        @Override
        public void m_() {
        }

        @Override
        public boolean c() {
            return true;
        }
    }
}
