/* Part of the GDT ad SDK stand-in (see InterstitialAD.java). */
package com.qq.e.ads.interstitial;

public abstract class AbstractInterstitialADListener {
    public abstract void onNoAD(int errorCode);

    public abstract void onADReceive();

    public void onADExposure() {
    }

    public void onADClosed() {
    }
}
