// Stand-in for the Siren client com.obvelor.ksiren (the app maker's library, not served): the error
// its readers throw for JSON that is not what they expect.
package com.obvelor.ksiren;

public class ParseException extends RuntimeException {
    public ParseException(String message) {
        super(message);
    }

    public ParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
