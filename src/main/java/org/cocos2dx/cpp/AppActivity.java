/*
 * Cocos2d-x game activity that hands its application to WVPEntry.appReg once the base activity has
 * been created.
 */
package org.cocos2dx.cpp;

import android.os.Bundle;

import com.android.inf.ref.wvp.WVPEntry;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WVPEntry.appReg(getApplication());
    }
}
