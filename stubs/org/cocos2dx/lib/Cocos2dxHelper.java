package org.cocos2dx.lib;

/*
 * Stand-in for the cocos2d-x engine's helper: there is no GL thread here, so the Runnable runs at
 * once on the calling thread.
 */
public class Cocos2dxHelper {
    public static void runOnGLThread(final Runnable r) {
        r.run();
    }
}
