/*
 * Turns HTML summaries into styled text, plain text, or a single-line plain text in which
 * whitespace runs are collapsed; a null input is treated as an empty string.
 */
package com.solletra.gmbw.util;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

/**
 * 摘要中的 HTML 文本处理
 */
public class HtmlTextUtil {

    /** HTML 转为带样式的文本 */
    public static Spanned fromHtml(String html) {
        String source = html == null ? "" : html;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(source);
    }

    /** 去掉标签后的纯文本 */
    public static String toPlainText(String html) {
        return fromHtml(html).toString().trim();
    }

    /** 纯文本，空白与换行合并为一个空格，用于列表中的简短摘要 */
    public static String formatText(String html) {
        // The no-break space and U+FFFC are listed besides \s because Java's \s does not match
        // them; fromHtml puts U+FFFC where images were and turns &nbsp; into U+00A0.
        return toPlainText(html).replaceAll("[\\s\\u00A0\\uFFFC]+", " ");
    }
}
