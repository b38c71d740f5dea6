/* Part of the GDT ad SDK stand-in (see BannerView.java): a banner's size in dp. */
package com.qq.e.ads.banner;

public class ADSize {
    public static final ADSize BANNER = new ADSize(320, 50);

    final int mWidthDp;
    final int mHeightDp;

    private ADSize(int widthDp, int heightDp) {
        mWidthDp = widthDp;
        mHeightDp = heightDp;
    }
}
