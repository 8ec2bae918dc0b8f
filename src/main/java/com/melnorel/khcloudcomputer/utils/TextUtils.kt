package com.melnorel.khcloudcomputer.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.norveto.basic.util.ToastUtils

object TextUtils {

    /**
     * True when [source] holds an emoji (or another character outside the plain text ranges); both callers
     * (feedback and game feedback) refuse the text then.
     */
    @JvmStatic
    fun noContainsEmoji(source: String): Boolean {
        for (ch in source) {
            if (isEmojiCharacter(ch)) return true
        }
        return false
    }

    private fun isEmojiCharacter(codePoint: Char): Boolean {
        val c = codePoint.code
        val plain = c == 0x0 || c == 0x9 || c == 0xA || c == 0xD ||
            c in 0x20..0xD7FF || c in 0xE000..0xFFFD
        // surrogate halves (U+1F300 and up) and the dingbat/symbol blocks hold the emoji
        return !plain || c in 0x2600..0x27BF || c in 0x2B00..0x2BFF
    }

    /** Puts [text] on the clipboard and says so. */
    @JvmStatic
    fun copyText(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
        ToastUtils.showToast(context, "已复制：$text")
    }
}
