/*
 * Contract for an image-sharing target that also consumes activity results.
 */
package com.limelight.xshare;

import android.content.Intent;

public interface IShare {
	public void Share(byte[] imageData);
	public void OnActivityResult(int requestCode, int resultCode, Intent data);
}
