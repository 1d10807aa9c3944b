// Stand-in for WiEngine's Label: a line of system-font text, kept as data.
package com.wiyun.engine.nodes;

public class Label extends Node {
	private String text;
	private float fontSize = 16;

	public static Label make(String text) {
		Label l = new Label();
		l.text = text;
		return l;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setFontSize(float size) {
		fontSize = size;
	}
}
