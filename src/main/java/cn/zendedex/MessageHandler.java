/*
 * Handler bound to the main looper that adds no message handling of its own.
 */
package cn.zendedex;

import android.os.Handler;
import android.os.Looper;

public class MessageHandler extends Handler {

	public MessageHandler(MA activity) {
		super(Looper.getMainLooper());
	}
}
