/*
 * Declares a base type of hooks that mirror Android application and activity lifecycle callbacks,
 * each receiving the Application or Activity concerned. Subclasses must implement the abstract
 * hooks (attach, create, low memory, the activity start-to-destroy sequence and activity result),
 * while the hooks with empty bodies can be overridden only when needed.
 */
package com.drateno.bridge.interfaces;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public abstract class ILifeCycle {
	
	/**
	 * Takes no arguments and does no setup, so a subclass can be built with a plain constructor
	 * call.
	 */
	public ILifeCycle() {
	
	}
	
	public abstract void onApplicationAttachBaseContext(Application application) ;
	
	public abstract void onApplicationOnCreate(Application application) ;
	
	public abstract void onApplicationOnLowMemory(Application application) ;
	
	public void onApplicationConfigurationChanged(Application application, Configuration newConfig) {
	
	}
	
	public void onApplicationOnTerminate(Application application) {
	
	}
	
	/**
	 * The level is passed through unchanged and ignored by this default body.
	 */
	public void onApplicationOnTrimMemory(Application application, int level) {
	
	}
	
	public abstract void onActivityCreated(Activity activity, Bundle savedInstanceState)	;
	
	public abstract void onActivityStarted(Activity activity) ;
	
	public abstract void onActivityResumed(Activity activity) ;
	
	public abstract void onActivityPaused(Activity activity) ;
	
	public abstract void onActivityRestart(Activity activity);
	
	public abstract void onActivityStopped(Activity activity);
	
	public abstract void onActivityDestroyed(Activity activity) ;
	
	public void onActivityBackPress(Activity activity){
	
	}
	
	public void onActivitySaveInstanceState(Activity activity, Bundle outState){
	
	}
	
	public void onActivityNewIntent(Activity activity, Intent intent) {
	
	}
	
	/**
	 * Unlike the permission-results hook below, this one is abstract, so every subclass must
	 * handle activity results.
	 */
	public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) ;
	
	public void onActivityRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults){
	
	}
	
	public void onActivityConfigurationChanged(Activity activity, Configuration newConfig){
	
	}
	
}
