package init;

/**
 * An InitException occurs during initialization; it holds both a String
 * describing what was being initialized and its cause.
 */
public class InitException extends RuntimeException {

    Throwable cause;

    public InitException(String message, Throwable cause) {
        // With a cause, the message becomes "Exception while initializing <message>: <cause>";
        // without one, it is just the message.
        super(cause != null ? new StringBuffer("Exception while initializing ").append(message).append(": ").append(cause).toString() : message);
        this.cause = cause;
    }

    @Override
    public Throwable getCause() {
        return cause;
    }
}
