/*
 * Stand-in written for this project from its callers: the RecyclerView with an alphabet index bar of
 * alphabets-index-fast-scroll-recycler (in.myinnos.alphabetsindexfastscrollrecycler), which no registry serves.
 */
package in.myinnos.alphabetsindexfastscrollrecycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that, when its adapter is a SectionIndexer, draws the sections in a bar along its right edge;
 * touching a section scrolls the list to that section's first row.
 */
public class IndexFastScrollRecyclerView extends RecyclerView {
    private boolean indexBarVisible = true;
    private boolean highlightTextVisible = false;
    private int indexBarColor = Color.BLACK;
    private int indexBarTextColor = Color.WHITE;
    private int highlightTextColor = Color.BLACK;
    private int currentSection = -1;
    private boolean touchingBar = false;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndexFastScrollRecyclerView(Context context) {
        super(context);
        init();
    }

    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12f * getResources().getDisplayMetrics().density);
    }

    public void setIndexBarVisibility(boolean shown) {
        indexBarVisible = shown;
        invalidate();
    }

    public void setIndexBarColor(String color) {
        indexBarColor = Color.parseColor(color);
        invalidate();
    }

    public void setIndexBarTextColor(String color) {
        indexBarTextColor = Color.parseColor(color);
        invalidate();
    }

    public void setIndexbarHighLateTextColor(String color) {
        highlightTextColor = Color.parseColor(color);
        invalidate();
    }

    public void setIndexBarHighLateTextVisibility(boolean shown) {
        highlightTextVisible = shown;
        invalidate();
    }

    private Object[] sections() {
        if (!indexBarVisible || !(getAdapter() instanceof SectionIndexer)) return null;
        Object[] sections = ((SectionIndexer) getAdapter()).getSections();
        return sections == null || sections.length == 0 ? null : sections;
    }

    private float barWidth() {
        return 20f * getResources().getDisplayMetrics().density;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Object[] sections = sections();
        if (sections == null) return;
        // The bar is an opaque, full-height rectangle with no margin, rounded corners or preview
        // of the touched section, whereas the library's default bar is inset, rounded and
        // translucent and previews the section.
        float left = getWidth() - barWidth();
        barPaint.setColor(indexBarColor);
        canvas.drawRect(left, 0, getWidth(), getHeight(), barPaint);
        float step = getHeight() / (float) sections.length;
        for (int i = 0; i < sections.length; i++) {
            boolean highlighted = highlightTextVisible && i == currentSection;
            textPaint.setColor(highlighted ? highlightTextColor : indexBarTextColor);
            textPaint.setFakeBoldText(highlighted);
            canvas.drawText(String.valueOf(sections[i]), left + barWidth() / 2f, step * i + (step + textPaint.getTextSize()) / 2f, textPaint);
        }
    }

    private boolean inBar(MotionEvent e) {
        return sections() != null && e.getX() >= getWidth() - barWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return inBar(e) || super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        Object[] sections = sections();
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchingBar = inBar(e);
        }
        if (sections == null || !touchingBar) {
            return super.onTouchEvent(e);
        }
        if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            touchingBar = false;
            currentSection = -1;
        } else {
            int section = (int) (e.getY() / (getHeight() / (float) sections.length));
            currentSection = Math.max(0, Math.min(sections.length - 1, section));
            scrollToPosition(((SectionIndexer) getAdapter()).getPositionForSection(currentSection));
        }
        invalidate();
        return true;
    }
}
