// Stand-in for WiEngine's Node: a tree of nodes with z-order, tags, transform, colour and visibility kept as data, and actions/timers on the clock.
package com.wiyun.engine.nodes;

import com.wiyun.engine.BaseWYObject;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;
import java.util.List;

public class Node extends BaseWYObject {
	private Node parent;
	private final List<Node> children = new ArrayList<>();
	private int z, tag = -1, alpha = 255;
	private float x, y, anchorX = 0.5f, anchorY = 0.5f, width, height, scaleX = 1, scaleY = 1, rotation;
	private WYColor3B color = WYColor3B.make(255, 255, 255);
	private boolean visible = true, autoFit, running;
	private String name = getClass().getSimpleName();
	private INodeVirtualMethods virtualMethods;

	protected Node() {
	}

	public static Node from(int pointer) {
		BaseWYObject o = find(pointer);
		return o instanceof Node ? (Node) o : null;
	}

	public void addChild(Node child) {
		addChild(child, child.z, child.tag);
	}

	public void addChild(Node child, int z) {
		addChild(child, z, child.tag);
	}

	public void addChild(Node child, int z, int tag) {
		if (child.parent != null && child.parent != this)
			child.parent.removeChild(child, false);
		boolean fresh = child.parent == null;
		children.remove(child);
		child.z = z;
		child.tag = tag;
		child.parent = this;
		int i = children.size();
		while (i > 0 && children.get(i - 1).z > z)
			i--;
		children.add(i, child);
		if (fresh && running) {
			child.onEnter();
			child.onEnterTransitionDidFinish();
		}
	}

	public void removeChild(Node child, boolean cleanup) {
		if (child.parent != this)
			return;
		children.remove(child);
		child.parent = null;
		if (child.running)
			child.onExit();
		if (cleanup)
			child.cleanup();
	}

	public void removeChild(int tag, boolean cleanup) {
		for (Node c : children)
			if (c.tag == tag) {
				removeChild(c, cleanup);
				return;
			}
	}

	public void removeAllChildren(boolean cleanup) {
		for (Node c : new ArrayList<>(children))
			removeChild(c, cleanup);
	}

	public Node getParent() {
		return parent;
	}

	public List<Node> getChildren() {
		return new ArrayList<>(children);
	}

	public int getChildCount() {
		return children.size();
	}

	public int getTag() {
		return tag;
	}

	/** Adds this subtree to out in drawing order: children below zero, this node, the others. */
	void visit(List<Node> out) {
		int i = 0;
		for (; i < children.size() && children.get(i).z < 0; i++)
			children.get(i).visit(out);
		out.add(this);
		for (; i < children.size(); i++)
			children.get(i).visit(out);
	}

	/**
	 * Node never calls jDraw on the hooks set here, since this stub draws nothing; only the enter,
	 * transition-finished and exit hooks run. WiEngine calls jDraw when it draws the node.
	 */
	public void setJavaVirtualMethods(INodeVirtualMethods m) {
		virtualMethods = m;
	}

	public boolean isRunning() {
		return running;
	}

	public void onEnter() {
		running = true;
		for (Node c : new ArrayList<>(children))
			c.onEnter();
		if (virtualMethods != null)
			virtualMethods.jOnEnter();
	}

	public void onEnterTransitionDidFinish() {
		for (Node c : new ArrayList<>(children))
			c.onEnterTransitionDidFinish();
		if (virtualMethods != null)
			virtualMethods.jOnEnterTransitionDidFinish();
	}

	public void onExit() {
		running = false;
		for (Node c : new ArrayList<>(children))
			c.onExit();
		if (virtualMethods != null)
			virtualMethods.jOnExit();
	}

	/** Stops the actions and once-selectors of this subtree. */
	public void cleanup() {
		Scheduler.getInstance().cleanup(this);
		for (Node c : new ArrayList<>(children))
			c.cleanup();
	}

	public void runAction(Action action) {
		Scheduler.getInstance().runAction(this, action);
	}

	public void scheduleOnce(TargetSelector selector, float delay) {
		Scheduler.getInstance().scheduleOnce(this, selector, delay);
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getPositionX() {
		return x;
	}

	public float getPositionY() {
		return y;
	}

	public void setAnchor(float x, float y) {
		anchorX = x;
		anchorY = y;
	}

	public void setAnchorX(float x) {
		anchorX = x;
	}

	public void setAnchorY(float y) {
		anchorY = y;
	}

	public float getAnchorX() {
		return anchorX;
	}

	public float getAnchorY() {
		return anchorY;
	}

	public void setContentSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public void setScale(float s) {
		scaleX = scaleY = s;
	}

	public void setScaleX(float s) {
		scaleX = s;
	}

	public void setScaleY(float s) {
		scaleY = s;
	}

	public float getScale() {
		return scaleX;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setRotation(float r) {
		rotation = r;
	}

	public float getRotation() {
		return rotation;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public int getAlpha() {
		return alpha;
	}

	public void setColor(WYColor3B color) {
		this.color = color;
	}

	public WYColor3B getColor() {
		return color;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setAutoFit(boolean autoFit) {
		this.autoFit = autoFit;
	}

	public boolean isAutoFit() {
		return autoFit;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** Maps a point of this node's own space to the space above the root of its tree (rotation is ignored). */
	public WYPoint convertToWorldSpace(float px, float py) {
		float wx = x + (px - anchorX * width) * scaleX, wy = y + (py - anchorY * height) * scaleY;
		return parent == null ? WYPoint.make(wx, wy) : parent.convertToWorldSpace(wx, wy);
	}

	public WYPoint getAbsolutePosition() {
		return convertToWorldSpace(anchorX * width, anchorY * height);
	}

	public WYRect getBoundingBoxRelativeToParent() {
		return WYRect.make(x - anchorX * width * scaleX, y - anchorY * height * scaleY, width * scaleX, height * scaleY);
	}
}
