package cn.lorrovel.htwatch.utils;

/**
 * Thrown when a one-time initialisation is run a second time.
 */
public class DuplicateInitException extends RuntimeException {

    public DuplicateInitException(String message) {
        super(message);
    }
}
