package uni.UNI2E48607

import io.dcloud.uniapp.UniError
import io.dcloud.uniapp.extapi.`$emit` as uni__emit
import io.dcloud.uniapp.extapi.createCanvasContextAsync
import io.dcloud.uniapp.extapi.getWindowInfo
import io.dcloud.uniapp.extapi.getImageInfo
import io.dcloud.uniapp.extapi.navigateBack
import io.dcloud.uniapp.extapi.showToast
import io.dcloud.uniapp.framework.OnLoadOptions
import io.dcloud.uniapp.framework.Page
import io.dcloud.uniapp.framework.onLoad
import io.dcloud.uniapp.framework.onReady
import io.dcloud.uniapp.framework.onUnload
import io.dcloud.uniapp.runtime.UniTouch
import io.dcloud.uniapp.runtime.UniTouchEvent
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue._cC
import io.dcloud.uniapp.vue._cE
import io.dcloud.uniapp.vue._nCS
import io.dcloud.uniapp.vue._nP
import io.dcloud.uniapp.vue._pS
import io.dcloud.uniapp.vue.shared.isTrue
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts.Math
import io.dcloud.uts.console
import io.dcloud.uts._uA
import io.dcloud.uts._uM
import io.dcloud.uts.compareTo
import io.dcloud.uts.decodeURIComponent
import io.dcloud.uts.div
import io.dcloud.uts.minus
import io.dcloud.uts.numberEquals
import io.dcloud.uts.plus
import io.dcloud.uts.setTimeout
import io.dcloud.uts.times
import io.dcloud.uts.toString
import uts.sdk.modules.DCloudUniCanvas.CanvasContext
import uts.sdk.modules.DCloudUniCanvas.CreateCanvasContextAsyncOptions
import uts.sdk.modules.DCloudUniMedia.GetImageInfoOptions
import uts.sdk.modules.DCloudUniPrompt.ShowToastOptions
import uts.sdk.modules.mxlJlSdk.cropImageRegion

open class GenPagesDialCrop : Page {
	constructor(__ins: ComponentInternalInstance, __renderer: String) : super(__ins, __renderer) {
		onLoad(fun(options: OnLoadOptions){
			val path = options["path"]
			if (path != null && path.length > 0) {
				sourcePath = decodeURIComponent(path)!!
			}
			this.loading = true
		}
		, __ins);
		onReady(fun(){
			createCanvasContextAsync(
				CreateCanvasContextAsyncOptions("cropCanvas", this, fun(context: CanvasContext){
					canvasContext = context
					canvasCtx = context.getContext("2d")
					canvasEl = canvasCtx!!.canvas
					console.log("[CROP-DEBUG] onReady 画布初始化成功 canvasReady=" + (canvasCtx != null).toString())
					this.setupCanvas()
				}
				, fun(e: UniError){
					showToast(ShowToastOptions(title = "画布初始化失败", icon = "none"))
					this.loading = false
				}
				)
			)
		}
		, __ins);
		onUnload(fun(){
			console.log("[CROP-DEBUG] onUnload 触发，清空图片/画布状态")
			cropImage = null
			canvasContext = null
			canvasCtx = null
			canvasEl = null
			imgWidth = 0
			imgHeight = 0
		}
		, __ins);
	}
	override fun `$render`(): Any? {
		val _ctx = this
		val _cache = this.`$`.renderCache
		return _cE("view", _uM("class" to "crop-page"), _uA(
			_cE("view", _uM("class" to "crop-nav"), _uA(
				_cE("view", _uM("class" to "crop-cancel", "onClick" to _ctx.onCancel), _uA(
					_cE("text", _uM("class" to "crop-cancel-text"), "取消")
				), 8, _uA(
					"onClick"
				)),
				_cE("text", _uM("class" to "crop-title"), "调整图片"),
				_cE("view", _uM("class" to "crop-confirm", "onClick" to _ctx.onConfirm), _uA(
					_cE("text", _uM("class" to "crop-confirm-text"), "确定")
				), 8, _uA(
					"onClick"
				))
			)),
			_cE("view", _uM("class" to "crop-canvas-wrap"), _uA(
				_cE("canvas", _uM("id" to "cropCanvas", "class" to "crop-canvas", "onTouchstart" to _ctx.onTouchStart, "onTouchmove" to _ctx.onTouchMove, "onTouchend" to _ctx.onTouchEnd, "onTouchcancel" to _ctx.onTouchEnd), null, 40, _uA(
					"onTouchstart",
					"onTouchmove",
					"onTouchend",
					"onTouchcancel"
				)),
				if (isTrue(_ctx.loading)) {
					_cE("view", _uM("key" to 0, "class" to "crop-loading"), _uA(
						_cE("text", _uM("class" to "crop-loading-text"), "图片加载中...")
					))
				} else {
					_cC("v-if", true)
				}
			)),
			_cE("view", _uM("class" to "crop-footer"), _uA(
				_cE("text", _uM("class" to "crop-hint"), "拖动调整位置，双指缩放图片")
			))
		))
	}
	open var loading: Boolean by `$data`
	override fun data(): Map<String, Any?> {
		return _uM("loading" to true)
	}
	open var setupCanvas = ::gen_setupCanvas_fn
	open fun gen_setupCanvas_fn() {
		val ctx = canvasCtx
		if (canvasEl == null || ctx == null) {
			return
		}
		val pixelRatio = getWindowInfo().pixelRatio
		canvasEl!!.width = canvasEl!!.offsetWidth * pixelRatio
		canvasEl!!.height = canvasEl!!.offsetHeight * pixelRatio
		ctx.scale(pixelRatio, pixelRatio)
		canvasW = canvasEl!!.offsetWidth
		canvasH = canvasEl!!.offsetHeight
		this.loadImage()
	}
	open var loadImage = ::gen_loadImage_fn
	open fun gen_loadImage_fn() {
		if (canvasContext == null) {
			return
		}
		val image = canvasContext!!.createImage()
		image.src = sourcePath
		console.log("[CROP-DEBUG] loadImage 开始 sourcePath=" + sourcePath)
		image.onload = fun(){
			cropImage = image
			console.log("[CROP-DEBUG] image.onload 触发")
			this.readImageSize()
		}
		image.onerror = fun(){
			console.log("[CROP-DEBUG] image.onerror 触发 sourcePath=" + sourcePath)
			this.loading = false
			showToast(ShowToastOptions(title = "图片加载失败，请重新选择", icon = "none"))
			setTimeout(fun(){
				navigateBack(null)
			}
			, 600)
		}
	}
	open var readImageSize = ::gen_readImageSize_fn
	open fun gen_readImageSize_fn() {
		getImageInfo(GetImageInfoOptions(src = sourcePath, success = { res ->
			imgWidth = res.width
			imgHeight = res.height
			this.setupInitial()
		}, fail = { _err ->
			this.loading = false
			showToast(ShowToastOptions(title = "读取图片信息失败", icon = "none"))
		}))
	}
	open var setupInitial = ::gen_setupInitial_fn
	open fun gen_setupInitial_fn() {
		if (canvasW <= 0 || canvasH <= 0 || imgWidth <= 0 || imgHeight <= 0) {
			return
		}
		console.log("[CROP-DEBUG] setupInitial 完成 imgWidth=" + imgWidth.toString(10) + " imgHeight=" + imgHeight.toString(10))
		cropSize = (if (canvasW < canvasH) canvasW else canvasH) * 0.72
		cropX = (canvasW - cropSize) / 2
		cropY = (canvasH - cropSize) / 2
		val fitByWidth = cropSize / imgWidth
		val fitByHeight = cropSize / imgHeight
		minScale = if (fitByWidth > fitByHeight) {
			fitByWidth
		} else {
			fitByHeight
		}
		maxScale = minScale * 8
		scale = minScale
		tx = 0
		ty = 0
		this.loading = false
		this.draw()
	}
	open var draw = ::gen_draw_fn
	open fun gen_draw_fn() {
		val ctx = canvasCtx
		if (ctx == null || cropImage == null) {
			return
		}
		ctx.clearRect(0, 0, canvasW, canvasH)
		ctx.fillStyle = "#000000"
		ctx.fillRect(0, 0, canvasW, canvasH)
		val drawW = imgWidth * scale
		val drawH = imgHeight * scale
		val imgLeft = canvasW / 2 + tx - drawW / 2
		val imgTop = canvasH / 2 + ty - drawH / 2
		val cropCenterX = cropX + cropSize / 2
		val cropCenterY = cropY + cropSize / 2
		val radius = cropSize / 2
		// 1) 整图底图
		ctx.drawImage(cropImage!!, imgLeft, imgTop, drawW, drawH)
		// 2) 全屏压暗
		ctx.fillStyle = "rgba(0, 0, 0, 0.55)"
		ctx.fillRect(0, 0, canvasW, canvasH)
		// 3) 正圆形裁剪高亮底图
		ctx.save()
		ctx.beginPath()
		ctx.arc(cropCenterX, cropCenterY, radius, 0, Math.PI * 2)
		ctx.clip()
		ctx.drawImage(cropImage!!, imgLeft, imgTop, drawW, drawH)
		ctx.restore()
		// 4) 圆形边框
		ctx.strokeStyle = "#ffffff"
		ctx.lineWidth = 2
		ctx.beginPath()
		ctx.arc(cropCenterX, cropCenterY, radius, 0, Math.PI * 2)
		ctx.stroke()
	}
	open var clampTransform = ::gen_clampTransform_fn
	open fun gen_clampTransform_fn() {
		if (cropImage == null) {
			return
		}
		val drawW = imgWidth * scale
		val drawH = imgHeight * scale
		val halfW = drawW / 2
		val halfH = drawH / 2
		// 水平方向：保证裁剪框始终在图片范围内
		val minTx = cropX + cropSize - canvasW / 2 - halfW
		val maxTx = cropX - canvasW / 2 + halfW
		if (minTx > maxTx) {
			tx = 0
		} else {
			tx = this.clamp(tx, minTx, maxTx)
		}
		// 垂直方向同理
		val minTy = cropY + cropSize - canvasH / 2 - halfH
		val maxTy = cropY - canvasH / 2 + halfH
		if (minTy > maxTy) {
			ty = 0
		} else {
			ty = this.clamp(ty, minTy, maxTy)
		}
	}
	open var clamp = ::gen_clamp_fn
	open fun gen_clamp_fn(value: Number, min: Number, max: Number): Number {
		if (value < min) {
			return min
		}
		if (value > max) {
			return max
		}
		return value
	}
	open var zoomAbout = ::gen_zoomAbout_fn
	open fun gen_zoomAbout_fn(ax: Number, ay: Number, newScale: Number) {
		if (newScale <= 0) {
			return
		}
		// 计算 ax/ay 在旧图片坐标系下的相对位置
		val oldDrawW = imgWidth * scale
		val oldDrawH = imgHeight * scale
		val oldLeft = canvasW / 2 + tx - oldDrawW / 2
		val oldTop = canvasH / 2 + ty - oldDrawH / 2
		val relX = (ax - oldLeft) / scale
		val relY = (ay - oldTop) / scale
		// 应用新 scale，并重算 tx/ty 使 ax/ay 仍然指向同一图片点
		scale = newScale
		tx = ax - relX * scale - canvasW / 2 + imgWidth * scale / 2
		ty = ay - relY * scale - canvasH / 2 + imgHeight * scale / 2
	}
	open var touchPoint = ::gen_touchPoint_fn
	open fun gen_touchPoint_fn(touch: UniTouch): UTSArray<Number> {
		val x = touch.clientX ?: touch.pageX ?: 0
		val y = touch.clientY ?: touch.pageY ?: 0
		return _uA(x, y)
	}
	open var distance = ::gen_distance_fn
	open fun gen_distance_fn(t0: UniTouch, t1: UniTouch): Number {
		val p0 = this.touchPoint(t0)
		val p1 = this.touchPoint(t1)
		val dx = p1[0] - p0[0]
		val dy = p1[1] - p0[1]
		return Math.sqrt(dx * dx + dy * dy)
	}
	open var midPoint = ::gen_midPoint_fn
	open fun gen_midPoint_fn(t0: UniTouch, t1: UniTouch): UTSArray<Number> {
		val p0 = this.touchPoint(t0)
		val p1 = this.touchPoint(t1)
		return _uA((p0[0] + p1[0]) / 2, (p0[1] + p1[1]) / 2)
	}
	open var onTouchStart = ::gen_onTouchStart_fn
	open fun gen_onTouchStart_fn(e: UniTouchEvent) {
		if (cropImage == null || canvasCtx == null) {
			return
		}
		val touches = e.touches
		if (touches == null || numberEquals(touches.length, 0)) {
			return
		}
		if (touches.length >= 2) {
			dragging = false
			pinchDist = this.distance(touches[0], touches[1])
			return
		}
		val p = this.touchPoint(touches[0])
		dragging = true
		lastX = p[0]
		lastY = p[1]
		pinchDist = 0
	}
	open var onTouchMove = ::gen_onTouchMove_fn
	open fun gen_onTouchMove_fn(e: UniTouchEvent) {
		if (cropImage == null || canvasCtx == null) {
			return
		}
		val touches = e.touches
		if (touches == null || numberEquals(touches.length, 0)) {
			return
		}
		if (touches.length >= 2) {
			dragging = false
			val dist = this.distance(touches[0], touches[1])
			if (pinchDist > 0 && dist > 0) {
				val raw = scale * (dist / pinchDist)
				val newScale = this.clamp(raw, minScale, maxScale)
				if (!numberEquals(newScale, scale)) {
					val mid = this.midPoint(touches[0], touches[1])
					this.zoomAbout(mid[0], mid[1], newScale)
					this.clampTransform()
					this.draw()
				}
			}
			pinchDist = dist
			return
		}
		// 单指拖动：直接改变 tx/ty（将画布位移转为图片位移）
		if (numberEquals(touches.length, 1)) {
			val p = this.touchPoint(touches[0])
			if (dragging) {
				tx = tx + (p[0] - lastX)
				ty = ty + (p[1] - lastY)
				lastX = p[0]
				lastY = p[1]
				this.clampTransform()
				this.draw()
			} else {
				dragging = true
				lastX = p[0]
				lastY = p[1]
			}
		}
	}
	open var onTouchEnd = ::gen_onTouchEnd_fn
	open fun gen_onTouchEnd_fn(e: UniTouchEvent) {
		dragging = false
		pinchDist = 0
	}
	open var onCancel = ::gen_onCancel_fn
	open fun gen_onCancel_fn() {
		navigateBack(null)
	}
	open var onConfirm = ::gen_onConfirm_fn
	open fun gen_onConfirm_fn() {
		console.log("[CROP-DEBUG] onConfirm 触发 imageReady=" + (cropImage != null).toString() + " canvasReady=" + (canvasCtx != null).toString() + " loading=" + this.loading.toString() + " sourcePath=" + sourcePath)
		if (cropImage == null || canvasCtx == null) {
			showToast(ShowToastOptions(title = "图片未就绪", icon = "none"))
			return
		}
		// 裁剪窗口中心（canvas 绝对坐标）
		val winCX = cropX + cropSize / 2
		val winCY = cropY + cropSize / 2
		// 图片中心（canvas 绝对坐标）
		val imgCX = canvasW / 2 + tx
		val imgCY = canvasH / 2 + ty
		// 裁剪区域中心（图片像素坐标）
		val srcX = (winCX - imgCX) / scale + imgWidth / 2
		val srcY = (winCY - imgCY) / scale + imgHeight / 2
		val sSize = Math.max(1, Math.round(cropSize / scale))
		val half = sSize / 2
		if (srcX - half < -1 || srcY - half < -1 || srcX + half > imgWidth + 1 || srcY + half > imgHeight + 1) {
			showToast(ShowToastOptions(title = "裁剪区域无效", icon = "none"))
			return
		}
		val path = cropImageRegion(sourcePath, Math.round(srcX - half), Math.round(srcY - half), sSize)
		if (path == null || path.length <= 0) {
			showToast(ShowToastOptions(title = "裁剪失败，请重试", icon = "none"))
			return
		}
		uni__emit("dialCropResult", path)
		navigateBack(null)
	}
	companion object {
		val styles: Map<String, Map<String, Map<String, Any>>> by lazy {
			_nCS(_uA(
				styles0
			))
		}
		val styles0: Map<String, Map<String, Map<String, Any>>>
			get() {
				return _uM("crop-page" to _pS(_uM("flexGrow" to 1, "flexShrink" to 1, "flexBasis" to "0%", "backgroundColor" to "#000000")), "crop-nav" to _pS(_uM("height" to "176rpx", "paddingTop" to "88rpx", "paddingLeft" to "32rpx", "paddingRight" to "32rpx", "backgroundColor" to "#000000", "flexDirection" to "row", "alignItems" to "center", "justifyContent" to "space-between")), "crop-cancel" to _pS(_uM("width" to "120rpx", "height" to "60rpx", "justifyContent" to "center")), "crop-cancel-text" to _pS(_uM("color" to "#ffffff", "fontSize" to "30rpx")), "crop-title" to _pS(_uM("color" to "#ffffff", "fontSize" to "34rpx", "fontWeight" to 600)), "crop-confirm" to _pS(_uM("width" to "120rpx", "height" to "60rpx", "justifyContent" to "center", "alignItems" to "flex-end")), "crop-confirm-text" to _pS(_uM("color" to "#2d91fd", "fontSize" to "30rpx", "fontWeight" to 600)), "crop-canvas-wrap" to _pS(_uM("flexGrow" to 1, "flexShrink" to 1, "flexBasis" to "0%", "backgroundColor" to "#000000", "justifyContent" to "center", "alignItems" to "center")), "crop-canvas" to _pS(_uM("width" to "100%", "height" to "100%")), "crop-loading" to _pS(_uM("position" to "absolute", "left" to 0, "right" to 0, "top" to 0, "bottom" to 0, "alignItems" to "center", "justifyContent" to "center")), "crop-loading-text" to _pS(_uM("color" to "#999999", "fontSize" to "28rpx")), "crop-footer" to _pS(_uM("height" to "132rpx", "alignItems" to "center", "justifyContent" to "center", "backgroundColor" to "#000000")), "crop-hint" to _pS(_uM("color" to "#888888", "fontSize" to "24rpx")))
			}
		var inheritAttrs = true
		var inject: Map<String, Map<String, Any>> = _uM()
		var emits: Map<String, Any?> = _uM()
		var props = _nP(_uM())
		var propsNeedCastKeys: UTSArray<String> = UTSArray()
		var components: Map<String, CreateVueComponent> = _uM()
	}
}
