package uni.UNI2E48607

import io.dcloud.uniapp.extapi.navigateBack as uni_navigateBack
import io.dcloud.uniapp.framework.OnLoadOptions
import io.dcloud.uniapp.framework.Page
import io.dcloud.uniapp.framework.extapi.NavigateBackOptions
import io.dcloud.uniapp.framework.onLoad
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue._cE
import io.dcloud.uniapp.vue._nCS
import io.dcloud.uniapp.vue._nP
import io.dcloud.uniapp.vue._pS
import io.dcloud.uniapp.vue.shared._tD
import io.dcloud.uniapp.vue.shared.isTrue
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts._uA
import io.dcloud.uts._uM

open class GenPagesAgreementDetail : Page {
    constructor(__ins: ComponentInternalInstance, __renderer: String?) : super(__ins, __renderer) {
        // The "type" page parameter selects the document; anything but "service" shows the privacy policy
        onLoad(fun(options: OnLoadOptions){
            var type = options["type"]
            if (type != null && type.toString() == "service") {
                this.agreementKind = "service"
            } else {
                this.agreementKind = "privacy"
            }
            this.pageTitle = agreementTitle(this.agreementKind)
            this.loadDocument()
        }
        , __ins)
    }
    override fun `$render`(): Any? {
        val _ctx = this
        val _cache = this.`$`.renderCache
        return _cE("scroll-view", _uM("class" to "page agreement-page", "scroll-y" to "true"), _uA(
            _cE("view", _uM("class" to "agreement-nav"), _uA(
                _cE("image", _uM("class" to "back-icon", "src" to "/static/assets/icons/return-left.png", "mode" to "aspectFit", "onClick" to _ctx.goBack), null, 8, _uA(
                    "onClick"
                )),
                _cE("text", _uM("class" to "nav-title"), _tD(_ctx.pageTitle), 1),
                _cE("view", _uM("class" to "nav-holder"))
            )),
            _cE("view", _uM("class" to "agreement-card"), _uA(
                if (isTrue(_ctx.loading)) {
                    _cE("text", _uM("key" to 0, "class" to "status-text"), "加载中...")
                } else {
                    if (_ctx.errorMessage.length > 0) {
                        _cE("text", _uM("key" to 1, "class" to "status-text"), _tD(_ctx.errorMessage), 1)
                    } else {
                        _cE("text", _uM("key" to 2, "class" to "agreement-content"), _tD(_ctx.content), 1)
                    }
                }
            ))
        ))
    }
    open var agreementKind: String by `$data`
    open var pageTitle: String by `$data`
    open var content: String by `$data`
    open var loading: Boolean by `$data`
    open var errorMessage: String by `$data`
    override fun data(): Map<String, Any?> {
        return _uM("agreementKind" to "privacy", "pageTitle" to "隐私政策", "content" to "", "loading" to true, "errorMessage" to "")
    }
    open var goBack = ::gen_goBack_fn
    open fun gen_goBack_fn() {
        uni_navigateBack(NavigateBackOptions())
    }
    open var loadDocument = ::gen_loadDocument_fn
    open fun gen_loadDocument_fn() {
        this.loading = true
        this.errorMessage = ""
        fetchAgreementDocument(this.agreementKind, fun(document: AgreementDocument){
            this.loading = false
            if (document.title.length > 0) {
                this.pageTitle = document.title
            }
            this.content = if (document.content.length > 0) {
                document.content
            } else {
                "暂无协议正文"
            }
        }
        , fun(message: String){
            this.loading = false
            this.errorMessage = message
        })
    }
    companion object {
        val styles: Map<String, Map<String, Map<String, Any>>> by lazy {
            _nCS(_uA(
                styles0
            ))
        }
        val styles0: Map<String, Map<String, Map<String, Any>>>
            get() {
                return _uM("agreement-page" to _pS(_uM("flexGrow" to 1, "flexShrink" to 1, "flexBasis" to "0%", "backgroundColor" to "#edf3f8")), "agreement-nav" to _pS(_uM("height" to "176rpx", "paddingTop" to "88rpx", "paddingLeft" to "24rpx", "paddingRight" to "24rpx", "flexDirection" to "row", "alignItems" to "center", "justifyContent" to "space-between")), "back-icon" to _pS(_uM("width" to "auto", "height" to 20)), "nav-title" to _pS(_uM("color" to "#333333", "fontSize" to "36rpx", "fontWeight" to 600)), "nav-holder" to _pS(_uM("width" to "auto", "height" to 20)), "agreement-card" to _pS(_uM("marginTop" to "24rpx", "marginRight" to "24rpx", "marginBottom" to "24rpx", "marginLeft" to "24rpx", "paddingTop" to "32rpx", "paddingRight" to "32rpx", "paddingBottom" to "32rpx", "paddingLeft" to "32rpx", "borderTopLeftRadius" to "16rpx", "borderTopRightRadius" to "16rpx", "borderBottomRightRadius" to "16rpx", "borderBottomLeftRadius" to "16rpx", "backgroundColor" to "#ffffff")), "status-text" to _pS(_uM("fontSize" to "28rpx", "color" to "#909399")), "agreement-content" to _pS(_uM("fontSize" to "28rpx", "lineHeight" to "44rpx", "color" to "#4a4a4a")))
            }
        var inheritAttrs = true
        var inject: Map<String, Map<String, Any?>> = _uM()
        var emits: Map<String, Any?> = _uM()
        var props = _nP(_uM())
        var propsNeedCastKeys = UTSArray<String>()
        var components: Map<String, CreateVueComponent> = _uM()
    }
}
