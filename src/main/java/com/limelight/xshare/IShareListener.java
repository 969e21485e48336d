/*
 * Receives the final outcome of a share: success, cancel, or error.
 */
package com.limelight.xshare;

public interface IShareListener {
	public void OnSuccess();
	public void OnCancel();
	public void OnError(String errMsg);
}
