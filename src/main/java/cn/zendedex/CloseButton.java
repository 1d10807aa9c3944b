/*
 * Round dark-grey button with a centred white ×. Padding and minimum sizes are cleared so it fits
 * the small square its layouts give it.
 */
package cn.zendedex;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.Gravity;
import android.widget.Button;

public class CloseButton extends Button {

	public CloseButton(Context context) {
		super(context);
		ShapeDrawable circle = new ShapeDrawable(new OvalShape());
		circle.getPaint().setColor(Color.rgb(80, 80, 80));
		setBackgroundDrawable(circle);
		setText("×");
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		setPadding(0, 0, 0, 0);
		setMinWidth(0);
		setMinHeight(0);
	}
}
