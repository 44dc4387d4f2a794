/*
 * Draws its text itself instead of through TextView, taking line breaks from getLayout() and
 * stretching wrapped lines to the full view width. onDraw walks the layout's lines and advances
 * the baseline field by a fixed step for each one. It hands each wrapped, non-final line to
 * drawJustifiedLine, which reads that baseline and the viewWidth stored by onDraw.
 */
package com.solletra.gmbw.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

public class CustomTextView extends AppCompatTextView {
    /**
     * A single space; hasLeadingIndent adds 2 to its length, so a line needs more than three
     * characters to count as indented.
     */
    public static final String INDENT_SPACE = " ";
    private int baseline;
    private int viewWidth;

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override // android.widget.TextView, android.view.View
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override // android.widget.TextView, android.view.View
    protected void onDraw(Canvas canvas) {
        TextPaint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.drawableState = getDrawableState();
        // The measured width is stored for drawJustifiedLine, which spreads the leftover space
        // against it.
        this.viewWidth = getMeasuredWidth();
        String text = getText().toString();
        this.baseline = 0;
        // The first baseline sits one text size below the top, and every line starts at x = 0.
        this.baseline += getTextSize();
        Layout layout = getLayout();
        if (layout == null) {
            // Before the first layout there are no line breaks, so nothing is drawn.
            return;
        }
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        int textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        // Each line advances by the font height scaled by the line spacing settings. With ascent
        // -28, descent 7, multiplier 1.0 and extra 0, the step is 35 pixels.
        int lineStep = (int) ((textHeight * layout.getSpacingMultiplier()) + layout.getSpacingAdd());
        for (int i = 0; i < layout.getLineCount(); i++) {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            // width is the natural width of the whole line, indent included, and the justified
            // spacing is derived from it.
            float width = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
            String line = text.substring(lineStart, lineEnd);
            // Every line but the last is justified unless it ends with a line break
            if (i < layout.getLineCount() - 1) {
                if (!isSoftWrapped(line)) {
                    canvas.drawText(line, 0.0f, this.baseline, textPaint);
                } else {
                    drawJustifiedLine(canvas, lineStart, line, width);
                }
            } else {
                canvas.drawText(line, 0.0f, this.baseline, textPaint);
            }
            this.baseline += lineStep;
        }
    }

    // Draws the line character by character, spreading the remaining width evenly between them.
    private void drawJustifiedLine(Canvas canvas, int lineStart, String line, float width) {
        float x = 0.0f;
        // A line longer than three characters that opens with two spaces draws those two spaces
        // as one block and then skips them.
        if (hasLeadingIndent(lineStart, line)) {
            String indent = line.substring(0, 2);
            canvas.drawText(indent, 0.0f, this.baseline, getPaint());
            x = StaticLayout.getDesiredWidth(indent, getPaint());
            line = line.substring(indent.length());
        }
        // Gaps are counted between all remaining characters, including any second indent. For
        // example, 11 characters give 10 gaps, so with viewWidth 500 and width 440 each gap is 6
        // pixels.
        int gapCount = line.length() - 1;
        int start = 0;
        // A line opening with two characters of code 12288 also draws them as one block. They stay
        // in the string and are skipped only by the loop's start index.
        if (line.length() > 2 && line.charAt(0) == 12288 && line.charAt(1) == 12288) {
            String indent2 = line.substring(0, 2);
            canvas.drawText(indent2, x, this.baseline, getPaint());
            x += StaticLayout.getDesiredWidth(indent2, getPaint());
            start = indent2.length();
        }
        float gap = (this.viewWidth - width) / gapCount;
        for (int i = start; i < line.length(); i++) {
            String s = String.valueOf(line.charAt(i));
            float w = StaticLayout.getDesiredWidth(s, getPaint());
            canvas.drawText(s, x, this.baseline, getPaint());
            x += w + gap;
        }
    }

    private boolean hasLeadingIndent(int lineStart, String lineText) {
        return lineText.length() > INDENT_SPACE.length() + 2 && lineText.charAt(0) == ' ' && lineText.charAt(1) == ' ';
    }

    /**
     * Null and empty lines count as not wrapped, so onDraw draws them plainly.
     */
    private boolean isSoftWrapped(String line) {
        return !(line == null || line.length() == 0 || line.charAt(line.length() - 1) == '\n');
    }
}
