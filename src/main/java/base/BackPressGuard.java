/*
 * Keeps one flag that tryLock tests and sets in a single step; tryLock never clears it, so whoever
 * holds the lock must reset locked.
 */
package base;

/**
 * One guard per screen: set while a back/exit dialog (or a step it started) is open, so a second
 * press opens nothing. The dialog's cancel button clears locked.
 */
public class BackPressGuard {

    public boolean locked;

    /**
     * Locks the guard and returns true when it was free; returns false while it is locked.
     */
    public boolean tryLock() {
        if (locked) {
            return false;
        }
        locked = true;
        return true;
    }

    public boolean isLocked() {
        return locked;
    }
}
