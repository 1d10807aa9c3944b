// Stand-in for the ad library's agent factory (com.cp.ok.main.agent.AgentFactory).
package com.cp.ok.main.agent;

import android.app.Activity;

public class AgentFactory {
	private static final AgentFactory agent = new AgentFactory();

	public static AgentFactory getAgent() {
		return agent;
	}

	public void onPause(Activity act) {
	}

	public void onResume_ads(Activity act, long delay) {
	}
}
