package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

/*
 * Stand-in for the cocos2d-x engine's activity, which is not rebuilt here: it only creates the
 * main-thread handler and hands it out, so that the game's native side can send it messages.
 */
public class Cocos2dxActivity extends Activity {
    private Cocos2dxHandler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Cocos2dxHandler(this);
    }

    public Cocos2dxHandler getHandler() {
        return mHandler;
    }
}
