// Stand-in for WiEngine's TargetSelector: calls target's public method named by "name(float,int,...)" with args converted to those types.
package com.wiyun.engine.utils;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TargetSelector {
	private final Object target;
	private final String selector;
	private final Object[] args;

	public TargetSelector(Object target, String selector, Object[] args) {
		this.target = target;
		this.selector = selector;
		this.args = args;
	}

	public void invoke() {
		int open = selector.indexOf('(');
		String[] types = open < 0 ? new String[0] : selector.substring(open + 1, selector.length() - 1).split(",");
		if (types.length == 1 && types[0].trim().isEmpty())
			types = new String[0];
		Class<?>[] classes = new Class<?>[types.length];
		Object[] values = new Object[types.length];
		for (int i = 0; i < types.length; i++) {
			Number n = (Number) args[i];
			String t = types[i].trim();
			classes[i] = t.equals("int") ? int.class : t.equals("float") ? float.class : null;
			values[i] = t.equals("int") ? (Object) n.intValue() : (Object) n.floatValue();
		}
		Method m;
		try {
			m = target.getClass().getMethod(open < 0 ? "" : selector.substring(0, open), classes);
			m.setAccessible(true);
		} catch (NoSuchMethodException e) {
			Log.e("TargetSelector", "no method for selector \"" + selector + "\" in " + target.getClass().getName());
			return;
		}
		try {
			m.invoke(target, values);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException)
				throw (RuntimeException) e.getCause();
			if (e.getCause() instanceof Error)
				throw (Error) e.getCause();
			throw new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
