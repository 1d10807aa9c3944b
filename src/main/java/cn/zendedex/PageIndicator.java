/*
 * Row of dots, one per page. The current page is drawn full size in the colour chosen by
 * colorType, and the others are smaller and grey.
 */
package cn.zendedex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class PageIndicator extends View {

	static final int[] COLORS = { Color.rgb(100, 168, 240), Color.rgb(100, 168, 240), Color.rgb(92, 200, 92),
			Color.rgb(245, 160, 64), Color.rgb(245, 220, 80) };
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int pageCount;
	private int currentPage;
	private int colorType;

	public PageIndicator(Context context) {
		super(context);
	}

	public void setPageCount(int count) {
		pageCount = count;
		requestLayout();
	}

	public void setCurrentPage(int page) {
		currentPage = page;
		invalidate();
	}

	public void setColorType(int type) {
		colorType = type;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int dot = AdUtils.dipToPx(getContext(), 8);
		// Each page takes two dot widths. For example, 3 pages at 8 dp and density 2 measure 96 ×
		// 16 px.
		setMeasuredDimension(dot * 2 * pageCount, dot);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = getHeight() / 2f;
		for (int i = 0; i < pageCount; i++) {
			boolean current = i == currentPage;
			// A colorType outside 0 to 4 falls back to the first colour.
			paint.setColor(current ? COLORS[colorType >= 0 && colorType < COLORS.length ? colorType : 0] : Color.GRAY);
			// Centres are 4r apart starting at 2r (2r, 6r, 10r…), the middle of each slot two dots
			// wide; other dots use radius 0.7r.
			canvas.drawCircle(r * (4 * i + 2), r, current ? r : r * 0.7f, paint);
		}
	}
}
