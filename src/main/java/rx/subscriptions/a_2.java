package rx.subscriptions;

import java.util.concurrent.atomic.AtomicReference;

import rx.g_2;

/**
 * Represents a {@link g_2} which wraps an {@link rx.b.a_2}
 */
public final class a_2 implements g_2 {
    // Marker stored once the wrapped action has been taken
    static final rx.b.a_2 b = new rx.b.a_2() {
        @Override
        public void b() {
        }
    };

    final AtomicReference<rx.b.a_2> a;

    public a_2() {
        a = new AtomicReference<rx.b.a_2>();
    }

    private a_2(rx.b.a_2 action) {
        a = new AtomicReference<rx.b.a_2>(action);
    }

    public static a_2 a(rx.b.a_2 action) {
        return new a_2(action);
    }

    @Override
    public boolean c() {
        return a.get() == b;
    }

    @Override
    public final void m_() {
        if (a.get() != b) {
            // getAndSet hands the action to one caller only, so it runs at most once even when
            // several threads unsubscribe at the same time.
            rx.b.a_2 action = a.getAndSet(b);
            // The action is null when the no-argument constructor was used; unsubscribing then
            // only stores the marker.
            if (action != null && action != b) {
                action.b();
            }
        }
    }
}
