/*
 * Looks up one in-app product's name, description and price in a plist of product dictionaries.
 * getIapInfoByPID reads a synced copy from the app's files directory when WJIapSync reports the
 * catalog as synced, and otherwise the copy bundled in assets. It then scans the entries for the
 * matching productID and fills an IapInfo. One shared instance holds the application context for
 * these reads.
 */
package wj.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.longevitysoft.android.xml.plist.PListXMLHandler;
import com.longevitysoft.android.xml.plist.PListXMLParser;
import com.longevitysoft.android.xml.plist.domain.Array;
import com.longevitysoft.android.xml.plist.domain.Dict;
import com.longevitysoft.android.xml.plist.domain.PList;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class XmlUtils {

    private static final String IAP_FOLDER_PATH = "store";
    private static final String IAP_FILE_NAME = "productInfo.plist";
    @SuppressLint("StaticFieldLeak")
    private static XmlUtils utils;
    private Context mContext;

    public static XmlUtils getInstance(Context context) {
        if (utils == null) {
            utils = new XmlUtils(context);
        }
        return utils;
    }

    private XmlUtils(Context context) {
        // Keeps only the application context, so the static instance does not hold on to an
        // Activity.
        this.mContext = context.getApplicationContext();
    }


    /**
     * Parses the whole file on every call and returns the first entry whose productID equals PID,
     * or null when none matches. Any exception is logged and also yields null. Examples are a
     * missing file, a root that is not an array, or a null PID with a non-empty list.
     */
    public IapInfo getIapInfoByPID(String PID) {

        try {
            PListXMLParser parser = new PListXMLParser();
            PListXMLHandler handler = new PListXMLHandler();
            parser.setHandler(handler);

            if (WJIapSync.getInstance().isIapSynced()) {
                // For example <filesDir>/store/productInfo.plist, the same relative path as the
                // bundled asset.
                String iapFilePath = mContext.getFilesDir().getAbsolutePath() + File.separator + IAP_FOLDER_PATH + File.separator + IAP_FILE_NAME;
                try (InputStream in = new FileInputStream(iapFilePath)) {
                    parser.parse(in);
                }
            } else {
                try (InputStream in = mContext.getAssets().open(IAP_FOLDER_PATH + "/" + IAP_FILE_NAME)) {
                    parser.parse(in);
                }
            }

            PList actualPList = handler.getPlist();
            // The root must be an array of dicts; anything else throws ClassCastException, which
            // is caught below.
            Array root = (Array) actualPList.getRootElement();
            IapInfo iapInfo = new IapInfo();
            for (int i = 0; i < root.size(); i++) {

                Dict dict = (Dict) root.get(i);
                String iapId = dict.getConfiguration("productID").getValue();

                if (PID.equals(iapId)) {
                    String desp = dict.getConfiguration("productDescription").getValue();
                    String price = dict.getConfiguration("productPrice").getValue();
                    // 去掉价格前的货币符号
                    if (price.startsWith("￥") || price.startsWith("¥")) {
                        // For example "¥ 6.00" becomes "6.00" and "$0.99" becomes "0.99"; any
                        // other leading character is kept.
                        price = price.substring(1).trim();
                    } else if (price.startsWith("$")) {
                        price = price.substring(1).trim();
                    }

                    String name = dict.getConfiguration("productName").getValue();
                    iapInfo.setProductID(iapId);
                    iapInfo.setProductName(name);
                    iapInfo.setProductDescription(desp);
                    iapInfo.setProductPrice(price);
                    return iapInfo;
                }
            }

        } catch (Exception e) {
            WJLog.LOGD("读取支付价格信息失败：" + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    private static final String HUAWEI_IAP_SYNC_SERVER = "http://iap.gamestudio.example/huawei";

    /**
     * Holds one product's fields; getIapInfoByPID leaves purchased at its default of 0.
     */
    public static class IapInfo {

        private String productName;

        private int purchased;
        private String productID;
        private String productDescription;
        private String productPrice;

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public int getPurchased() {
            return purchased;
        }

        public void setPurchased(int purchased) {
            this.purchased = purchased;
        }

        public String getProductID() {
            return productID;
        }

        public void setProductID(String productID) {
            this.productID = productID;
        }

        public String getProductDescription() {
            return productDescription;
        }

        public void setProductDescription(String productDescription) {
            this.productDescription = productDescription;
        }

        public String getProductPrice() {
            return productPrice;
        }

        public void setProductPrice(String productPrice) {
            this.productPrice = productPrice;
        }

        @Override
        public String toString() {
            return "IapInfo{" +
                    "productName='" + productName + '\'' +
                    ", purchased=" + purchased +
                    ", productID='" + productID + '\'' +
                    ", productDescription='" + productDescription + '\'' +
                    ", productPrice='" + productPrice + '\'' +
                    '}';
        }
    }
}
