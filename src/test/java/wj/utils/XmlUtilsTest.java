/*
 * Robolectric tests of XmlUtils product lookup. A product is looked up by id in the bundled list,
 * and its price comes back without a currency sign. A productInfo.plist under files/store is read
 * in place of the bundled list.
 */
package wj.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fenvabex.AppActivity;
import com.fenvabex.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class XmlUtilsTest {
    @Test
    public void bundledProductsWithoutCurrencySigns() throws Exception {
        AppActivity app = AppHarness.launchApp().get();
        XmlUtils.IapInfo coins = XmlUtils.getInstance(app).getIapInfoByPID("candy_coins_small");
        assertEquals("A bag of coins", coins.getProductName());
        // Prices are expected as bare numbers, such as 6 or 4.99.
        assertEquals("6", coins.getProductPrice());
        assertEquals("4.99", XmlUtils.getInstance(app).getIapInfoByPID("candy_coins_large").getProductPrice());
        assertEquals("12", XmlUtils.getInstance(app).getIapInfoByPID("candy_unlock_all").getProductPrice());
        // An id missing from the list gives null, not an empty entry.
        assertNull(XmlUtils.getInstance(app).getIapInfoByPID("no_such_product"));
    }

    @Test
    public void aSyncedCopyIsReadInstead() throws Exception {
        AppActivity app = AppHarness.launchApp().get();
        File store = new File(app.getFilesDir(), "store");
        store.mkdirs();
        // The file is written before this test's first getInstance call. It uses the layout the
        // parser reads: key and string pairs in a dict, inside an array.
        Files.write(new File(store, "productInfo.plist").toPath(), ("<plist version=\"1.0\"><array><dict>"
                + "<key>productID</key><string>candy_coins_small</string><key>productName</key><string>Synced</string>"
                + "<key>productDescription</key><string>d</string><key>productPrice</key><string>￥8</string>"
                + "</dict></array></plist>").getBytes(StandardCharsets.UTF_8));
        XmlUtils.IapInfo coins = XmlUtils.getInstance(app).getIapInfoByPID("candy_coins_small");
        assertEquals("Synced", coins.getProductName());
        // The sign is dropped, so ￥8 reads as 8.
        assertEquals("8", coins.getProductPrice());
    }
}
