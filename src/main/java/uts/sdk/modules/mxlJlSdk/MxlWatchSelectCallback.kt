/*
 * Adapts a watch operation callback to two plain lambdas. On success the returned FatFile, which
 * may be null, is dropped; on failure only the error message is passed on.
 */
package uts.sdk.modules.mxlJlSdk

import com.jieli.jl_fatfs.model.FatFile
import com.jieli.jl_rcsp.interfaces.watch.OnWatchOpCallback
import com.jieli.jl_rcsp.model.base.BaseError

open class MxlWatchSelectCallback(private val onSuccessAction: () -> Unit, private val onFailedAction: (String) -> Unit): OnWatchOpCallback<FatFile> {



override fun onSuccess(result: FatFile?) {

onSuccessAction();


}

override fun onFailed(error: BaseError) {

onFailedAction(error.getMessage());


}

}
