package org.cocos2dx.cpp;

/*
 * Stand-in for the game's native side, which receives pay results: it logs the seven values so
 * that a run shows what the game receives.
 */
public class JavaCallCpp {
    public static void payEntryCb(int rslt, int userid, int money, int paypoint, int chargetype, int chargeentrance, int serverid) {
        android.util.Log.i("JavaCallCpp", "payEntryCb(" + rslt + ", " + userid + ", " + money + ", " + paypoint + ", "
                + chargetype + ", " + chargeentrance + ", " + serverid + ")");
    }
}
