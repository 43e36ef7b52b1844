package uni.UNI2E48607

import io.dcloud.uniapp.framework.Page
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue._cE
import io.dcloud.uniapp.vue._nCS
import io.dcloud.uniapp.vue._nP
import io.dcloud.uniapp.vue._pS
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts._uA
import io.dcloud.uts._uM
import kotlin.reflect.KFunction

open class GenPagesAboutIndex : Page {
    constructor(__ins: ComponentInternalInstance, __renderer: String?) : super(__ins, __renderer){}
    open var openService: KFunction<Unit> = ::gen_openService_fn
    open fun gen_openService_fn() {
        openAgreement("service");
    }
    
    open var openPrivacy: KFunction<Unit> = ::gen_openPrivacy_fn
    open fun gen_openPrivacy_fn() {
        openAgreement("privacy");
    }
    
    override fun `$render`(): Any? {
        val _cache = this.`$`.renderCache
        return _cE("scroll-view", _uM("class" to "page about-page", "scroll-y" to "true"), _uA(
            _cE("image", _uM("class" to "logo", "src" to "/static/assets/icons/mxehl.png", "mode" to "aspectFit")),
            _cE("text", _uM("class" to "brand-name"), "示例品牌"),
            _cE("view", _uM("class" to "main"), _uA(
                _cE("view", _uM("class" to "card"), _uA(
                    _cE("text", _uM("class" to "card-label"), "联系客服"),
                    _cE("view", _uM("class" to "link"), _uA(
                        _cE("text", _uM("class" to "link-text"), "000-00000000"),
                        _cE("image", _uM("class" to "link-icon", "src" to "/static/assets/icons/link.png", "mode" to "aspectFit"))
                    ))
                ))
            )),
            _cE("view", _uM("class" to "footer"), _uA(
                _cE("text", _uM("class" to "footer-link", "onClick" to this.openService), "服务协议", 8, _uA(
                    "onClick"
                )),
                _cE("text", _uM("class" to "footer-link", "onClick" to this.openPrivacy), "隐私政策", 8, _uA(
                    "onClick"
                ))
            ))
        ))
    }
    companion object {
        val styles: Map<String, Map<String, Map<String, Any>>> by lazy {
            _nCS(_uA(styles0))
        }
        val styles0: Map<String, Map<String, Map<String, Any>>>
            get() {
                return _uM("about-page" to _pS(_uM("width" to "100%", "height" to "100%", "paddingTop" to "20rpx", "paddingRight" to "40rpx", "paddingBottom" to "60rpx", "paddingLeft" to "40rpx", "backgroundColor" to "rgba(0,0,0,0)", "backgroundImage" to "linear-gradient(#ffffff 0%, #EDF3F8 50%, #EDF3F8 100%)", "alignItems" to "center")), "logo" to _pS(_uM("width" to "534rpx", "height" to "480rpx")), "brand-name" to _pS(_uM("width" to "100%", "color" to "#2D91FD", "fontSize" to "48rpx", "fontWeight" to 700, "textAlign" to "center")), "main" to _pS(_uM("flexGrow" to 1, "flexShrink" to 1, "flexBasis" to "0%", "marginTop" to "60rpx", "width" to "100%", "display" to "flex", "flexDirection" to "column")), "card" to _pS(_uM("height" to "114rpx", "flexDirection" to "row", "justifyContent" to "space-between", "alignItems" to "center", "paddingTop" to "10rpx", "paddingRight" to "20rpx", "paddingBottom" to "10rpx", "paddingLeft" to "20rpx", "backgroundColor" to "rgba(0,0,0,0)", "backgroundImage" to "linear-gradient(#ffffff 0%, #FCFFFF 100%)", "borderTopLeftRadius" to "16rpx", "borderTopRightRadius" to "16rpx", "borderBottomRightRadius" to "16rpx", "borderBottomLeftRadius" to "16rpx", "boxShadow" to "0rpx 18rpx 30rpx #C7D6FF43", "marginTop" to "24rpx")), "card-label" to _pS(_uM("fontSize" to "24rpx", "color" to "#4A4A4A")), "link" to _pS(_uM("flexDirection" to "row", "alignItems" to "center")), "link-text" to _pS(_uM("fontSize" to "24rpx", "color" to "#4A4A4A")), "link-icon" to _pS(_uM("marginLeft" to "16rpx", "width" to "24rpx", "height" to "24rpx")), "footer" to _pS(_uM("width" to "100%", "flexDirection" to "row", "alignItems" to "center", "justifyContent" to "center")), "footer-link" to _pS(_uM("color" to "#2D91FD", "fontSize" to "24rpx", "marginLeft" to "48rpx")));
            }
        var inheritAttrs = true
        var inject: Map<String, Map<String, Any>> = _uM()
        var emits: Map<String, Any?> = _uM()
        var props = _nP(_uM<String, Any?>())
        var propsNeedCastKeys: UTSArray<String> = UTSArray<String>()
        var components: Map<String, CreateVueComponent> = _uM()
    }
}
