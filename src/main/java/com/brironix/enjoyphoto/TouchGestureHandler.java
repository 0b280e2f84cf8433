package com.brironix.enjoyphoto;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Subclasses decide when tracking starts and ends. This base keeps copies of the start and latest
 * events.
 */
public abstract class TouchGestureHandler {
	
	protected final Context context;
	protected float startPressure;
	protected float currentPressure;
	protected boolean tracking;
	protected MotionEvent startEvent;
	protected MotionEvent lastEvent;
	protected long timeDelta;
	
	public TouchGestureHandler(Context context) {
		this.context = context;
	}
	
	/**
	 * Ensures the saved events are successfully recycled ending the current tracking gesture.
	 */
	protected void recycleEvents() {
		// Saved events are obtained copies and must be recycled exactly once. Nulling them stops a
		// second recycle.
		if(startEvent != null) {
			startEvent.recycle();
			startEvent = null;
		}
		if(lastEvent != null) {
			lastEvent.recycle();
			lastEvent = null;
		}
		tracking = false;
	}
	
	protected abstract void onGestureStart(int action, MotionEvent event);
	
	protected abstract void onGestureUpdate(int action, MotionEvent event);
	
	/**
	 * Keeps a copy of the event and updates the time delta and pressures relative to the start event.
	 */ 
	protected void updateEvents(MotionEvent event) {
		// startEvent must be set before this runs; it is dereferenced without a check.
		MotionEvent firstEvent = startEvent;
		if(lastEvent != null) {
			lastEvent.recycle();
			lastEvent = null;
		}
		// The caller's event is copied because the framework may reuse it after dispatch.
		lastEvent = MotionEvent.obtain(event);
		timeDelta = event.getEventTime() - firstEvent.getEventTime();
		// Reads pressure at the action index, the pointer that caused the event.
		currentPressure = event.getPressure(event.getActionIndex());
		startPressure = firstEvent.getPressure(firstEvent.getActionIndex());
	}
	
	/**
	 * Passes the event to the start or update handler depending on whether a gesture is being tracked.
	 * 
	 * @param motionEvent the touch event
	 * @return always true
	 */
	public boolean handleTouch(MotionEvent motionEvent) {
		// Masking drops the pointer index bits, so pointer down and up compare as plain actions.
		final int action = (motionEvent.getAction() & MotionEvent.ACTION_MASK);
		
		// Subclasses own the tracking flag; recycleEvents clears it.
		if(!tracking)
			onGestureStart(action, motionEvent);
		else
			onGestureUpdate(action, motionEvent);
	
		return true;
	}
}
