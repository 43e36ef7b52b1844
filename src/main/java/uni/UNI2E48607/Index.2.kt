package uni.UNI2E48607

import io.dcloud.uniapp.extapi.navigateTo as uni_navigateTo
import io.dcloud.uniapp.extapi.reLaunch as uni_reLaunch
import io.dcloud.uniapp.extapi.request as uni_request
import io.dcloud.uniapp.extapi.showActionSheet as uni_showActionSheet
import io.dcloud.uniapp.extapi.showModal as uni_showModal
import io.dcloud.uniapp.extapi.showToast as uni_showToast
import io.dcloud.uniapp.framework.extapi.NavigateToOptions
import io.dcloud.uniapp.framework.extapi.ReLaunchOptions
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponentOptions
import io.dcloud.uts.Date
import io.dcloud.uts.JSON
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uA
import io.dcloud.uts._uO
import io.dcloud.uts.compareTo
import io.dcloud.uts.isNaN
import io.dcloud.uts.minus
import io.dcloud.uts.numberEquals
import io.dcloud.uts.parseInt
import io.dcloud.uts.plus
import io.dcloud.uts.split
import io.dcloud.uts.toString
import uts.sdk.modules.DCloudUniActionSheet.ShowActionSheetOptions
import uts.sdk.modules.DCloudUniActionSheet.ShowActionSheetSuccess
import uts.sdk.modules.DCloudUniModal.ShowModalOptions
import uts.sdk.modules.DCloudUniModal.ShowModalSuccess
import uts.sdk.modules.DCloudUniNetwork.RequestFail
import uts.sdk.modules.DCloudUniNetwork.RequestOptions
import uts.sdk.modules.DCloudUniNetwork.RequestSuccess
import uts.sdk.modules.DCloudUniPrompt.ShowToastOptions

val STORAGE_KEY_TOKEN = "mxl_api_token"

val STORAGE_KEY_USER_INFO = "mxl_api_user_info"

val STORAGE_KEY_BIRTHDAY = "mxl_api_birthday"

val STORAGE_KEY_PRIVACY_ACCEPTED = "mxl_privacy_accepted"

fun getUserInfo(uid: String, onSuccess: (LoginUserInfo) -> Unit, onFail: (String) -> Unit) {
	uni_request<Any>(
		RequestOptions(
			url = buildApiUrl("/userinfo"),
			data = _uO("uid" to uid),
			header = buildApiHeaders(),
			method = "GET",
			success = fun(res: RequestSuccess<Any>){
				// Any status other than 200 fails before the body is inspected.
				if (!numberEquals(res.statusCode, 200)) {
					onFail("获取用户信息失败")
					return
				}
				val user = parseUserInfoResponse(res.data, uid)
				if (user != null) {
					onSuccess(user)
					return
				}
				// If the body is not a usable user, the server message is preferred over the
				// generic text.
				val result = parseMxlApiResult(res.data)
				onFail(if (result.message.length > 0) result.message else "获取用户信息失败")
			},
			fail = fun(err: RequestFail){
				onFail("网络请求失败")
			}
		)
	)
}

fun updateUserInfo(params: UpdateUserInfoParams, onSuccess: (String) -> Unit, onFail: (String) -> Unit) {
	uni_request<Any>(
		RequestOptions(
			url = buildApiUrl("/user-update"),
			data = _uO("uid" to params.uid, "age" to params.age, "city" to params.city),
			header = buildApiHeaders("application/x-www-form-urlencoded"),
			method = "POST",
			success = fun(res: RequestSuccess<Any>){
				if (!numberEquals(res.statusCode, 200)) {
					onFail("资料更新失败")
					return
				}
				val result = parseMxlApiResult(res.data)
				// Only state 1 counts as success. An empty message falls back to a default text.
				if (numberEquals(result.state, 1)) {
					onSuccess(if (result.message.length > 0) result.message else "资料更新成功")
					return
				}
				onFail(if (result.message.length > 0) result.message else "资料更新失败")
			},
			fail = fun(err: RequestFail){
				onFail("网络请求失败")
			}
		)
	)
}

fun parseUserInfoResponse(rawData: Any?, fallbackUid: String): LoginUserInfo? {
	if (rawData == null) {
		return null
	}
	var data: Any? = rawData
	// A body delivered as text is parsed first. Unparseable text yields null rather than an error.
	if (UTSAndroid.`typeof`(data) == "string") {
		try {
			data = JSON.parse(data as String)
		}
		catch (e: Throwable) {
			return null
		}
	}
	if (data == null || UTSAndroid.`typeof`(data) != "object") {
		return null
	}
	val obj = data as UTSJSONObject
	val rawState = obj["state"]
	var state: Number = 0
	if (rawState != null) {
		if (UTSAndroid.`typeof`(rawState) == "number") {
			state = rawState as Number
		} else {
			// A non-numeric state such as the string "1" is parsed. A NaN result keeps state at 0,
			// so the response is rejected.
			val parsedState = parseInt(rawState.toString(10), 10)
			if (!isNaN(parsedState)) {
				state = parsedState
			}
		}
	}
	if (!numberEquals(state, 1)) {
		return null
	}
	val rawInfo = obj["info"]
	if (rawInfo != null && UTSAndroid.`typeof`(rawInfo) == "object") {
		val info = rawInfo as UTSJSONObject
		val resolvedUid = readStringField__1(info, "uid")
		// The response carries no birthday, so it stays empty here. resolveBirthday fills it from
		// storage when the user is saved.
		return LoginUserInfo(uid = if (resolvedUid.length > 0) resolvedUid else fallbackUid, age = readStringField__1(info, "age"), birthday = "", city = readStringField__1(info, "city"), mobile = readStringField__1(info, "mobile"), sex = readStringField__1(info, "sex"))
	}
	// Without an info object, fall back to the flat fields of the result
	val result = parseMxlApiResult(data)
	// A user is built only when some uid is known. Mobile and sex stay empty in this path.
	if (result.uid.length > 0 || fallbackUid.length > 0) {
		return LoginUserInfo(uid = if (result.uid.length > 0) result.uid else fallbackUid, age = result.age, birthday = "", city = result.city, mobile = "", sex = "")
	}
	return null
}

fun readStringField__1(raw: UTSJSONObject, key: String): String {
	// A missing or null key reads as "".
	val value = raw[key] ?: return ""
	return value.toString(10)
}

fun calculateAgeFromBirthday(dateText: String): String {
	val parts = dateText.split("-")
	if (parts.length < 3) {
		return ""
	}
	val year = parseInt(parts[0], 10)
	val month = parseInt(parts[1], 10)
	val day = parseInt(parts[2], 10)
	if (isNaN(year) || isNaN(month) || isNaN(day)) {
		return ""
	}
	val now = Date()
	var age = now.getFullYear() - year
	val currentMonth = now.getMonth() + 1
	val currentDay = now.getDate()
	// Subtract a year while this year's birthday is still ahead. With a year difference of 30,
	// birth month 6 and current month 5, the age is 29.
	if (currentMonth < month || (numberEquals(currentMonth, month) && currentDay < day)) {
		age -= 1
	}
	// A birthday in the future or earlier this year would give 0 or less, so the result is clamped
	// to "1".
	val normalizedAge = if (age < 1) 1 else age
	return normalizedAge.toString(10)
}

fun birthdayFromAge(ageText: String): String {
	val age = parseInt(ageText, 10)
	if (isNaN(age) || age < 1) {
		return ""
	}
	// Age 30 becomes January 1 of the current year minus 30. Since January 1 has always passed,
	// calculateAgeFromBirthday turns this back into "30".
	return (Date().getFullYear() - age).toString(10) + "-01-01"
}

fun isValidBirthday(dateText: String): Boolean {
	val parts = dateText.split("-")
	if (parts.length < 3) {
		return false
	}
	val year = parseInt(parts[0], 10)
	val month = parseInt(parts[1], 10)
	val day = parseInt(parts[2], 10)
	// Only the ranges are checked, so "1990-02-31" passes. The year must be strictly greater than
	// 1900.
	return !isNaN(year) && !isNaN(month) && !isNaN(day) && year > 1900 && month >= 1 && month <= 12 && day >= 1 && day <= 31
}

fun getLoginUserInfo(): LoginUserInfo? {
	val raw = readString(STORAGE_KEY_USER_INFO)
	if (raw.length == 0) {
		return null
	}
	try {
		val parsed = JSON.parse(raw)
		if (parsed != null && UTSAndroid.`typeof`(parsed) == "object") {
			val data = parsed as UTSJSONObject
			val uid = readField(data, "uid")
			// A cached record without a uid counts as not logged in.
			if (uid.length == 0) {
				return null
			}
			val birthday = resolveBirthday(readField(data, "birthday"))
			return LoginUserInfo(uid = uid, age = readField(data, "age"), birthday = birthday, city = readField(data, "city"), mobile = readField(data, "mobile"), sex = readField(data, "sex"))
		}
	}
	catch (e: Throwable) {}
	// Malformed JSON and non-object values both end here as null.
	return null
}

fun saveLoginUserInfo(user: LoginUserInfo) {
	// The stored age is recomputed from the resolved birthday, so it follows the current date.
	val resolved = withResolvedBirthday(user)
	saveString(STORAGE_KEY_USER_INFO, JSON.stringify(resolved))
	persistBirthday(resolved.birthday)
}

fun saveCachedBirthday(birthday: String) {
	if (!isValidBirthday(birthday)) {
		return
	}
	// The birthday key is written even when no user is cached. The cached user is rewritten only
	// when its birthday actually changes.
	persistBirthday(birthday)
	val current = getLoginUserInfo()
	if (current != null && current.birthday != birthday) {
		val updated = LoginUserInfo(uid = current.uid, age = current.age, birthday = birthday, city = current.city, mobile = current.mobile, sex = current.sex)
		saveString(STORAGE_KEY_USER_INFO, JSON.stringify(updated))
	}
}

fun isProfileCompleted(user: LoginUserInfo?): Boolean {
	if (user == null) {
		return false
	}
	return user.age.length > 0 && user.city.length > 0
}

fun clearLoginSession() {
	// Only the user record and token are removed. The birthday and privacy keys survive logout.
	removeStorage(STORAGE_KEY_USER_INFO)
	removeStorage(STORAGE_KEY_TOKEN)
}

fun refreshLoginUserInfo(onSuccess: (LoginUserInfo) -> Unit, onFail: (String) -> Unit) {
	val current = getLoginUserInfo()
	if (current == null) {
		onFail("未登录")
		return
	}
	getUserInfo(current.uid, fun(user){
		val merged = mergeLoginUserInfo(current, user)
		saveLoginUserInfo(merged)
		onSuccess(merged)
	}, onFail)
}

fun mergeLoginUserInfo(cached: LoginUserInfo, remote: LoginUserInfo): LoginUserInfo {
	var birthday = resolveBirthday(cached.birthday)
	var age = if (remote.age.length > 0) remote.age else cached.age
	// Derive a birthday from the age when none is known, then recompute the age from it
	if (!isValidBirthday(birthday) && age.length > 0) {
		birthday = birthdayFromAge(age)
	}
	if (isValidBirthday(birthday)) {
		age = calculateAgeFromBirthday(birthday)
		if (age.length <= 0) {
			age = if (remote.age.length > 0) remote.age else cached.age
		}
	}
	val merged = LoginUserInfo(uid = if (remote.uid.length > 0) remote.uid else cached.uid, age = age, birthday = birthday, city = if (remote.city.length > 0) remote.city else cached.city, mobile = if (remote.mobile.length > 0) remote.mobile else cached.mobile, sex = if (remote.sex.length > 0) remote.sex else cached.sex)
	// Merging also persists the birthday as a side effect, before the caller saves the merged
	// user.
	persistBirthday(merged.birthday)
	return merged
}

/**
 * The lookup order is the argument if valid, then the stored birthday key, then "".
 */
fun resolveBirthday(birthday: String): String {
	if (isValidBirthday(birthday)) {
		return birthday
	}
	val stored = readString(STORAGE_KEY_BIRTHDAY)
	if (isValidBirthday(stored)) {
		return stored
	}
	return ""
}

fun withResolvedBirthday(user: LoginUserInfo): LoginUserInfo {
	val birthday = resolveBirthday(user.birthday)
	// With no resolvable birthday, the user is returned unchanged and keeps its own age.
	if (birthday.length == 0) {
		return user
	}
	val fallbackAge = user.age
	val age = calculateAgeFromBirthday(birthday)
	return LoginUserInfo(uid = user.uid, age = if (age.length > 0) age else fallbackAge, birthday = birthday, city = user.city, mobile = user.mobile, sex = user.sex)
}

fun persistBirthday(birthday: String) {
	if (isValidBirthday(birthday)) {
		saveString(STORAGE_KEY_BIRTHDAY, birthday)
	}
}

fun readField(raw: UTSJSONObject, key: String): String {
	val value = raw[key] ?: return ""
	return value.toString(10)
}

fun loadDeviceSearchEntryState(): DeviceSearchEntryState {
	val user = getLoginUserInfo()
	val loggedIn = user != null
	val allDevices = loadPersistedDevices()
	val hasPersistedDevices = allDevices.length > 0
	// The third flag is true only when logged in and at least one device is persisted.
	return DeviceSearchEntryState(loggedIn, allDevices.length, loggedIn && hasPersistedDevices)
}

fun openAvatarMenu() {
	val user = getLoginUserInfo()
	if (user == null) {
		uni_navigateTo(NavigateToOptions(url = "/pages/login/login"))
		return
	}
	uni_showActionSheet(ShowActionSheetOptions(itemList = _uA("个人信息", "退出登录"), success = fun(res: ShowActionSheetSuccess){
		// Index 0 opens the profile and index 1 asks to log out. Any other index does nothing.
		if (numberEquals(res.tapIndex, 0)) {
			uni_navigateTo(NavigateToOptions(url = "/pages/login/profile"))
		} else if (numberEquals(res.tapIndex, 1)) {
			confirmLogout()
		}
	}))
}

fun confirmLogout() {
	uni_showModal(ShowModalOptions(title = "提示", content = "确定退出登录吗？", success = fun(res: ShowModalSuccess){
		// Cancelling the dialog leaves the session intact.
		if (!res.confirm) {
			return
		}
		clearLoginSession()
		uni_showToast(ShowToastOptions(title = "已退出登录", icon = "none"))
		// reLaunch replaces the page stack, so no page from the logged-in session stays reachable
		// by going back.
		uni_reLaunch(ReLaunchOptions(url = "/pages/device/search"))
	}))
}

val GenComponentsMxehlMxehlEmptyClass = CreateVueComponent(GenComponentsMxehlMxehlEmpty::class.java, fun(): VueComponentOptions {
	return VueComponentOptions(type = "component", name = GenComponentsMxehlMxehlEmpty.name, inheritAttrs = GenComponentsMxehlMxehlEmpty.inheritAttrs, inject = GenComponentsMxehlMxehlEmpty.inject, props = GenComponentsMxehlMxehlEmpty.props, propsNeedCastKeys = GenComponentsMxehlMxehlEmpty.propsNeedCastKeys, emits = GenComponentsMxehlMxehlEmpty.emits, components = GenComponentsMxehlMxehlEmpty.components, styles = GenComponentsMxehlMxehlEmpty.styles)
}, fun(instance, renderer): GenComponentsMxehlMxehlEmpty {
	return GenComponentsMxehlMxehlEmpty(instance)
})

val GenPagesDeviceSearchClass = CreateVueComponent(GenPagesDeviceSearch::class.java, fun(): VueComponentOptions {
	return VueComponentOptions(type = "page", name = "", inheritAttrs = GenPagesDeviceSearch.inheritAttrs, inject = GenPagesDeviceSearch.inject, props = GenPagesDeviceSearch.props, propsNeedCastKeys = GenPagesDeviceSearch.propsNeedCastKeys, emits = GenPagesDeviceSearch.emits, components = GenPagesDeviceSearch.components, styles = GenPagesDeviceSearch.styles)
}, fun(instance, renderer): GenPagesDeviceSearch {
	return GenPagesDeviceSearch(instance, renderer)
})

fun setAcceptedPrivacy(accepted: Boolean) {
	// The flag is stored as the string "1" or "0".
	saveString(STORAGE_KEY_PRIVACY_ACCEPTED, if (accepted) "1" else "0")
}

val GenPagesSplashIndexClass = CreateVueComponent(GenPagesSplashIndex::class.java, fun(): VueComponentOptions {
	return VueComponentOptions(type = "page", name = "", inheritAttrs = GenPagesSplashIndex.inheritAttrs, inject = GenPagesSplashIndex.inject, props = GenPagesSplashIndex.props, propsNeedCastKeys = GenPagesSplashIndex.propsNeedCastKeys, emits = GenPagesSplashIndex.emits, components = GenPagesSplashIndex.components, styles = GenPagesSplashIndex.styles)
}, fun(instance, renderer): GenPagesSplashIndex {
	return GenPagesSplashIndex(instance, renderer)
})
