// Stand-in for WiEngine's INodeVirtualMethods: Java hooks a node calls as it enters and leaves the running scene.
package com.wiyun.engine.nodes;

public interface INodeVirtualMethods {
	void jDraw();

	void jOnEnter();

	void jOnEnterTransitionDidFinish();

	void jOnExit();
}
