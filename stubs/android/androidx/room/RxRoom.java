/*
 * Stand-in for Room's RxJava 2 adapter (androidx.room:room-rxjava2), which no registry here serves.
 * It holds only what the project's Room code calls.
 */
package androidx.room;

import java.util.concurrent.Callable;

import io.reactivex.Single;

public class RxRoom {
    /** A Single that runs the query on each subscription; a query that finds no row fails it. */
    public static <T> Single<T> createSingle(final Callable<T> callable) {
        return Single.create(emitter -> {
            try {
                emitter.onSuccess(callable.call());
            } catch (EmptyResultSetException e) {
                emitter.tryOnError(e);
            }
        });
    }
}
