package com.solletra.gmbw.api;

/**
 * 数据错误异常
 */
public class DataParseException extends Exception {
    /**
     * HttpResponseListener uses this for responses whose status code is not in its success set.
     */
    public DataParseException() {
    }

    /**
     * Constructs an {@code Exception} that includes the current stack trace.
     *
     * @param detailMessage the detail message for this exception.
     */
    public DataParseException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Constructs an {@code Exception} with the current stack trace, the specified detail message and the
     * specified cause.
     *
     * @param detailMessage the detail message for this exception.
     * @param throwable     the cause of this exception.
     */
    public DataParseException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    /**
     * Constructs a new {@code Exception} with the current stack trace and the specified cause.
     *
     * @param throwable the cause of this exception.
     */
    public DataParseException(Throwable throwable) {
        super(throwable);
    }
}
