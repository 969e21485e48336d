/*
 * Contract for receiving activity results forwarded from a host activity.
 */
package com.limelight.xlifecycle;

import android.content.Intent;

public interface ILifeCycle {
	public void OnActivityResult(int requestCode, int resultCode, Intent data);
}
