// Stand-in for uni.getStorageSync/setStorageSync/removeStorageSync: values kept in the app's
// SharedPreferences file "uni-storage" (Strings as given, other values as JSON text).
package io.dcloud.uniapp.extapi

import android.content.Context
import android.content.SharedPreferences
import io.dcloud.uts.JSON
import io.dcloud.uts.UTSAndroid

private fun uniStorage(): SharedPreferences =
    UTSAndroid.getAppContext()!!.getSharedPreferences("uni-storage", Context.MODE_PRIVATE)

// An absent key gives "", as on a phone.
fun getStorageSync(key: String): Any? {
    return uniStorage().getString(key, "")
}

fun setStorageSync(key: String, data: Any) {
    uniStorage().edit().putString(key, if (data is String) data else JSON.stringify(data)).commit()
}

fun removeStorageSync(key: String) {
    uniStorage().edit().remove(key).commit()
}
