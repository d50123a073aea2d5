package rx.subscriptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Subscription;

/**
 * Subscription that represents a group of Subscriptions that are unsubscribed together.
 */
public final class b implements Subscription {

    /**
     * Holds the {@link Subscription}s of this group
     */
    private Set<Subscription> subscriptions;
    /**
     * Volatile so that the unlocked fast-path checks see the flag once set. Every write to it, and
     * every change to the set, happens under the lock.
     */
    private volatile boolean unsubscribed;

    public b() {
    }

    @Override
    public boolean isUnsubscribed() {
        return unsubscribed;
    }

    /**
     * Adds the given {@link Subscription} to this group, or unsubscribes it right away
     * if this group has been unsubscribed already.
     * 
     * @param s
     *            the {@link Subscription} to add
     */
    public void add(Subscription s) {
        // A subscription that is already unsubscribed is never stored.
        if (!s.isUnsubscribed()) {
            if (!unsubscribed) {
                synchronized (this) {
                    // Rechecked under the lock because another thread may have unsubscribed the
                    // group since the unlocked check.
                    if (!unsubscribed) {
                        if (subscriptions == null) {
                            // Created lazily on the first add. Because it is a set, adding the
                            // same subscription twice keeps one entry.
                            subscriptions = new HashSet<Subscription>(4);
                        }
                        subscriptions.add(s);
                        return;
                    }
                }
            }
            // call after leaving the synchronized block so we're not holding a lock while executing this
            s.unsubscribe();
        }
    }

    /**
     * Removes a {@link Subscription} from this group and unsubscribes it. Does nothing if this group is unsubscribed.
     * 
     * @param s
     *            the {@link Subscription} to remove
     */
    public void remove(Subscription s) {
        if (!unsubscribed) {
            boolean unsubscribe;
            synchronized (this) {
                if (unsubscribed || subscriptions == null) {
                    return;
                }
                // Only a subscription that was actually in the group gets unsubscribed here.
                unsubscribe = subscriptions.remove(s);
            }
            // if we removed successfully we then need to call unsubscribe on it (outside of the lock)
            if (unsubscribe) {
                s.unsubscribe();
            }
        }
    }

    /**
     * Unsubscribe from all of the subscriptions in this group.
     */
    @Override
    public void unsubscribe() {
        if (!unsubscribed) {
            Set<Subscription> unsubscribe;
            synchronized (this) {
                if (unsubscribed) {
                    return;
                }
                unsubscribed = true;
                unsubscribe = subscriptions;
                // Detaching the set under the lock means each stored subscription is unsubscribed
                // by exactly one call.
                subscriptions = null;
            }
            unsubscribeFromAll(unsubscribe);
        }
    }

    private static void unsubscribeFromAll(Collection<Subscription> subscriptions) {
        if (subscriptions != null) {
            List<Throwable> es = null;
            // One failure does not stop the loop. Every throwable is gathered, and es stays null
            // when none fail.
            for (Subscription s : subscriptions) {
                try {
                    s.unsubscribe();
                } catch (Throwable e) {
                    if (es == null) {
                        es = new ArrayList<Throwable>();
                    }
                    es.add(e);
                }
            }
            rx.exceptions.Exceptions.throwIfAny(es);
        }
    }
}
