/*
 * Static helpers that each do one platform call: the first five read an error code, build font or
 * typeface builders from existing fonts, or cast a listener, and the last three have empty bodies.
 */
package androidx.core.os

import android.graphics.ImageDecoder
import android.graphics.Typeface
import android.graphics.fonts.Font
import android.graphics.fonts.FontFamily
import android.os.flagging.AconfigStorageReadException

object `BuildCompat$$ExternalSyntheticApiModelOutline0` {
    @JvmStatic
    fun m(exception: AconfigStorageReadException): Int {
        return exception.errorCode
    }

    @JvmStatic
    fun m_3(font: Font): FontFamily.Builder {
        return FontFamily.Builder(font)
    }

    @JvmStatic
    fun m(font: Font): Font.Builder {
        return Font.Builder(font)
    }

    @JvmStatic
    fun m(family: FontFamily): Typeface.CustomFallbackBuilder {
        return Typeface.CustomFallbackBuilder(family)
    }

    @JvmStatic
    fun m(onHeaderDecodedListener: Any?): ImageDecoder.OnHeaderDecodedListener? {
        // A null argument yields null, but a non-null object of another type throws
        // ClassCastException.
        return onHeaderDecodedListener as ImageDecoder.OnHeaderDecodedListener?
    }

    /**
     * Calling this or the next two methods has no effect.
     */
    @JvmStatic
    fun m() {
    }

    @JvmStatic
    fun `m$1`() {
    }

    @JvmStatic
    fun `m$2`() {
    }
}
