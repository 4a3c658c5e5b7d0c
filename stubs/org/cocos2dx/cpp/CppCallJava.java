package org.cocos2dx.cpp;

/*
 * Stand-in for the game's native answer to whether it handles a cancelled payment itself: 0 unless
 * a test sets processPayCancel.
 */
public class CppCallJava {
    public static int processPayCancel = 0;

    public static int isProcessPayCancel() {
        return processPayCancel;
    }
}
