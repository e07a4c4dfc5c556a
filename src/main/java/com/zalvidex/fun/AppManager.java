/*
 * Tracks activities on a shared stack so callers can get the newest one, finish one, finish all of
 * one class, or finish all of them before ending the process. The stack is created at the first
 * push. The single instance comes from getInstance, which creates it on first call without
 * locking.
 */
package com.zalvidex.fun;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

public class AppManager {

	private static final String TAG = "AppManager";
	private static AppManager instance;
	private Stack<Activity> activityStack; //activity栈
	private Stack<Activity> matchedActivities;

	private AppManager(){
	}

	public static AppManager getInstance(){
		if (instance==null) {
		    instance = new AppManager();
		  }
		return instance;
	}

	/**
	  * 添加Activity到堆栈
	  */
	public void pushActivity(Activity activity){
		if(activityStack==null){
			activityStack = new Stack<Activity>();
		}
		activityStack.add(activity);
	}

	/**
	 * 获取当前Activity（堆栈中最后一个压入的）
	 * @return
	 */
	public Activity currentActivity(){
		// lastElement throws NoSuchElementException on an empty stack, and the stack stays null
		// until the first pushActivity.
		Activity activity = activityStack.lastElement();
		return activity;
	}

	/**
	  * 结束当前Activity（堆栈中最后一个压入的）
	  */
	public void finishCurrentActivity(){
		// The activity is finished but stays in the stack.
		Activity activity = activityStack.lastElement();
		if(activity != null){
			activity.finish();
		}
	}

	/**
	 * 结束指定的Activity
	 * @param activity
	 */
	public void finishActivity(Activity activity){
		if(activity != null){
			activityStack.remove(activity);
			activity.finish();
		}
	}

	/**
	 * 结束所有指定类名的Activity
	 * @param cls
	 */
	public void finishActivitiesOfClass(Class<?> cls){
		if (matchedActivities == null) {
			matchedActivities = new Stack<Activity>();
		}
		synchronized (new Object()) {
			if(cls != null){
				// Only exact class matches are collected, because equals on Class excludes
				// subclasses. Finishing happens in a second pass, so activityStack is never
				// changed while it is iterated.
				for (Activity activity : activityStack) {
					if (activity.getClass().equals(cls)) {
						matchedActivities.add(activity);
					}
				}
			}
		}
		if (matchedActivities != null) {
			int size = matchedActivities.size();
			for (int i = 0; i < size; i++) {
				if (matchedActivities.get(i) != null) {
					matchedActivities.get(i).finish();
		    	}
			}
			matchedActivities.clear();
		}
	}

	/**
	 * 结束所有的Activity
	 */
	public void finishAllActivities(){
		if(activityStack!= null){
			int size = activityStack.size();
			for(int i=0; i<size; i++){
				if (activityStack.get(i) != null) {
					activityStack.get(i).finish();
		    	}
			}
			activityStack.clear();
		}
	}

	public void exitApp(Context context) {
		try {
			finishAllActivities();
			// Terminates the process after every tracked activity has been finished; any exception
			// from either step is swallowed.
			System.exit(0);
		} catch (Exception e) {
		}
	}
}
