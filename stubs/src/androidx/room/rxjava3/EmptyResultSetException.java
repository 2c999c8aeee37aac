// Stand-in for androidx.room.rxjava3.EmptyResultSetException of androidx.room:room-rxjava3 2.6.1,
// which is not served here. Room-generated DAO code throws it when a Single query finds no row.
package androidx.room.rxjava3;

public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
