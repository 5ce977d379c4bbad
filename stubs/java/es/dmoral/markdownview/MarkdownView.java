// Stand-in for dmoral's MarkdownView (es.dmoral:markdownview, a WebView with a JS renderer, not on Maven Central): a TextView showing the markdown as styled text.
package es.dmoral.markdownview;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Converts common markdown (headings, emphasis, code, links, lists, paragraphs) to HTML and shows
 * it through Html.fromHtml; inline HTML passes through, as in markdown.
 */
public class MarkdownView extends TextView {
    private static final Pattern HEADING = Pattern.compile("^(#{1,6})\\s+(.*?)\\s*#*$");
    private static final Pattern BULLET = Pattern.compile("^\\s*[-*+]\\s+(.*)$");
    private static final Pattern NUMBERED = Pattern.compile("^\\s*(\\d+)[.)]\\s+(.*)$");

    private OnMarkdownRenderingListener onMarkdownRenderingListener;

    public MarkdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setOnMarkdownRenderingListener(OnMarkdownRenderingListener listener) {
        this.onMarkdownRenderingListener = listener;
    }

    /** Null shows nothing. The listener hears once the text is set, after this call returns. */
    public void loadFromText(String markdown) {
        boolean rendered;
        try {
            // Unlike the library, which renders in a WebView with a script, this stub converts the
            // markdown synchronously to a spanned string. The listener is posted only so that it
            // still fires after this call returns.
            setText(Html.fromHtml(toHtml(markdown == null ? "" : markdown), Html.FROM_HTML_MODE_LEGACY));
            rendered = true;
        } catch (RuntimeException e) {
            setText(markdown);
            rendered = false;
        }
        final boolean finished = rendered;
        post(() -> {
            OnMarkdownRenderingListener listener = onMarkdownRenderingListener;
            if (listener == null) {
                return;
            }
            if (finished) {
                listener.onMarkdownFinishedRendering();
            } else {
                listener.onMarkdownRenderError();
            }
        });
    }

    private static String toHtml(String markdown) {
        StringBuilder html = new StringBuilder();
        StringBuilder paragraph = new StringBuilder();
        for (String line : markdown.replace("\r\n", "\n").split("\n", -1)) {
            Matcher heading = HEADING.matcher(line);
            Matcher bullet = BULLET.matcher(line);
            Matcher numbered = NUMBERED.matcher(line);
            if (line.trim().isEmpty()) {
                flush(paragraph, html);
            } else if (heading.matches()) {
                flush(paragraph, html);
                int level = heading.group(1).length();
                html.append("<h").append(level).append('>').append(inline(heading.group(2)))
                        .append("</h").append(level).append('>');
            } else if (bullet.matches()) {
                flush(paragraph, html);
                html.append("&#8226; ").append(inline(bullet.group(1))).append("<br>");
            } else if (numbered.matches()) {
                flush(paragraph, html);
                html.append(numbered.group(1)).append(". ").append(inline(numbered.group(2))).append("<br>");
            } else {
                if (paragraph.length() > 0) {
                    paragraph.append(line.endsWith("  ") ? "<br>" : " ");
                }
                paragraph.append(inline(line.trim()));
            }
        }
        flush(paragraph, html);
        return html.toString();
    }

    private static void flush(StringBuilder paragraph, StringBuilder html) {
        if (paragraph.length() > 0) {
            html.append("<p>").append(paragraph).append("</p>");
            paragraph.setLength(0);
        }
    }

    /**
     * Images are reduced to their alt text here, where the library's web renderer would show the
     * picture.
     */
    private static String inline(String text) {
        return text
                .replaceAll("`([^`]+)`", "<tt>$1</tt>")
                .replaceAll("!\\[([^\\]]*)\\]\\(([^)\\s]+)[^)]*\\)", "$1")
                .replaceAll("\\[([^\\]]+)\\]\\(([^)\\s]+)[^)]*\\)", "<a href=\"$2\">$1</a>")
                .replaceAll("(\\*\\*|__)(.+?)\\1", "<b>$2</b>")
                .replaceAll("(?<![\\w*])[*_](?![\\s*_])(.+?)(?<![\\s*_])[*_](?![\\w*])", "<i>$1</i>");
    }

    public interface OnMarkdownRenderingListener {
        void onMarkdownFinishedRendering();

        void onMarkdownRenderError();
    }
}
