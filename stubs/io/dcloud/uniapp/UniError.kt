// Stands in for uni-app x's UniError (io.dcloud.uniapp): the error object handed to fail callbacks.
package io.dcloud.uniapp

open class UniError(open val errMsg: String = "") {
    override fun toString(): String = errMsg
}
