/*
 * Frame layout that records whether a touch gesture is in progress and tells an optional listener
 * on press and release. mIsTouched is public so callers can poll it. Events are never consumed
 * here.
 */
package com.oblemex.taximailinh.extend;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchableWrapper extends FrameLayout {
    public boolean mIsTouched;
    public TouchableWrapper(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN, and ACTION_UP or ACTION_CANCEL (a gesture taken by a parent), change
        // mIsTouched; every other action leaves it as it is.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            	mIsTouched = true;
            	if(customOnTouchListener != null){
            		customOnTouchListener.onTouch();
            	}
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            	mIsTouched = false;
                if(customOnTouchListener != null){
            		customOnTouchListener.onRelease();
            	}
                break;
            default:
                break;
        }
        // Returning the superclass result lets the children still receive every event.
        return super.dispatchTouchEvent(ev);
    }
    
    /**
     * onTouch fires on ACTION_DOWN, and onRelease fires on ACTION_UP or ACTION_CANCEL.
     */
    public interface CustomOnTouchListener {
        public void onTouch();
        public void onRelease();
    }
    
    /**
     * Null means no callback; every call site checks for it.
     */
    private CustomOnTouchListener customOnTouchListener;
    
    public void setCustomOnTouchListener(CustomOnTouchListener customOnTouchListener){
    	this.customOnTouchListener = customOnTouchListener;
    }
    
}
