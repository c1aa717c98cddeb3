/*
 * Stand-in for the kankan Android wheel widget (kankan.wheel.widget.WheelView), which no package registry
 * serves. A small working wheel: it draws the adapter's values, the current one centred and highlighted with
 * the label beside it, the neighbours above and below; a vertical drag moves the current item by whole rows
 * (down shows earlier items) and tells the scrolling listeners when it starts and when it is released.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;

	private NumericWheelAdapter adapter;
	private int currentItem;
	private boolean isCyclic;
	private String label;
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint bandPaint = new Paint();
	private final int rowHeight;

	private boolean isScrolling;
	private float lastTouchY;
	private float dragOffset;

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
				context.getResources().getDisplayMetrics());
		itemPaint.setTextSize(textSize);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		itemPaint.setColor(Color.GRAY);
		currentPaint.setTextSize(textSize);
		currentPaint.setTextAlign(Paint.Align.CENTER);
		currentPaint.setColor(Color.WHITE);
		currentPaint.setTypeface(Typeface.DEFAULT_BOLD);
		bandPaint.setColor(0x3000AA00);
		rowHeight = (int) (textSize * 2);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context) {
		this(context, null);
	}

	public void setAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		requestLayout();
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** An index out of range wraps round on a cyclic wheel and is ignored otherwise. */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			index = ((index % count) + count) % count;
		}
		// No changing listener is told of the new item, unlike kankan's setCurrentItem, which
		// notifies its changing listeners.
		currentItem = index;
		invalidate();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float width = getPaddingLeft() + getPaddingRight() + rowHeight;
		if (adapter != null) {
			width += currentPaint.measureText("0") * adapter.getMaximumLength();
		}
		if (label != null) {
			width += currentPaint.measureText(label);
		}
		int height = getPaddingTop() + getPaddingBottom() + VISIBLE_ITEMS * rowHeight;
		setMeasuredDimension(resolveSize((int) width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centreY = getHeight() / 2f;
		canvas.drawRect(0, centreY - rowHeight / 2f, getWidth(), centreY + rowHeight / 2f, bandPaint);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		float labelWidth = label == null ? 0 : currentPaint.measureText(label);
		float centreX = (getWidth() - labelWidth) / 2f;
		for (int i = -(VISIBLE_ITEMS / 2) - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (isCyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			Paint paint = i == 0 ? currentPaint : itemPaint;
			float baseline = centreY + i * rowHeight + dragOffset - (paint.ascent() + paint.descent()) / 2f;
			canvas.drawText(adapter.getItem(index), centreX, baseline, paint);
		}
		if (label != null) {
			float baseline = centreY - (currentPaint.ascent() + currentPaint.descent()) / 2f;
			canvas.drawText(label, centreX + currentPaint.measureText("0") * adapter.getMaximumLength() / 2f + labelWidth / 2f,
					baseline, currentPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || !isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			dragOffset = 0;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!isScrolling) {
				isScrolling = true;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingStarted(this);
				}
			}
			dragOffset += event.getY() - lastTouchY;
			lastTouchY = event.getY();
			// Rows are taken only while the finger drags; kankan's wheel also keeps scrolling
			// after a fast release.
			int rows = (int) (dragOffset / rowHeight);
			if (rows != 0) {
				dragOffset -= rows * rowHeight;
				int index = currentItem - rows;
				if (!isCyclic) {
					index = Math.max(0, Math.min(adapter.getItemsCount() - 1, index));
				}
				setCurrentItem(index);
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The leftover offset is dropped at once and onScrollingFinished follows straight
			// away, whereas kankan's wheel first animates to the nearest item and only then
			// reports that scrolling finished.
			dragOffset = 0;
			invalidate();
			if (isScrolling) {
				isScrolling = false;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
