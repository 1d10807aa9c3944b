/*
 * Single ad page: an AdImageView stretched over the whole area with FIT_XY, and a button aligned
 * to the bottom edge with a 10 dp margin.
 */
package cn.zendedex;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class AdItemView extends RelativeLayout {

	public AdItemView(Context context) {
		super(context);
		AdImageView image = new AdImageView(context);
		// The fixed ids are the only handle to the image and button, because no fields keep
		// references to them.
		image.setId(141972483);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		Button button = new Button(context);
		button.setId(141972485);
		button.setText("免费下载");
		button.setTextColor(Color.BLACK);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(ALIGN_PARENT_BOTTOM);
		params.bottomMargin = AdUtils.dipToPx(context, 10);
		addView(button, params);
	}
}
