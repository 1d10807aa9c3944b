// Stand-in for WiEngine's BaseWYObject: the int pointer that names an engine object, looked up again by from().
package com.wiyun.engine;

import java.util.HashMap;
import java.util.Map;

public class BaseWYObject {
	private static final Map<Integer, BaseWYObject> objects = new HashMap<>();
	private static int next = 1;
	private final int pointer = next++;

	protected BaseWYObject() {
		objects.put(pointer, this);
	}

	public int getPointer() {
		return pointer;
	}

	public BaseWYObject autoRelease() {
		return this;
	}

	public BaseWYObject autoRelease(boolean release) {
		return this;
	}

	public static BaseWYObject find(int pointer) {
		return objects.get(pointer);
	}

	public static void releaseAll() {
		objects.clear();
	}
}
