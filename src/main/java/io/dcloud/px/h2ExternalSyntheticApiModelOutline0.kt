/*
 * Exposes one-line static helpers, marked @JvmStatic so Java sees them as static methods, that
 * build a LocaleList or java.nio.file exceptions, or forward to AppCompatEditText and
 * AppCompatActivity members. Most share the name m and differ only by parameter types, and the
 * four taking no arguments have empty bodies.
 */
package io.dcloud.px

import android.graphics.drawable.Drawable
import android.os.LocaleList
import android.view.ActionMode

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText

import java.nio.file.FileSystemException
import java.nio.file.FileSystemLoopException
import java.nio.file.NoSuchFileException
import java.util.Locale

// Thin static wrappers around constructors and calls of newer platform APIs
object `h2$$ExternalSyntheticApiModelOutline0` {
    @JvmStatic
    fun m(locales: Array<Locale>): LocaleList {
        // The spread passes the locales in array order, and LocaleList rejects duplicate entries
        // with IllegalArgumentException.
        return LocaleList(*locales)
    }

    @JvmStatic
    fun m(file: String?): FileSystemException {
        return FileSystemException(file)
    }

    @JvmStatic
    fun m(file: String?, otherFile: String?, reason: String?): FileSystemException {
        // Any of the three may be null.
        return FileSystemException(file, otherFile, reason)
    }

    @JvmStatic
    fun m_3(file: String?): FileSystemLoopException {
        // Named m_3 because a second m(String?) that differed only in return type could not be
        // declared.
        return FileSystemLoopException(file)
    }

    @JvmStatic
    fun m_4(file: String?, otherFile: String?, reason: String?): NoSuchFileException {
        // Likewise named m_4, since m(String?, String?, String?) already exists.
        return NoSuchFileException(file, otherFile, reason)
    }

    @JvmStatic
    fun m() {
    }

    @JvmStatic
    fun m(text: AppCompatEditText, lineHeight: Int) {
        text.setLineHeight(lineHeight)
    }

    @JvmStatic
    fun m(text: AppCompatEditText, drawable: Drawable?) {
        text.setTextCursorDrawable(drawable)
    }

    @JvmStatic
    fun m(text: AppCompatEditText, callback: ActionMode.Callback?) {
        text.setCustomInsertionActionModeCallback(callback)
    }

    @JvmStatic
    fun m(activity: AppCompatActivity): Boolean {
        return activity.isInMultiWindowMode
    }

    @JvmStatic
    fun `m$1`() {
    }

    @JvmStatic
    fun `m$2`() {
    }

    @JvmStatic
    fun `m$3`() {
    }
}
