/*
 * Unity player activity that passes each activity result to one registered ILifeCycle after the
 * base class handles it.
 */
package com.unity3d.player;

import android.content.Intent;

import com.limelight.xlifecycle.ILifeCycle;

public class LimelightActivity extends UnityPlayerActivity {
    public ILifeCycle lifeCycle;
    
    @Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Running the base first keeps Unity's own result handling ahead of the plugin's.
    	super.onActivityResult(requestCode, resultCode, data);
	    	
    	if(lifeCycle != null)
    		lifeCycle.OnActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Replaces any earlier registration, so only one handler receives results.
     */
    public void SetLifeCycle(ILifeCycle lifeCycle){
    	this.lifeCycle = lifeCycle;
    }
}
