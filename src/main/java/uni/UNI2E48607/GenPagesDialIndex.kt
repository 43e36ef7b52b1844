package uni.UNI2E48607

import io.dcloud.uniapp.extapi.`$off` as uni__off
import io.dcloud.uniapp.extapi.`$on` as uni__on
import io.dcloud.uniapp.extapi.navigateBack as uni_navigateBack
import io.dcloud.uniapp.extapi.navigateTo as uni_navigateTo
import io.dcloud.uniapp.extapi.showActionSheet
import io.dcloud.uniapp.extapi.showModal
import io.dcloud.uniapp.extapi.showToast
import io.dcloud.uniapp.framework.OnLoadOptions
import io.dcloud.uniapp.framework.Page
import io.dcloud.uniapp.framework.extapi.NavigateToOptions
import io.dcloud.uniapp.framework.onLoad
import io.dcloud.uniapp.framework.onUnload
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.Fragment
import io.dcloud.uniapp.vue.RenderHelpers
import io.dcloud.uniapp.vue._cC
import io.dcloud.uniapp.vue._cE
import io.dcloud.uniapp.vue._nCS
import io.dcloud.uniapp.vue._nP
import io.dcloud.uniapp.vue._pS
import io.dcloud.uniapp.vue.shared._nS
import io.dcloud.uniapp.vue.shared._tD
import io.dcloud.uniapp.vue.shared.isTrue
import io.dcloud.uts.Map
import io.dcloud.uts.Math
import io.dcloud.uts.UTSArray
import io.dcloud.uts._uA
import io.dcloud.uts._uM
import io.dcloud.uts.compareTo
import io.dcloud.uts.console
import io.dcloud.uts.encodeURIComponent
import io.dcloud.uts.indexOf
import io.dcloud.uts.numberEquals
import io.dcloud.uts.plus
import io.dcloud.uts.setTimeout
import io.dcloud.uts.toString
import uts.sdk.modules.DCloudUniActionSheet.ShowActionSheetOptions
import uts.sdk.modules.DCloudUniModal.ShowModalOptions
import uts.sdk.modules.DCloudUniPrompt.ShowToastOptions
import uts.sdk.modules.mxlJlSdk.initJlSdk

open class GenPagesDialIndex : Page {
    constructor(__ins: ComponentInternalInstance, __renderer: String?) : super(__ins, __renderer){
        onLoad(fun(options: OnLoadOptions){
            val pageType = options.get("type")
            if (pageType != null && pageType.length > 0) {
                this.type = pageType
            }
            // 同步页面 type 到设备服务
            dialDeviceService.setDeviceType(this.type)

            // 监听裁剪结果
            cropResultId = uni__on("dialCropResult", fun(path: String){
                this.onCropResult(path)
            })

            appShownFlag = true

            // 监听 App 前后台切换
            appForegroundId = uni__on("appForeground", fun(isForeground: Boolean){
                if (isForeground) {
                    handleAppShow()
                } else {
                    handleAppHide()
                }
            })

            this.loadCategories()

            val jl = initJlSdk()
            if (jl.message.indexOf("缺少杰理") >= 0 || jl.message.indexOf("BLE 设备为空") >= 0) {
                showToast(ShowToastOptions(title = jl.message, icon = "none"))
            }
        }, __ins)
        onUnload(fun(){
            dialDeviceService.cancelReadyWait()
            if (cropResultId > 0) {
                uni__off("dialCropResult", cropResultId)
                cropResultId = 0
            }
            if (appForegroundId > 0) {
                uni__off("appForeground", appForegroundId)
                appForegroundId = 0
            }
            pendingCropPath = ""
        }, __ins)
    }
    override fun `$render`(): Any? {
        val _ctx = this
        this.`$`.renderCache
        return _cE("view", _uM("class" to "page dial-page"), _uA(
            _cE("view", _uM("class" to "dial-nav"), _uA(
                _cE("view", _uM("class" to "back-btn", "onClick" to _ctx.goBack), _uA(
                    _cE("image", _uM("class" to "back-icon", "src" to "/static/assets/icons/return-left.png", "mode" to "widthFix"))
                ), 8, _uA(
                    "onClick"
                )),
                _cE("text", _uM("class" to "nav-title"), "背景设置"),
                _cE("view", _uM("class" to "nav-holder"))
            )),
            _cE("scroll-view", _uM("class" to "dial-list", "scroll-y" to "true"), _uA(
                _cE(Fragment, null, RenderHelpers.renderList(_ctx.categories, fun(category, index, __index, _cached): Any {
                    return _cE("view", _uM("class" to "category-block", "key" to index), _uA(
                        _cE("text", _uM("class" to "category-title"), _tD(category.title), 1),
                        _cE("view", _uM("class" to "image-grid"), _uA(
                            _cE(Fragment, null, RenderHelpers.renderList(category.list, fun(item, itemIndex, __itemIndex, _itemCached): Any {
                                return _cE("view", _uM("class" to "image-item", "key" to itemIndex, "onClick" to fun(){
                                    _ctx.confirmSetDial(item)
                                }), _uA(
                                    _cE("image", _uM("class" to "dial-cover", "src" to item.img, "mode" to "aspectFill"), null, 8, _uA(
                                        "src"
                                    )),
                                    _cE("text", _uM("class" to "dial-name"), _tD(item.title), 1)
                                ), 8, _uA(
                                    "onClick"
                                ))
                            }), 128)
                        ))
                    ))
                }), 128)
            )),
            _cE("view", _uM("class" to "bottom-actions"), _uA(
                _cE("button", _uM("class" to "primary-action", "onClick" to _ctx.showCustomSource), "上传图片", 8, _uA(
                    "onClick"
                )),
                _cE("button", _uM("class" to "outline-action", "onClick" to _ctx.confirmResetDefault), "恢复默认", 8, _uA(
                    "onClick"
                ))
            )),
            if (isTrue(_ctx.transferVisible)) {
                _cE("view", _uM("key" to 0, "class" to "transfer-mask"), _uA(
                    _cE("view", _uM("class" to "transfer-dialog"), _uA(
                        _cE("text", _uM("class" to "transfer-title"), "表盘设置中"),
                        _cE("view", _uM("class" to "progress-track"), _uA(
                            _cE("view", _uM("class" to "progress-fill", "style" to _nS(_uM("width" to _ctx.progressWidth))), null, 4)
                        )),
                        _cE("text", _uM("class" to "transfer-message"), _tD(_ctx.transferMessage), 1)
                    ))
                ))
            } else {
                _cC("v-if", true)
            },
            if (isTrue(_ctx.previewVisible)) {
                _cE("view", _uM("key" to 1, "class" to "preview-mask"), _uA(
                    _cE("view", _uM("class" to "preview-dialog"), _uA(
                        _cE("text", _uM("class" to "preview-title"), "预览（圆形裁剪效果）"),
                        _cE("view", _uM("class" to "preview-image-box"), _uA(
                            _cE("image", _uM("class" to "preview-image", "src" to _ctx.previewPath, "key" to _ctx.cropVersion, "mode" to "aspectFill", "onClick" to _ctx.reCropImage), null, 8, _uA(
                                "src",
                                "onClick"
                            ))
                        )),
                        _cE("text", _uM("class" to "preview-hint"), "点击图片可重新裁剪，确认后将缩放到手表尺寸并上传"),
                        _cE("view", _uM("class" to "preview-actions"), _uA(
                            _cE("button", _uM("class" to "outline-action", "onClick" to _ctx.cancelCustomImage), "重新选择", 8, _uA(
                                "onClick"
                            )),
                            _cE("button", _uM("class" to "primary-action", "onClick" to _ctx.confirmCustomImage), "确认上传", 8, _uA(
                                "onClick"
                            ))
                        ))
                    ))
                ))
            } else {
                _cC("v-if", true)
            }
        ))
    }
    open var type: String by `$data`
    open var categories: UTSArray<DialImageCategory> by `$data`
    open var transferVisible: Boolean by `$data`
    open var transferMessage: String by `$data`
    open var progressWidth: String by `$data`
    open var previewVisible: Boolean by `$data`
    open var previewPath: String by `$data`
    open var pendingSourcePath: String by `$data`
    open var cropVersion: Number by `$data`
    open var transferring: Boolean by `$data`
    override fun data(): Map<String, Any?> {
        return _uM("type" to "cup", "categories" to UTSArray<DialImageCategory>(), "transferVisible" to false, "transferMessage" to "", "progressWidth" to "0%", "previewVisible" to false, "previewPath" to "", "pendingSourcePath" to "", "cropVersion" to 0, "transferring" to false)
    }
    open var goBack = ::gen_goBack_fn
    open fun gen_goBack_fn() {
        uni_navigateBack(null)
    }
    open var flushPendingNavigate = ::gen_flushPendingNavigate_fn
    open fun gen_flushPendingNavigate_fn() {
        if (pendingCropPath.length != 0 && appShownFlag == true) {
            setTimeout(fun(){
                doCropNavigate()
            }, 400)
        }
    }
    open var loadCategories = ::gen_loadCategories_fn
    open fun gen_loadCategories_fn() {
        dialDeviceService.loadCategories(this.type, fun(data: UTSArray<DialImageCategory>){
            this.categories = data
        }, fun(msg: String){
            console.log("表盘列表加载提示：" + msg)
        })
    }
    open var buildTransferListener = ::gen_buildTransferListener_fn
    open fun gen_buildTransferListener_fn(): DialTransferListener {
        return DialTransferListener(fun(msg: String){
            console.log("[PAGE-DEBUG] 表盘准备状态：" + msg)
            this.showTransfer("正在准备", 5)
        }, fun(progress: Number, msg: String){
            console.log("[PAGE-DEBUG] 表盘上传状态：" + msg)
            this.showTransfer("上传中 " + Math.round(progress).toString(10) + "%", progress)
        }, fun(ok: Boolean, errMsg: String){
            this.transferring = false
            console.log("[PAGE-DEBUG] 表盘完成状态：" + errMsg)
            val doneText = if (ok) {
                "设置成功"
            } else if (errMsg.indexOf("空间不足") >= 0) {
                "设备空间不足"
            } else if (errMsg.indexOf("断开") >= 0) {
                "蓝牙已断开"
            } else if (errMsg.indexOf("超时") >= 0) {
                "连接超时，请重试"
            } else {
                "设置失败，请重试"
            }
            this.finishTransfer(doneText, ok)
        })
    }
    open var confirmSetDial = ::gen_confirmSetDial_fn
    open fun gen_confirmSetDial_fn(item: DialImageItem) {
        console.log("[PAGE-DEBUG] confirmSetDial item.img=" + item.img + " item.title=" + item.title + " isGif=" + (item.img.indexOf("gif") >= 0 && item.bpurl.length > 0))
        showModal(ShowModalOptions(title = "设置表盘", content = "是否设置该表盘？", cancelText = "否", confirmText = "是", success = fun(res){
            if (res.confirm == true) {
                this.beginTransfer(fun(){
                    dialDeviceService.setRemoteDial(item, this.buildTransferListener())
                })
            }
        }))
    }
    open var confirmResetDefault = ::gen_confirmResetDefault_fn
    open fun gen_confirmResetDefault_fn() {
        showModal(ShowModalOptions(title = "恢复默认", content = "是否恢复默认表盘？", cancelText = "否", confirmText = "是", success = fun(res){
            if (res.confirm == true) {
                this.beginTransfer(fun(){
                    dialDeviceService.resetDefaultDial(this.buildTransferListener())
                })
            }
        }))
    }
    open var showCustomSource = ::gen_showCustomSource_fn
    open fun gen_showCustomSource_fn() {
        console.log("[PAGE-DEBUG] showCustomSource 已触发")
        showActionSheet(ShowActionSheetOptions(itemList = _uA(
            "选择本地图片",
            "拍照"
        ), success = fun(res){
            if (numberEquals(res.tapIndex, 0)) {
                dialDeviceService.pickAndCropImage("gallery", fun(localPath: String){
                    this.pendingSourcePath = localPath
                    pendingCropPath = localPath
                    this.flushPendingNavigate()
                }, fun(msg: String){
                    showToast(ShowToastOptions(title = msg, icon = "none"))
                })
            } else if (numberEquals(res.tapIndex, 1)) {
                dialDeviceService.pickAndCropImage("camera", fun(localPath: String){
                    this.pendingSourcePath = localPath
                    pendingCropPath = localPath
                    this.flushPendingNavigate()
                }, fun(msg: String){
                    showToast(ShowToastOptions(title = msg, icon = "none"))
                })
            }
        }))
    }
    open var onCropResult = ::gen_onCropResult_fn
    open fun gen_onCropResult_fn(path: String) {
        console.log("[PAGE-DEBUG] onCropResult path=" + path)
        dialDeviceService.setPendingLocalPath(path)
        this.previewPath = path
        this.cropVersion = this.cropVersion + 1
        this.previewVisible = true
    }
    open var reCropImage = ::gen_reCropImage_fn
    open fun gen_reCropImage_fn() {
        if (this.previewVisible != true) {
            return
        }
        val cropSrc = if (this.pendingSourcePath.length > 0) {
            this.pendingSourcePath
        } else {
            this.previewPath
        }
        uni_navigateTo(NavigateToOptions(url = "/pages/dial/crop?path=" + encodeURIComponent(cropSrc)))
    }
    open var confirmCustomImage = ::gen_confirmCustomImage_fn
    open fun gen_confirmCustomImage_fn() {
        this.previewVisible = false
        this.beginTransfer(fun(){
            dialDeviceService.confirmLocalImage(this.buildTransferListener())
        })
    }
    open var beginTransfer = ::gen_beginTransfer_fn
    open fun gen_beginTransfer_fn(action: () -> Unit) {
        if (this.transferring == true) {
            showToast(ShowToastOptions(title = "表盘传输中，请稍候", icon = "none"))
            return
        }
        this.transferring = true
        this.showTransfer("正在准备表盘传输...", 5)
        action()
    }
    open var cancelCustomImage = ::gen_cancelCustomImage_fn
    open fun gen_cancelCustomImage_fn() {
        this.previewVisible = false
        this.showCustomSource()
    }
    open var showTransfer = ::gen_showTransfer_fn
    open fun gen_showTransfer_fn(message: String, progress: Number) {
        this.transferVisible = true
        this.transferMessage = message
        this.progressWidth = Math.round(progress) + "%"
    }
    open var finishTransfer = ::gen_finishTransfer_fn
    open fun gen_finishTransfer_fn(message: String, success: Boolean) {
        this.progressWidth = if (success) {
            "100%"
        } else {
            this.progressWidth
        }
        this.transferMessage = message
        setTimeout(fun(){
            this.transferVisible = false
            showToast(ShowToastOptions(title = message, icon = "none"))
        }, 500)
    }
    companion object {
        var inheritAttrs = true
        var inject: Map<String, Map<String, Any?>> = _uM()
        var emits: Map<String, Any?> = _uM()
        var props = _nP(_uM())
        var propsNeedCastKeys: UTSArray<String> = _uA()
        var components: Map<String, CreateVueComponent> = _uM()
        val styles: Map<String, Map<String, Map<String, Any>>> by lazy { 
            _nCS(_uA(
                styles0
            ))
         }
        val styles0: Map<String, Map<String, Map<String, Any>>>
            get() {
                return _uM("dial-page" to _pS(_uM("backgroundColor" to "#ffffff", "flexGrow" to 1, "flexShrink" to 1, "flexBasis" to "0%")), "dial-nav" to _pS(_uM("height" to "176rpx", "paddingTop" to "88rpx", "paddingLeft" to "24rpx", "paddingRight" to "24rpx", "backgroundColor" to "#ffffff", "flexDirection" to "row", "alignItems" to "center", "justifyContent" to "space-between")), "back-btn" to _pS(_uM("width" to "60rpx", "height" to "60rpx", "alignItems" to "center", "justifyContent" to "center")), "back-icon" to _pS(_uM("width" to "20rpx", "height" to "20rpx")), "nav-title" to _pS(_uM("color" to "#333333", "fontSize" to "36rpx", "fontWeight" to 600)), "nav-holder" to _pS(_uM("width" to "60rpx", "height" to 20)), "dial-list" to _pS(_uM("flexGrow" to 1, "flexShrink" to 1, "flexBasis" to "0%", "marginBottom" to "148rpx")), "category-block" to _pS(_uM("paddingTop" to "20rpx", "paddingRight" to "20rpx", "paddingBottom" to "20rpx", "paddingLeft" to "20rpx")), "category-title" to _pS(_uM("marginTop" to "20rpx", "color" to "#8e8e8e", "fontSize" to "24rpx")), "image-grid" to _pS(_uM("marginTop" to "10rpx", "flexDirection" to "row", "flexWrap" to "wrap")), "image-item" to _pS(_uM("width" to "33.33%", "paddingTop" to "10rpx", "paddingRight" to "10rpx", "paddingBottom" to "10rpx", "paddingLeft" to "10rpx", "alignItems" to "center")), "dial-cover" to _pS(_uM("width" to "180rpx", "height" to "180rpx")), "dial-name" to _pS(_uM("marginTop" to "10rpx", "color" to "#333333", "fontSize" to "20rpx")), "bottom-actions" to _pS(_uM("position" to "fixed", "left" to 0, "right" to 0, "bottom" to "50rpx", "paddingLeft" to "40rpx", "paddingRight" to "40rpx", "flexDirection" to "row", "justifyContent" to "space-between")), "primary-action" to _uM("" to _uM("width" to "300rpx", "height" to "96rpx", "borderTopLeftRadius" to "12rpx", "borderTopRightRadius" to "12rpx", "borderBottomRightRadius" to "12rpx", "borderBottomLeftRadius" to "12rpx", "backgroundColor" to "#2d91fd", "color" to "#ffffff", "fontSize" to "40rpx"), ".preview-actions " to _uM("width" to "220rpx", "height" to "80rpx", "fontSize" to "32rpx")), "outline-action" to _uM("" to _uM("width" to "300rpx", "height" to "96rpx", "borderTopWidth" to 1, "borderRightWidth" to 1, "borderBottomWidth" to 1, "borderLeftWidth" to 1, "borderTopColor" to "#2d91fd", "borderRightColor" to "#2d91fd", "borderBottomColor" to "#2d91fd", "borderLeftColor" to "#2d91fd", "borderTopStyle" to "solid", "borderRightStyle" to "solid", "borderBottomStyle" to "solid", "borderLeftStyle" to "solid", "borderTopLeftRadius" to "12rpx", "borderTopRightRadius" to "12rpx", "borderBottomRightRadius" to "12rpx", "borderBottomLeftRadius" to "12rpx", "backgroundColor" to "#ffffff", "color" to "#2d91fd", "fontSize" to "40rpx"), ".preview-actions " to _uM("width" to "220rpx", "height" to "80rpx", "fontSize" to "32rpx")), "transfer-mask" to _pS(_uM("position" to "fixed", "left" to 0, "right" to 0, "top" to 0, "bottom" to 0, "backgroundColor" to "rgba(0,0,0,0.35)", "alignItems" to "center", "justifyContent" to "center")), "transfer-dialog" to _pS(_uM("width" to "560rpx", "paddingTop" to "40rpx", "paddingRight" to "40rpx", "paddingBottom" to "40rpx", "paddingLeft" to "40rpx", "borderTopLeftRadius" to "24rpx", "borderTopRightRadius" to "24rpx", "borderBottomRightRadius" to "24rpx", "borderBottomLeftRadius" to "24rpx", "backgroundColor" to "#ffffff", "alignItems" to "center")), "transfer-title" to _pS(_uM("color" to "#333333", "fontSize" to "32rpx", "fontWeight" to 600)), "progress-track" to _pS(_uM("marginTop" to "32rpx", "width" to "440rpx", "height" to "16rpx", "borderTopLeftRadius" to "8rpx", "borderTopRightRadius" to "8rpx", "borderBottomRightRadius" to "8rpx", "borderBottomLeftRadius" to "8rpx", "backgroundColor" to "#e8eef6")), "progress-fill" to _pS(_uM("height" to "16rpx", "borderTopLeftRadius" to "8rpx", "borderTopRightRadius" to "8rpx", "borderBottomRightRadius" to "8rpx", "borderBottomLeftRadius" to "8rpx", "backgroundColor" to "#2d91fd")), "transfer-message" to _pS(_uM("marginTop" to "24rpx", "color" to "#666666", "fontSize" to "24rpx")), "preview-mask" to _pS(_uM("position" to "fixed", "left" to 0, "right" to 0, "top" to 0, "bottom" to 0, "backgroundColor" to "rgba(0,0,0,0.45)", "alignItems" to "center", "justifyContent" to "center", "zIndex" to 500)), "preview-dialog" to _pS(_uM("width" to "580rpx", "paddingTop" to "36rpx", "paddingRight" to "36rpx", "paddingBottom" to "36rpx", "paddingLeft" to "36rpx", "borderTopLeftRadius" to "24rpx", "borderTopRightRadius" to "24rpx", "borderBottomRightRadius" to "24rpx", "borderBottomLeftRadius" to "24rpx", "backgroundColor" to "#ffffff", "alignItems" to "center")), "preview-title" to _pS(_uM("color" to "#333333", "fontSize" to "32rpx", "fontWeight" to 600, "marginBottom" to "24rpx")), "preview-image-box" to _pS(_uM("width" to "400rpx", "height" to "400rpx", "borderTopLeftRadius" to "200rpx", "borderTopRightRadius" to "200rpx", "borderBottomRightRadius" to "200rpx", "borderBottomLeftRadius" to "200rpx", "overflow" to "hidden", "backgroundColor" to "#f5f5f5")), "preview-image" to _pS(_uM("width" to "400rpx", "height" to "400rpx", "borderTopLeftRadius" to "200rpx", "borderTopRightRadius" to "200rpx", "borderBottomRightRadius" to "200rpx", "borderBottomLeftRadius" to "200rpx")), "preview-hint" to _pS(_uM("marginTop" to "20rpx", "color" to "#999999", "fontSize" to "24rpx")), "preview-actions" to _pS(_uM("marginTop" to "28rpx", "flexDirection" to "row", "justifyContent" to "space-between", "width" to "100%")))
            }
    }
}
