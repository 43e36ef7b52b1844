// Stand-in for the device vendor's SDK (jl_rcsp): why a watch operation failed (not a Throwable).
package com.jieli.jl_rcsp.model.base;

public class BaseError {
    private final int subCode;
    private final String message;

    public BaseError(int subCode, String message) {
        this.subCode = subCode;
        this.message = message;
    }

    public int getSubCode() {
        return subCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "BaseError(" + subCode + ", " + message + ")";
    }
}
