// Stands in for uni-app x's router option classes and the selector query's node info.
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uniapp.UniError

class NavigateToOptions(val url: String, val fail: ((NavigateToFail) -> Unit)? = null)

class NavigateToFail(errMsg: String) : UniError(errMsg)

class RedirectToOptions(val url: String)

class ReLaunchOptions(val url: String)

class NavigateBackOptions

/** What boundingClientRect gives for one node (page coordinates, px). */
class NodeInfo(val left: Number?, val top: Number?, val width: Number?, val height: Number?)
