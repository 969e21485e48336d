/*
 * Static hub for sharing: it holds the activity weakly, owns the single FacebookShare, and relays
 * share outcomes to one listener. Init must run before sharing, and activity results must be
 * forwarded here for outcomes to arrive.
 */
package com.limelight.xshare;

import android.app.Activity;
import android.content.Intent;

import com.limelight.xlifecycle.ILifeCycle;

import java.lang.ref.WeakReference;

public class XShare implements ILifeCycle {
    /**
     * Weak so a finished activity can be garbage collected; then IsInit turns false.
     */
    private static WeakReference<Activity> activityReference;
	private final static FacebookShare facebookShare = new FacebookShare();
	/**
	 * Static, so every XShare instance shares one listener and the last setter wins.
	 */
	public static IShareListener ShareListener;

	public void Init(Activity activity){
		activityReference = new WeakReference<Activity>(activity); 
	}
	
	public boolean IsInit(){
		if(activityReference == null)
			return false;
		
		return GetActivity() != null;
	}
	
	/**
	 * Init must have run first, because this dereferences activityReference without a null check.
	 */
	public static Activity GetActivity(){
		return activityReference.get();
	}
	
	public void OnActivityResult(int requestCode, int resultCode, Intent data){
		facebookShare.OnActivityResult(requestCode, resultCode, data);
	}
	
	public void ShareToFacebook(byte[] imageData){
		if(IsInit()){
			facebookShare.Share(imageData);
		}else{
			// An uninitialized call is reported through the listener, so it is silent when none is
			// set.
			OnError("XShare not initialized.");
		}
	}
	
	public void SetShareListener(IShareListener listener){
		ShareListener = listener;
	}
	
	public static void OnSuccess(){
		if(ShareListener == null)
			return;
		
		ShareListener.OnSuccess();
	}
	
	public static void OnCancel(){
		if(ShareListener == null)
			return;
		
		ShareListener.OnCancel();
	}
	
	public static void OnError(String errMsg){
		if(ShareListener == null)
			return;
		
		ShareListener.OnError(errMsg);
	}
}
