// Stand-in for the Unity engine's player view: no engine runs here; it hosts views and takes the calls the game screens make.
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "UnityPlayer";

    public UnityPlayer(Context context) {
        super(context);
    }

    /** Messages go to a game object's script; with no engine, they are logged. */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + "(" + message + ")");
    }

    public void quit() {
        removeAllViews();
    }

    public void pause() {
    }

    public void resume() {
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    /** Hands the event to this view's children. */
    public boolean injectEvent(InputEvent event) {
        if (event instanceof KeyEvent) {
            return super.dispatchKeyEvent((KeyEvent) event);
        }
        return event instanceof MotionEvent && super.dispatchTouchEvent((MotionEvent) event);
    }
}
