/*
 * Sets a watch dial on the connected device from a remote item, the default image or a locally
 * chosen photo, and reports progress and the result to a DialTransferListener. Every transfer goes
 * through runWhenJlReady, which polls connection, auth, watch-system and MTU readiness and
 * reconnects when needed before it runs the transfer action. buildTransferCallback turns the
 * transfer callbacks into listener calls. pendingLocalPath and pendingDeviceId carry state from
 * pickAndCropImage or setPendingLocalPath into confirmLocalImage. readyWaitId and reconnecting are
 * shared by every retry chain of this instance.
 */
package uni.UNI2E48607

import io.dcloud.uniapp.extapi.chooseImage
import io.dcloud.uts.Math
import io.dcloud.uts.UTSArray
import io.dcloud.uts._uA
import io.dcloud.uts.compareTo
import io.dcloud.uts.console
import io.dcloud.uts.numberEquals
import io.dcloud.uts.plus
import io.dcloud.uts.setTimeout
import io.dcloud.uts.toString

import uts.sdk.modules.DCloudUniMedia.ChooseImageOptions
import uts.sdk.modules.DCloudUniMedia.ChooseImageSuccess
import uts.sdk.modules.DCloudUniMedia.IMediaError
import uts.sdk.modules.mxlJlSdk.*

class DialDeviceService {
  /** 当前设备类型 */
  private var deviceType: String = DEVICE_TYPE_CUP

  fun setDeviceType(deviceType: String) {
    // An empty argument falls back to DEVICE_TYPE_CUP, so the type later passed to the reconnect
    // calls is never empty.
    this.deviceType = if (deviceType.length > 0) deviceType else DEVICE_TYPE_CUP
  }

  // 待刷写的本地图片路径
  private var pendingLocalPath: String = ""

  // 待刷写的设备 ID（选图时捕获）
  private var pendingDeviceId: String = ""

  private fun ensureJlReady(): JlConnectionState {
    return initJlSdk()
  }

  /**
   * 初始化消息含以下关键字时视为不可恢复的错误，立即停止轮询。
   */
  private fun shouldStopByInitState(state: JlConnectionState): Boolean {
    // Matching is by substring anywhere in the message; any hit makes runWhenJlReady report
    // failure once through the listener instead of polling again.
    return state.message.indexOf("缺少杰理") >= 0 ||
    state.message.indexOf("失败") >= 0 ||
    state.message.indexOf("BLE 设备为空") >= 0 ||
    state.message.indexOf("上下文不可用") >= 0
  }

  /**
   * 重连状态标记，防止并发触发多次重连
   */
  private var reconnecting: Boolean = false

  /**
   * 每轮新的等待开始或取消时递增，用于使前一轮 runWhenJlReady 的重试链失效
   */
  private var readyWaitId: Number = 0

  /** 取消本服务实例当前所有等待和重连 */
  fun cancelReadyWait() {
    // Bumping the id makes every in-flight chain see a different wid, so its next check or
    // reconnect callback returns without touching the listener. Clearing the flag lets a new wait
    // start a reconnect even if an old one never calls back.
    readyWaitId = readyWaitId + 1
    reconnecting = false
  }

  /**
   * 等待 JL 设备系统就绪后执行回调。
   * 每次轮询都调用 ensureJlReady() 重新检查。
   * BLE 未连接时静默重连；已连接但轮询 5 次（约 5 秒）后仍未就绪时强制重连一次。
   * 强制重连成功后 retryCount 从 0 重新计数。
   */
  private fun runWhenJlReady(listener: DialTransferListener, action: (JlConnectionState) -> Unit, retryCount: Number = 0, waitId: Number = 0, reconnectCount: Number = 0): Unit {
    // A waitId of 0 marks a fresh call, which claims a new id; retries pass that id along. For
    // example, readyWaitId 3 becomes 4, and any chain still holding 3 stops at the next check.
    val wid: Number = if (numberEquals(waitId, 0)) { readyWaitId = readyWaitId + 1;
      readyWaitId } else {
      waitId
    };
    if (!numberEquals(wid, readyWaitId)) {
      return
    };

    console.log("[DIAL-DEBUG] runWhenJlReady retryCount=" + retryCount.toString(10));
    val state = ensureJlReady();
    console.log("[DIAL-DEBUG] ensureJlReady connected=" + state.connected + " deviceId=" + state.deviceId + " msg=" + state.message);

    if (shouldStopByInitState(state)) {
      console.log("[DIAL-DEBUG] runWhenJlReady 致命错误，停止：" + state.message);
      listener.onComplete(false, state.message);
      return
    };

    // BLE 未连接时静默重连
    if (!state.connected || state.deviceId.length == 0) {
      // The flag is shared by all chains of this instance, so while any reconnect is in flight
      // this call returns without scheduling another poll.
      if (reconnecting) {
        return
      };
      reconnecting = true;
      console.log("[DIAL-DEBUG] runWhenJlReady BLE 未连接，详情页静默重连 type=" + deviceType);
      silentlyReconnectDevice(deviceType, { connectResult ->
        reconnecting = false;
        if (!numberEquals(wid, readyWaitId)) { return@silentlyReconnectDevice };
        if (!connectResult.success) {
          listener.onComplete(false, "蓝牙连接已断开，请稍后重试");
          return@silentlyReconnectDevice
        };
        // Storing the reconnected id means confirmLocalImage sends to this device rather than to
        // the one recorded when the image was picked.
        pendingDeviceId = connectResult.deviceId;
        // A silent reconnect keeps counting retryCount upward and does not use up the single
        // forced reconnect allowed by reconnectCount.
        setTimeout({
          runWhenJlReady(listener, action, retryCount + 1, wid, reconnectCount);
        }, 300);
      });
      return
    };

    // BLE 已连接，检查设备认证、手表系统和 MTU 协商是否都已完成
    val authed = isJlDeviceAuthed();
    val watchReady = isJlWatchSystemReady();
    val mtuReady = isBleMtuReady(state.deviceId);
    console.log("[DIAL-DEBUG] runWhenJlReady isJlDeviceAuthed=" + authed + " isJlWatchSystemReady=" + watchReady + " isBleMtuReady=" + mtuReady);
    // All three must hold in the same poll; the action runs once, with this poll's state.
    if (authed && watchReady && mtuReady) {
      console.log("[DIAL-DEBUG] runWhenJlReady 就绪，执行传输动作");
      action(state);
      return
    };

    // 轮询 5 次仍未就绪时强制重连一次
    if (retryCount >= 5) {
      if (reconnecting) {
        return
      };
      // Only one forced reconnect is allowed per wait chain.
      if (reconnectCount >= 1) {
        console.log("[DIAL-DEBUG] 强制重连后初始化仍未完成，停止重试");
        listener.onComplete(false, "设备表盘系统初始化超时，请检查设备连接后重试");
        return
      };
      reconnecting = true;
      console.log("[DIAL-DEBUG] 初始化连续失败超过5次，强制重置 BLE/RCSP/Watch 后重连");
      listener.onStart("设备初始化异常，正在重连蓝牙...");
      forceReconnectDevice(deviceType, { connectResult ->
        reconnecting = false;
        if (!numberEquals(wid, readyWaitId)) { return@forceReconnectDevice };
        if (!connectResult.success) {
          listener.onComplete(false, "蓝牙重连失败：" + connectResult.message);
          return@forceReconnectDevice
        };
        pendingDeviceId = connectResult.deviceId;
        setTimeout({
          runWhenJlReady(listener, action, 0, wid, reconnectCount + 1);
        }, 300);
      });
      return
    };

    if (retryCount >= 30) {
      console.log("[DIAL-DEBUG] runWhenJlReady 超时，停止重试");
      listener.onComplete(false, "设备表盘系统初始化超时，请返回智能杯页重连后再试");
      return
    };
    // Names the first unmet condition, checked in the order auth, watch system, MTU.
    val waitMsg = if (!authed) "设备认证中，请稍候..." else if (!watchReady) "手表系统初始化中，请稍候..." else "蓝牙 MTU 协商中，请稍候...";
    console.log("[DIAL-DEBUG] runWhenJlReady 等待中：" + waitMsg + " (第" + retryCount.toString(10) + "次)");
    listener.onStart(waitMsg);
    // Polling interval while connected but not yet ready.
    setTimeout({
      runWhenJlReady(listener, action, retryCount + 1, wid, reconnectCount);
    }, 1000);
  }

  // onSuccess runs only on a successful transfer, and before listener.onComplete. The progress
  // label is rounded, so 42.6 is shown as "43%".
  private fun buildTransferCallback(deviceId: String, listener: DialTransferListener, onSuccess: (() -> Unit)? = null): JlDialTransferOptions {
    return JlDialTransferOptions(
      { path -> console.log("[DIAL-DEBUG] buildTransferCallback.onStart path=" + path); listener.onStart("开始传输") },
      { progress -> console.log("[DIAL-DEBUG] buildTransferCallback.onProgress=" + progress.toString(10)); listener.onProgress(progress, "表盘设置中 " + Math.round(progress).toString(10) + "%") },
      { result ->
        console.log("[DIAL-DEBUG] buildTransferCallback.onComplete success=" + result.success + " msg=" + result.message);
        if (result.success && onSuccess != null) { onSuccess() };
        listener.onComplete(result.success, result.message);
      }
    )
  }

  fun loadCategories(type: String, onSuccess: (UTSArray<DialImageCategory>) -> Unit, onFail: (String) -> Unit): Unit {
    // On a failed fetch both callbacks fire: onFail with the message, then onSuccess with the
    // fallback categories, so the caller still gets a list.
    fetchDialCategories(type, onSuccess, { message -> onFail(message); onSuccess(getFallbackDialCategories(type)) });
  }

  // gif 表盘：图片名含 gif 且 bpurl 存在
  private fun isGifDial(item: DialImageItem): Boolean {
    // img only has to contain "gif" somewhere; without a non-empty bpurl the item is treated as
    // static and img is downloaded.
    return (item.img.indexOf("gif") >= 0) && (item.bpurl.length > 0);
  }

  fun setRemoteDial(item: DialImageItem, listener: DialTransferListener): Unit {
    // The download starts only after the device is ready. A gif sends the original bpurl file and
    // stores that URL, while a static dial is compressed and its local path is stored; either is
    // stored only once the device has taken the dial.
    runWhenJlReady(listener, { state ->
      if (isGifDial(item)) {
        // gif 表盘：下载原始文件
        downloadRemoteFile(item.bpurl, { localPath ->
          startGifDialTransfer(state.deviceId, localPath, listener, { deviceStore.setCurrentDialGif(item.bpurl) });
        }, { errMsg -> listener.onComplete(false, errMsg); });
        return@runWhenJlReady
      };
      // 静态表盘：下载并压缩后刷写
      downloadRemoteFile(item.img, { rawPath ->
        val compressedPath = compressDownloadedImage(rawPath);
        // If compression returns null, the raw download is sent unchanged.
        val localPath = if (compressedPath != null) compressedPath else rawPath;
        startStaticDialTransfer(state.deviceId, localPath, listener, { deviceStore.setCurrentDialImage(localPath) });
      }, { errMsg -> listener.onComplete(false, errMsg); });
    })
  }

  fun resetDefaultDial(listener: DialTransferListener): Unit {
    runWhenJlReady(listener, { state ->
      downloadRemoteFile(DEFAULT_DIAL_IMAGE_URL, { rawPath ->
        val compressedPath = compressDownloadedImage(rawPath);
        val localPath = if (compressedPath != null) compressedPath else rawPath;
        // Unlike setRemoteDial, resetting to the default dial does not update deviceStore.
        startStaticDialTransfer(state.deviceId, localPath, listener);
      }, { errMsg -> listener.onComplete(false, errMsg); });
    })
  }

  // Only "camera" selects the camera; any other source opens the album. Only the first returned
  // temp path is used.
  fun pickAndCropImage(source: String, onPreviewReady: (String) -> Unit, onFail: (String) -> Unit): Unit {
    val chooseOptions = ChooseImageOptions(
      count = 1,
      sourceType = if (source == "camera") _uA("camera") else _uA("album"),
      success = { res: ChooseImageSuccess ->
        if (res.tempFilePaths.length == 0) {
          onFail("未选择图片");
          return@ChooseImageOptions
        };
        val path = res.tempFilePaths[0];

        // 修复图片方向
        val fixedPath = fixImageOrientation(path);
        if (fixedPath == null) {
          onFail("图片处理失败，请重试");
          return@ChooseImageOptions
        };

        // 记录当前 JL 设备 ID
        val state = ensureJlReady();
        if (state.deviceId.length > 0) { pendingDeviceId = state.deviceId };

        pendingLocalPath = fixedPath;
        onPreviewReady(fixedPath);
      },
      fail = { _err: IMediaError -> onFail("选择图片失败") }
    );
    // The result arrives later through success or fail, so this method returns before
    // onPreviewReady or onFail is called.
    chooseImage(chooseOptions);
  }

  fun setPendingLocalPath(path: String): Unit {
    // An empty path is ignored, so the previously pending image is kept.
    if (path.length > 0) { pendingLocalPath = path }
  }

  fun confirmLocalImage(listener: DialTransferListener): Unit {
    // Checked before the readiness wait, so nothing polls or reconnects when no image is pending.
    if (pendingLocalPath.length == 0) {
      listener.onComplete(false, "未选择图片");
      return
    };
    runWhenJlReady(listener, { state ->
      // 优先使用选图时记录的 deviceId
      val deviceId = if (pendingDeviceId.length > 0) pendingDeviceId else state.deviceId;
      // A fixed 5% is reported before the transfer's own progress callbacks start.
      listener.onProgress(5, "正在处理自定义图片");
      val localPath = pendingLocalPath;
      startStaticDialTransfer(deviceId, localPath, listener, { deviceStore.setCurrentDialImage(localPath) });
    })
  }

  private fun startStaticDialTransfer(deviceId: String, localPath: String, listener: DialTransferListener, onSuccess: (() -> Unit)? = null): Unit {
    val callback = buildTransferCallback(deviceId, listener, onSuccess);
    // Static images go through transferJlDialImage, while gif dials use transferJlDialFile.
    transferJlDialImage(JlDialImageOptions(deviceId, localPath), callback);
  }

  private fun startGifDialTransfer(deviceId: String, localPath: String, listener: DialTransferListener, onSuccess: (() -> Unit)? = null): Unit {
    val callback = buildTransferCallback(deviceId, listener, onSuccess);
    transferJlDialFile(JlDialFileOptions(deviceId, localPath), callback);
  }
}
