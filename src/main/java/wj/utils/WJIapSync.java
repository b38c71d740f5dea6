package wj.utils;

import java.io.File;

/**
 * Tells whether the product list has been synced to files/store/productInfo.plist; XmlUtils then
 * reads that copy instead of the bundled asset.
 */
public class WJIapSync {
    private static WJIapSync instance = null;

    public static WJIapSync getInstance() {
        if (instance == null) {
            instance = new WJIapSync();
        }
        return instance;
    }

    public boolean isIapSynced() {
        // Needs a started WJUtils for the files dir; only the file's presence counts, not its
        // content.
        File dir = new File(WJUtils.instance.getActivity().getFilesDir(), "store");
        return new File(dir, "productInfo.plist").exists();
    }
}
