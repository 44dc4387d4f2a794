/*
 * Every response type below inherits these fields, so a caller can test success on any parsed
 * reply before it reads that reply's data.
 */
package com.solletra.gmbw.entity;

/**
 * Common part of every server response: the success flag and, on failure, the error texts.
 */
public class BaseBean {

    /**
     * A primitive, so success reads false, meaning failure, until it is set.
     */
    private boolean success;
    private String error;
    private String errorDescription;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }
}
