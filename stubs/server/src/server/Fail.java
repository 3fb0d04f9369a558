/* Part of the backend stand-in (see Server): an action's refusal, answered as {"code": code, "error": message}. */
package server;

public class Fail extends RuntimeException {
    /** The code the app treats as "logged out". */
    public static final int LOGGED_OUT = 3000;
    public final int code;

    public Fail(int code, String message) {
        super(message);
        this.code = code;
    }

    /** A plain refusal, with the message the app shows. */
    public Fail(String message) {
        this(2000, message);
    }
}
