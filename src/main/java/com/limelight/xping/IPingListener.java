/*
 * Callback that receives a pinged host and its collected text output.
 */
package com.limelight.xping;

public interface IPingListener {
	public void OnPingFinish(String host, String response);
}
