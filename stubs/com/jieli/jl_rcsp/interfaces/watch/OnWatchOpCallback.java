// Stand-in for the device vendor's SDK (jl_rcsp): the result of one watch operation; exactly one method is called.
package com.jieli.jl_rcsp.interfaces.watch;

import com.jieli.jl_rcsp.model.base.BaseError;

public interface OnWatchOpCallback<T> {
    void onSuccess(T result);

    void onFailed(BaseError error);
}
