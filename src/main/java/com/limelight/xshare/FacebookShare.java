/*
 * Shares one image through the Facebook share dialog and routes its outcome to the static XShare
 * callbacks. Share builds a fresh callback manager and dialog each call, so only the latest share
 * receives results. The host must pass activity results into OnActivityResult, which feeds the
 * callback manager that triggers onSuccess, onCancel or onError.
 */
package com.limelight.xshare;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

public class FacebookShare implements IShare {
	CallbackManager callbackManager;
	ShareDialog shareDialog;
	
	@Override
	public void Share(byte[] imageData) {
		callbackManager = CallbackManager.Factory.create();
		
		shareDialog = new ShareDialog(XShare.GetActivity());
		shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
		     @Override
		     public void onSuccess(Sharer.Result result) {
		         XShare.OnSuccess();
		     }

		     @Override
		     public void onCancel() {
		         XShare.OnCancel();
		     }

		     @Override
		     public void onError(FacebookException error) {
		         XShare.OnError(error.toString());
		     }
		 });
		
		// decodeByteArray yields null when the bytes are not a decodable image.
		Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0,imageData.length);
		SharePhoto photo = new SharePhoto.Builder()
	     .setBitmap(bitmap)
	     .build();
		
		// When the dialog cannot show photo content, nothing is displayed and no listener callback
		// fires.
		if (ShareDialog.canShow(SharePhotoContent.class)) {
		    SharePhotoContent content = new SharePhotoContent.Builder()
		            .addPhoto(photo)
		            .build();
		    
		    shareDialog.show(content);
		}    
	}

	@Override
	public void OnActivityResult(int requestCode, int resultCode, Intent data){
		// Null until the first Share call, so results arriving earlier are dropped.
		if (callbackManager != null)
			callbackManager.onActivityResult(requestCode, resultCode, data);
	}
}
