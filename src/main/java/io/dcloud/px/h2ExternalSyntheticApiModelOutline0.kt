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
        // Duplicate locales make the LocaleList constructor throw IllegalArgumentException; an
        // empty array yields an empty list.
        return LocaleList(*locales)
    }

    @JvmStatic
    fun m(s: String?): FileSystemException {
        // Only the file path is set; the other file and the reason stay null.
        return FileSystemException(s)
    }

    @JvmStatic
    fun m(s: String?, s1: String?, s2: String?): FileSystemException {
        // Arguments are file, other file, then reason, in that order; any may be null.
        return FileSystemException(s, s1, s2)
    }

    @JvmStatic
    fun m_3(s: String?): FileSystemLoopException {
        return FileSystemLoopException(s)
    }

    @JvmStatic
    fun m_4(s: String?, s1: String?, s2: String?): NoSuchFileException {
        return NoSuchFileException(s, s1, s2)
    }

    @JvmStatic
    fun m() {
    }

    @JvmStatic
    fun m(text: AppCompatEditText, i: Int) {
        // The value is in pixels and must not be negative.
        text.setLineHeight(i)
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
