// Stands in for the UTS runtime's timers (io.dcloud.uts): setTimeout/setInterval on the Android main Looper.
package io.dcloud.uts

import android.os.Handler
import android.os.Looper

private class UTSTimer(val id: Int, val callback: () -> Unit, val delay: Long, val repeat: Boolean) : Runnable {
    val handler = Handler(Looper.getMainLooper())

    override fun run() {
        if (repeat) handler.postDelayed(this, delay) else synchronized(timers) { timers.remove(id) }
        try {
            callback()
        } catch (e: Throwable) {
            console.error("Uncaught in timer callback:", e.toString())
            e.printStackTrace()
        }
    }
}

private val timers = HashMap<Int, UTSTimer>()
private var lastTimerId = 0

private fun startTimer(callback: () -> Unit, timeout: Number, repeat: Boolean): Number {
    val ms = timeout.toDouble().let { if (it.isNaN() || it < 0) 0L else it.toLong() }
    val timer = synchronized(timers) {
        UTSTimer(++lastTimerId, callback, if (repeat) maxOf(ms, 1L) else ms, repeat).also { timers[it.id] = it }
    }
    timer.handler.postDelayed(timer, timer.delay)
    return timer.id
}

private fun stopTimer(id: Number?) {
    if (id == null) return
    val timer = synchronized(timers) { timers.remove(id.toInt()) } ?: return
    timer.handler.removeCallbacks(timer)
}

/** Runs callback once after timeout ms; returns a positive id. */
fun setTimeout(callback: () -> Unit, timeout: Number = 0): Number = startTimer(callback, timeout, false)

/** Runs callback every timeout ms (at least 1) until cleared; returns a positive id. */
fun setInterval(callback: () -> Unit, timeout: Number): Number = startTimer(callback, timeout, true)

/** Unknown, 0 and -1 ids are ignored. */
fun clearTimeout(id: Number?) = stopTimer(id)

fun clearInterval(id: Number?) = stopTimer(id)
