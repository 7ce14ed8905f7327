/*
 * Draws plain String text justified: each line except the last is drawn character by character,
 * with the leftover width spread evenly between characters, and the last line is drawn
 * left-aligned at the left padding. The alignOnlyOneLine attribute is read once in the constructor
 * chain, and it makes a text of a single line justified too. Any other CharSequence, such as
 * styled text, falls back to the standard TextView drawing. Drawing relies on the paint's color,
 * so setTextColor also writes the color into the paint.
 */
package com.qf.thdwj.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.qf.thdwj.R;

public class AlignTextView extends AppCompatTextView {

    /**
     * Read from the alignOnlyOneLine styleable attribute and false by default; when true, a text
     * laid out as exactly one line is stretched across the width instead of drawn left-aligned.
     */
    private boolean alignOnlyOneLine; //是否仅一行时水平排列

    public AlignTextView(Context context) {
        this(context, null);
    }

    public AlignTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlignTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AlignTextView);
        alignOnlyOneLine = a.getBoolean(R.styleable.AlignTextView_alignOnlyOneLine, false);
        a.recycle();
        // Re-applying the current color goes through the override below, so the paint used by
        // onDraw holds that color from the first draw.
        setTextColor(getCurrentTextColor()); //setTextColor调用后paint的color才会生效
    }


    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        getPaint().setColor(color); //调用父类的setTextColor不会设置paint的color
    }

    @Override
    protected void onDraw(Canvas canvas) {

        CharSequence content = getText();
        // Only String content takes the justified path; a Spanned or other CharSequence goes to
        // the default drawing and keeps its spans.
        if (!(content instanceof String)) { //特殊文本当一般文本处理
            super.onDraw(canvas);
            return;
        }

        final String str = (String) content;
        Layout layout = getLayout();

        for (int i = 0; i < layout.getLineCount(); i++) {
            int lineBaseLine = layout.getLineBaseline(i) + getPaddingTop(); //获取指定行数Baseline（基线到控件topline的距离）

            int lineStart = layout.getLineStart(i);     //指定行开始位置相对全部文字的位置
            int lineEnd = layout.getLineEnd(i);         //指定行结束位置相对全部文字的位置

            // With the flag set and one line, that line is justified; otherwise every line but the
            // last is justified, and a single line counts as the last.
            if (alignOnlyOneLine && layout.getLineCount() == 1) {   //仅一行且设置为水平排列
                float contentWidth = StaticLayout.getDesiredWidth(str, lineStart, lineEnd, getPaint());
                drawScaledText(canvas, str.substring(lineStart, lineEnd), lineBaseLine, contentWidth);
            } else {

                if (i == layout.getLineCount() - 1) {   //最后一行则左对齐绘制
                    // The last line takes the rest of the string from lineStart, including any
                    // trailing newline.
                    String lastLine = str.substring(lineStart);
                    canvas.drawText(lastLine, getPaddingLeft(), lineBaseLine, getPaint());
                    return;
                }

                // contentWidth is the natural width of the line's characters; drawScaledText
                // spreads the rest of the view's inner width over the gaps between them.
                float contentWidth = StaticLayout.getDesiredWidth(str, lineStart, lineEnd, getPaint());
                drawScaledText(canvas, str.substring(lineStart, lineEnd), lineBaseLine, contentWidth);
            }

        }
    }

    /**
     * 处理逻辑：逐个字进行绘制。textCanvas至textPaddingLeft开始，每draw完一个，向后移动了这个字的宽度 + 可分配的间隔；
     * 可分配间隔 = (textWidth - textPaddingLeft - textPaddingRight - this.StatisLayout.getDesiredWidth(content, getPaint()))/(length - 1).length > 1
     *
     * @param canvas
     * @param line
     * @param lineBaseLine
     * @param lineWidth
     */
    private void drawScaledText(Canvas canvas, String line, float lineBaseLine, float lineWidth) {
        if (line.length() < 1) return;
        float x = getPaddingLeft();

        char lastCh = line.charAt(line.length() - 1);
        // A line ending in a newline closes a paragraph inside the text; it is drawn as-is without
        // stretching, like a line of one character.
        boolean isEnter = lastCh == '\n';

        // 如果只有一个字，则不需要排版一行，且需要处理是否换行符结尾问题

        int length = line.length() - 1;
        if (isEnter || length == 0) {
            canvas.drawText(line, x, lineBaseLine, getPaint());
            return;
        }

        // Leftover inner width divided over the gaps between characters; for example, a measured
        // width of 400, padding of 20 on each side, a line width of 300 and 6 characters give (400
        // - 300 - 40) / 5 = 12 px added after each character.
        float gap = (getMeasuredWidth() - lineWidth - getPaddingLeft() - getPaddingRight()) / (line.length() - 1);
        for (int i = 0; i < line.length(); i++) {
            String c = String.valueOf(line.charAt(i));
            float charWidth = StaticLayout.getDesiredWidth(c, getPaint());
            //专门处理标点符号
            if (c.equals("，") || c.equals("。") || c.equals(".") || c.equals("、") || c.equals(",") || c.equals("_")) {
                // These punctuation marks are drawn 10 pixels below the baseline, while the
                // advance still uses their measured width.
                canvas.drawText(c, x, lineBaseLine + 10 , getPaint());
            } else {
                canvas.drawText(c, x, lineBaseLine, getPaint());
            }

            x += charWidth + gap;
        }
    }
}
