package uni.UNI2E48607

import io.dcloud.uniapp.framework.UniPageMeta
import io.dcloud.uniapp.framework.UniPageRoute
import io.dcloud.uniapp.framework.__uniConfig
import io.dcloud.uniapp.framework.__uniRoutes
import io.dcloud.uniapp.framework.getUniApp
import io.dcloud.uniapp.runtime.CanvasRenderingContext2D
import io.dcloud.uniapp.runtime.UniCanvasElement
import io.dcloud.uniapp.runtime.UniImageElementImpl
import io.dcloud.uniapp.runtime.UniNativeApp
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueApp
import io.dcloud.uniapp.vue.VueComponentOptions
import io.dcloud.uniapp.vue.createSSRApp
import io.dcloud.uniapp.vue.enableStyleIsolation
import io.dcloud.uts.Map
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uM
import io.dcloud.uts._uO

/**
 * These crop fields are file-level, so one copy lives for the whole process and keeps its values
 * from one visit to the crop page to the next. Whatever opens the page has to reset them rather
 * than rely on these initial values.
 */
var canvasCtx: CanvasRenderingContext2D? = null

var canvasEl: UniCanvasElement? = null

var cropImage: UniImageElementImpl? = null

var imgWidth: Number = 0

var imgHeight: Number = 0

var canvasW: Number = 0

var canvasH: Number = 0

var cropSize: Number = 0

var cropX: Number = 0

var cropY: Number = 0

/**
 * Scale starts at 1, and so do its bounds, so that any use before an image sets them leaves the
 * image at its natural size.
 */
var scale: Number = 1

var minScale: Number = 1

var maxScale: Number = 1

var tx: Number = 0

var ty: Number = 0

var sourcePath: String = ""

var dragging: Boolean = false

var lastX: Number = 0

var lastY: Number = 0

var pinchDist: Number = 0

/**
 * The first factory supplies options shared by every instance. The second builds one instance per
 * mount. The type "page" is what makes this class usable as a route component.
 */
val GenPagesDialCropClass = CreateVueComponent(GenPagesDialCrop::class.java, fun(): VueComponentOptions {
    return VueComponentOptions(type = "page", name = "", inheritAttrs = GenPagesDialCrop.inheritAttrs, inject = GenPagesDialCrop.inject, props = GenPagesDialCrop.props, propsNeedCastKeys = GenPagesDialCrop.propsNeedCastKeys, emits = GenPagesDialCrop.emits, components = GenPagesDialCrop.components, styles = GenPagesDialCrop.styles)
}, fun(instance, renderer): GenPagesDialCrop {
    return GenPagesDialCrop(instance, renderer)
})

/**
 * Registered with type "component", so it has no route below and is only reachable from a page
 * template.
 */
val GenUniModulesTuiCameraComponentsTCameraTCameraClass = CreateVueComponent(GenUniModulesTuiCameraComponentsTCameraTCamera::class.java, fun(): VueComponentOptions {
    return VueComponentOptions(type = "component", name = "", inheritAttrs = GenUniModulesTuiCameraComponentsTCameraTCamera.inheritAttrs, inject = GenUniModulesTuiCameraComponentsTCameraTCamera.inject, props = GenUniModulesTuiCameraComponentsTCameraTCamera.props, propsNeedCastKeys = GenUniModulesTuiCameraComponentsTCameraTCamera.propsNeedCastKeys, emits = GenUniModulesTuiCameraComponentsTCameraTCamera.emits, components = GenUniModulesTuiCameraComponentsTCameraTCamera.components, styles = GenUniModulesTuiCameraComponentsTCameraTCamera.styles)
}, fun(instance, renderer): GenUniModulesTuiCameraComponentsTCameraTCamera {
    return GenUniModulesTuiCameraComponentsTCameraTCamera(instance, renderer)
})

/**
 * Both delays are in milliseconds.
 */
val TAKE_PHOTO_DELAY_MS: Number = 300

val CAPTURE_READY_DELAY_MS: Number = 500

val GenPagesCameraIndexClass = CreateVueComponent(GenPagesCameraIndex::class.java, fun(): VueComponentOptions {
    return VueComponentOptions(type = "page", name = "", inheritAttrs = GenPagesCameraIndex.inheritAttrs, inject = GenPagesCameraIndex.inject, props = GenPagesCameraIndex.props, propsNeedCastKeys = GenPagesCameraIndex.propsNeedCastKeys, emits = GenPagesCameraIndex.emits, components = GenPagesCameraIndex.components, styles = GenPagesCameraIndex.styles)
}, fun(instance, renderer): GenPagesCameraIndex {
    return GenPagesCameraIndex(instance, renderer)
})

val GenPagesSettingsMoreClass = CreateVueComponent(GenPagesSettingsMore::class.java, fun(): VueComponentOptions {
    return VueComponentOptions(type = "page", name = "", inheritAttrs = GenPagesSettingsMore.inheritAttrs, inject = GenPagesSettingsMore.inject, props = GenPagesSettingsMore.props, propsNeedCastKeys = GenPagesSettingsMore.propsNeedCastKeys, emits = GenPagesSettingsMore.emits, components = GenPagesSettingsMore.components, styles = GenPagesSettingsMore.styles)
}, fun(instance, renderer): GenPagesSettingsMore {
    return GenPagesSettingsMore(instance, renderer)
})

val GenPagesSettingsFirmwareClass = CreateVueComponent(GenPagesSettingsFirmware::class.java, fun(): VueComponentOptions {
    return VueComponentOptions(type = "page", name = "", inheritAttrs = GenPagesSettingsFirmware.inheritAttrs, inject = GenPagesSettingsFirmware.inject, props = GenPagesSettingsFirmware.props, propsNeedCastKeys = GenPagesSettingsFirmware.propsNeedCastKeys, emits = GenPagesSettingsFirmware.emits, components = GenPagesSettingsFirmware.components, styles = GenPagesSettingsFirmware.styles)
}, fun(instance, renderer): GenPagesSettingsFirmware {
    return GenPagesSettingsFirmware(instance, renderer)
})

val GenPagesAboutIndexClass = CreateVueComponent(GenPagesAboutIndex::class.java, fun(): VueComponentOptions {
    return VueComponentOptions(type = "page", name = "", inheritAttrs = GenPagesAboutIndex.inheritAttrs, inject = GenPagesAboutIndex.inject, props = GenPagesAboutIndex.props, propsNeedCastKeys = GenPagesAboutIndex.propsNeedCastKeys, emits = GenPagesAboutIndex.emits, components = GenPagesAboutIndex.components, styles = GenPagesAboutIndex.styles)
}, fun(instance, renderer): GenPagesAboutIndex {
    return GenPagesAboutIndex(instance, renderer)
})

val GenPagesAgreementDetailClass = CreateVueComponent(GenPagesAgreementDetail::class.java, fun(): VueComponentOptions {
    return VueComponentOptions(type = "page", name = "", inheritAttrs = GenPagesAgreementDetail.inheritAttrs, inject = GenPagesAgreementDetail.inject, props = GenPagesAgreementDetail.props, propsNeedCastKeys = GenPagesAgreementDetail.propsNeedCastKeys, emits = GenPagesAgreementDetail.emits, components = GenPagesAgreementDetail.components, styles = GenPagesAgreementDetail.styles)
}, fun(instance, renderer): GenPagesAgreementDetail {
    return GenPagesAgreementDetail(instance, renderer)
})

/**
 * The "app" key is read back and cast in main, so the two must match.
 */
fun createApp(): UTSJSONObject {
    return _uO("app" to createSSRApp(GenAppClass));
}

/**
 * Routes and config are set before mount, because mounting opens the entry page and looks it up in
 * __uniRoutes. Reordering these calls would mount with an empty route table.
 */
fun main(app: UniNativeApp) {
    enableStyleIsolation();
    definePageRoutes();
    defineAppConfig();
    (createApp()["app"] as VueApp).mount(app, GenUniApp());
}

/**
 * Route paths carry no leading slash, while entryPagePath below does. Each component must be a
 * registered page class, and a path pushed twice leaves two entries.
 */
fun definePageRoutes() {
    // This is the only route with isQuit true, matching its role as the entry page.
    __uniRoutes.push(UniPageRoute(path = "pages/device/search", component = GenPagesDeviceSearchClass, meta = UniPageMeta(isQuit = true), style = _uM("navigationStyle" to "custom", "navigationBarTitleText" to "迈小乐")));
    __uniRoutes.push(UniPageRoute(path = "pages/splash/index", component = GenPagesSplashIndexClass, meta = UniPageMeta(isQuit = false), style = _uM("navigationStyle" to "custom", "navigationBarTitleText" to "迈小乐")));
    __uniRoutes.push(UniPageRoute(path = "pages/login/login", component = GenPagesLoginLoginClass, meta = UniPageMeta(isQuit = false), style = _uM("navigationStyle" to "custom", "navigationBarTitleText" to "登录")));
    __uniRoutes.push(UniPageRoute(path = "pages/login/profile", component = GenPagesLoginProfileClass, meta = UniPageMeta(isQuit = false), style = _uM("navigationStyle" to "custom", "navigationBarTitleText" to "个人资料", "disableSwipeBack" to false)));
    __uniRoutes.push(UniPageRoute(path = "pages/home/index", component = GenPagesHomeIndexClass, meta = UniPageMeta(isQuit = false), style = _uM("navigationStyle" to "custom", "navigationBarTitleText" to "迈小乐")));
    __uniRoutes.push(UniPageRoute(path = "pages/device/warm/index", component = GenPagesDeviceWarmIndexClass, meta = UniPageMeta(isQuit = false), style = _uM("navigationStyle" to "custom", "navigationBarTitleText" to "暖宫设备", "disableSwipeBack" to false)));
    __uniRoutes.push(UniPageRoute(path = "pages/device/cup/index", component = GenPagesDeviceCupIndexClass, meta = UniPageMeta(isQuit = false), style = _uM("navigationStyle" to "custom", "navigationBarTitleText" to "智能杯", "disableSwipeBack" to false)));
    __uniRoutes.push(UniPageRoute(path = "pages/device/cup-ai-water", component = GenPagesDeviceCupAiWaterClass, meta = UniPageMeta(isQuit = false), style = _uM("navigationStyle" to "custom", "navigationBarTitleText" to "AI饮水建议", "disableSwipeBack" to false)));
    __uniRoutes.push(UniPageRoute(path = "pages/device/light", component = GenPagesDeviceLightClass, meta = UniPageMeta(isQuit = false), style = _uM("navigationStyle" to "custom", "navigationBarTitleText" to "灯光设置", "disableSwipeBack" to false)));
    __uniRoutes.push(UniPageRoute(path = "pages/period/index", component = GenPagesPeriodIndexClass, meta = UniPageMeta(isQuit = false), style = _uM("navigationStyle" to "custom", "navigationBarTitleText" to "经期记录", "disableSwipeBack" to false)));
    __uniRoutes.push(UniPageRoute(path = "pages/dial/index", component = GenPagesDialIndexClass, meta = UniPageMeta(isQuit = false), style = _uM("navigationStyle" to "custom", "navigationBarTitleText" to "表盘图片", "disableSwipeBack" to false)));
    __uniRoutes.push(UniPageRoute(path = "pages/dial/crop", component = GenPagesDialCropClass, meta = UniPageMeta(isQuit = false), style = _uM("navigationStyle" to "custom", "navigationBarTitleText" to "调整图片", "disableSwipeBack" to false)));
    __uniRoutes.push(UniPageRoute(path = "pages/camera/index", component = GenPagesCameraIndexClass, meta = UniPageMeta(isQuit = false), style = _uM("navigationStyle" to "custom", "navigationBarTitleText" to "相机", "disableSwipeBack" to false)));
    __uniRoutes.push(UniPageRoute(path = "pages/settings/more", component = GenPagesSettingsMoreClass, meta = UniPageMeta(isQuit = false), style = _uM("navigationStyle" to "custom", "navigationBarTitleText" to "更多设置", "disableSwipeBack" to false)));
    __uniRoutes.push(UniPageRoute(path = "pages/settings/firmware", component = GenPagesSettingsFirmwareClass, meta = UniPageMeta(isQuit = false), style = _uM("navigationStyle" to "custom", "navigationBarTitleText" to "固件升级", "disableSwipeBack" to false)));
    __uniRoutes.push(UniPageRoute(path = "pages/about/index", component = GenPagesAboutIndexClass, meta = UniPageMeta(isQuit = false), style = _uM("navigationStyle" to "custom", "navigationBarTitleText" to "关于我们", "disableSwipeBack" to false)));
    __uniRoutes.push(UniPageRoute(path = "pages/agreement/detail", component = GenPagesAgreementDetailClass, meta = UniPageMeta(isQuit = false), style = _uM("navigationStyle" to "custom", "navigationBarTitleText" to "协议详情", "disableSwipeBack" to false)));
}

/**
 * The url and style here mirror the first route and entryPagePath. Changing the start page means
 * editing all three together.
 */
val __uniLaunchPage: Map<String, Any?> = _uM("url" to "pages/device/search", "style" to _uM("navigationStyle" to "custom", "navigationBarTitleText" to "迈小乐"));

fun defineAppConfig() {
    __uniConfig.entryPagePath = "/pages/device/search";
    __uniConfig.globalStyle = _uM("navigationBarTextStyle" to "black", "navigationBarTitleText" to "迈小乐", "navigationBarBackgroundColor" to "#F8F8F8", "backgroundColor" to "#F7F8FA");
    // No tab bar is configured.
    __uniConfig.getTabBarConfig = fun(): Map<String, Any>? {
        return null;
    }
    ;
    __uniConfig.tabBar = __uniConfig.getTabBarConfig();
    // An empty conditionUrl means no conditional start page overrides entryPagePath.
    __uniConfig.conditionUrl = "";
    __uniConfig.uniIdRouter = Map();
    // Set ready last, so the config is not flagged ready while fields are still unset.
    __uniConfig.ready = true;
}

fun getApp(): GenUniApp {
    // The unchecked cast throws ClassCastException if the running app is not a GenUniApp, for
    // example when called before main has mounted one.
    return getUniApp() as GenUniApp;
}

fun isMpWeixinPlatform(): Boolean {
    // This build always reports false, so any branch guarded by this check never runs here.
    return false;
}
