/*
 * Builds the paged ad screen in code: a full-size centred vertical column holding a 300 × 360 dp
 * box, with a page indicator 8 dp below it. The box holds a ViewFlipper that fills it and a 32 dp
 * CloseButton in its top-right corner.
 */
package cn.zendedex;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

public class SpotLayout extends RelativeLayout {

	public SpotLayout(Context context) {
		super(context);
		LinearLayout content = new LinearLayout(context);
		// The content column and close button use the same ids as in SpotListLayout.
		content.setId(141972486);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		RelativeLayout box = new RelativeLayout(context);
		content.addView(box, new LinearLayout.LayoutParams(AdUtils.dipToPx(context, 300), AdUtils.dipToPx(context, 360)));
		ViewFlipper flipper = new ViewFlipper(context);
		flipper.setId(141972480);
		box.addView(flipper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		CloseButton close = new CloseButton(context);
		close.setId(141972481);
		int size = AdUtils.dipToPx(context, 32);
		LayoutParams params = new LayoutParams(size, size);
		params.addRule(ALIGN_PARENT_TOP);
		params.addRule(ALIGN_PARENT_RIGHT);
		// Added after the flipper, so the button is drawn on top of it.
		box.addView(close, params);
		PageIndicator indicator = new PageIndicator(context);
		indicator.setId(141972482);
		LinearLayout.LayoutParams below = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		below.topMargin = AdUtils.dipToPx(context, 8);
		content.addView(indicator, below);
	}
}
