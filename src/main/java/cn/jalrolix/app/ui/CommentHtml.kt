package cn.jalrolix.app.ui

import android.text.Html

/**
 * 评论正文：HTML 转成可显示文字；图片（[img]url[/img] 与 <img src>）单独取出给图片网格
 */
object CommentHtml {

    private val BB_IMG = Regex("\\[img](.*?)\\[/img]", setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL))
    private val HTML_IMG = Regex("<img\\b[^>]*>", RegexOption.IGNORE_CASE)
    private val IMG_SRC = Regex("\\bsrc\\s*=\\s*[\"']?([^\"'\\s>]+)", RegexOption.IGNORE_CASE)

    /**
     * The images go to the grid, so both image forms are left out of the text. Line breaks typed
     * in the input box ("\n") are kept as <br>; the result is trimmed, e.g. "hi\n[img]u[/img]" gives "hi".
     */
    fun render(raw: String): CharSequence {
        val html = raw.replace(BB_IMG, "").replace(HTML_IMG, "").trim().replace("\n", "<br>")
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).trim()
    }

    /** Image URLs in the order they appear in the text, whichever form each one has. */
    fun extractImages(raw: String): List<String> {
        val found = mutableListOf<Pair<Int, String>>()
        BB_IMG.findAll(raw).forEach { m ->
            val url = m.groupValues[1].trim()
            if (url.isNotEmpty()) found.add(m.range.first to url)
        }
        HTML_IMG.findAll(raw).forEach { m ->
            val url = IMG_SRC.find(m.value)?.groupValues?.get(1)?.trim().orEmpty().replace("&amp;", "&")
            if (url.isNotEmpty()) found.add(m.range.first to url)
        }
        return found.sortedBy { it.first }.map { it.second }
    }
}
