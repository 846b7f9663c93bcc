/*
 * RecyclerView decoration that reserves space under the last list item and draws a centred line of
 * text there. The Callback supplies both the list size, used to recognise the last adapter
 * position, and the text. getItemOffsets and onDraw both rely on that size, so it has to match the
 * adapter's item count.
 */
package com.minovex.pp.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.pp.R;

public class ChatDecoration extends RecyclerView.ItemDecoration {
  private Paint mPaint;
  private TextPaint mTextPaint;
  private Paint.FontMetrics mFontMetrics = new Paint.FontMetrics();
  private Context mContext;
  private Callback mCallback;

  public ChatDecoration(Context context, Callback callback) {
    mPaint = new Paint();
    mContext = context;
    mCallback = callback;
    mTextPaint = createTextPaint(context);
  }

  private TextPaint createTextPaint(Context c) {
    TextPaint p = new TextPaint();
    p.setTypeface(Typeface.DEFAULT);
    p.setAntiAlias(true);
    // The size is in pixels, so the gap under the last item is 36 + 20 = 56 pixels.
    p.setTextSize(36);
    p.setColor(ContextCompat.getColor(c, R.color.black));
    p.getFontMetrics(mFontMetrics);
    p.setTextAlign(Paint.Align.LEFT);
    return p;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
      RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    // A detached view reports NO_POSITION (-1), which matches here only when the callback's list
    // size is 0.
    if (isLastItem(parent.getChildAdapterPosition(view))) {
      outRect.bottom = (int) mTextPaint.getTextSize() + 20;
    }
  }

  @Override
  public void onDraw(Canvas c, RecyclerView parent,
      RecyclerView.State state) {
    super.onDraw(c, parent, state);
    int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++) {
      View view = parent.getChildAt(i);
      if (isLastItem(parent.getChildAdapterPosition(view))) {
        String text = mCallback.getBeCoolText();
        // Left edge that centres the text: a 1080-pixel-wide list and 400-pixel-wide text give
        // (1080 - 400) / 2 = 340.
        int centerX = (parent.getWidth() - (int) mTextPaint.measureText(text)) / 2;
        // Baseline one text size below the item's bottom plus its bottom padding, inside the
        // reserved gap.
        int y = view.getBottom() + view.getPaddingBottom() + (int) mTextPaint.getTextSize();
        c.drawText(text, centerX, y, mTextPaint);
      }
    }
  }

  private boolean isLastItem(int position) {
    return position == mCallback.getListSize() - 1;
  }

  public interface Callback {
    String getBeCoolText();
    int getListSize();
  }
}
