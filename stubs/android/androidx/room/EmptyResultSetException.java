/*
 * Stand-in for Room's RxJava 2 adapter (androidx.room:room-rxjava2), which no registry here serves:
 * thrown by a single-row query that finds no row.
 */
package androidx.room;

public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
