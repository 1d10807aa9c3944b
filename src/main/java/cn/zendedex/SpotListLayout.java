/*
 * Builds the list form of the ad screen in code: a full-size light-grey column with a padded title
 * bar above a ListView. The bar holds the title text on the left and a 32 dp CloseButton on the
 * right.
 */
package cn.zendedex;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SpotListLayout extends RelativeLayout {

	public SpotListLayout(Context context) {
		super(context);
		LinearLayout content = new LinearLayout(context);
		// The content column and close button use the same ids as in SpotLayout.
		content.setId(141972486);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.rgb(245, 245, 245));
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		RelativeLayout title = new RelativeLayout(context);
		int pad = AdUtils.dipToPx(context, 8);
		title.setPadding(pad, pad, pad, pad);
		content.addView(title, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		TextView text = new TextView(context);
		text.setText("精品推荐");
		text.setTextColor(Color.BLACK);
		text.setTextSize(18);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(CENTER_VERTICAL);
		title.addView(text, params);
		CloseButton close = new CloseButton(context);
		close.setId(141972481);
		int size = AdUtils.dipToPx(context, 32);
		params = new LayoutParams(size, size);
		params.addRule(ALIGN_PARENT_RIGHT);
		title.addView(close, params);
		ListView list = new ListView(context);
		list.setId(141972488);
		// Height 0 with weight 1 gives the list all the height left below the title bar.
		content.addView(list, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}
}
