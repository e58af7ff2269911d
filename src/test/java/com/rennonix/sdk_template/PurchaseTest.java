/*
 * Runs the buy bridge call through the order dialog and Billing and reads the outcome from text
 * printed to System.out. The outcomes checked are a failure with its error, a receipt JSON, and a
 * cancel, along with the billing channel chosen by the installer package.
 */
package com.rennonix.sdk_template;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static stub.host.Start.tap;
import static stub.host.Start.texts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import stub.billing.Billing;
import stub.host.Start;

public class PurchaseTest extends HostTest {

    /**
     * The roleLv key carries the level; the last test renames it to show that an order without it
     * opens nothing.
     */
    private static final String ORDER = "{\"goodsId\":\"g1\",\"productId\":\"p1\",\"productName\":\"Gems\",\"price\":0.99,"
            + "\"serverId\":\"s1\",\"serverName\":\"S1\",\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLv\":\"3\",\"extend_info\":\"x\"}";
    private final PrintStream stdout = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @Before
    public void capture() {
        // Autoflush is on, so printed results are already in the buffer when pay reads them.
        System.setOut(new PrintStream(printed, true));
    }

    @After
    public void release() {
        System.setOut(stdout);
        // Restores System.out and clears Billing's static paid flag, which would otherwise carry
        // into the next test.
        Billing.setPaidForTest(false);
    }

    private String pay() throws Exception {
        tap("Pay");
        assertNull(Start.topDialog());
        // Returns everything printed so far, not only this payment's output, so later checks use
        // contains or endsWith.
        return printed.toString();
    }

    @Test
    public void buyShowsTheOrderAndUnpaidBillingFails() throws Exception {
        Start.call("buy", ORDER);
        assertTrue(texts(), texts().startsWith("Gems 0.99 USD [Pay]"));
        assertTrue(pay().contains(" 支付失败 = 3001: The payment was not made."));
    }

    @Test
    public void paidBillingReturnsTheReceiptWithEveryField() throws Exception {
        Billing.setPaidForTest(true);
        Start.call("buy", ORDER);
        String receipt = pay();
        assertTrue(receipt, receipt.contains(" 支付成功 = {\"amount\":0.99,\"currency\":\"USD\",\"gameName\":\"Immortal Crasher\","
                + "\"serverId\":\"s1\",\"serverName\":\"S1\",\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":3,\"goodsId\":\"g1\","
                + "\"goodsName\":\"Gems\",\"goodsDesc\":\"Gems\",\"productId\":\"p1\",\"productName\":\"Gems\",\"orderId\":\""));
        // The order's extend_info value x arrives as extData with |1.0 appended.
        assertTrue(receipt.contains("\"extData\":\"x|1.0\",\"channel\":\"sdk\""));
    }

    @Test
    public void theInstallerChoosesTheBillingBackCancelsAndAMissingKeyBuysNothing() throws Exception {
        Billing.setPaidForTest(true);
        // Installer com.amazon.venezia selects the store channel, and com.android.vending selects
        // the sdk channel.
        activity.getPackageManager().setInstallerPackageName(activity.getPackageName(), "com.amazon.venezia");
        Start.call("buy", ORDER);
        assertTrue(pay().contains("\"channel\":\"store\""));
        activity.getPackageManager().setInstallerPackageName(activity.getPackageName(), "com.android.vending");
        Start.call("buy", ORDER);
        assertTrue(pay().endsWith("\"channel\":\"sdk\",\"paid\":true}"));
        Start.call("buy", ORDER);
        Start.back();
        // Back on the order dialog cancels, printing the cancel text right after the previous
        // receipt.
        assertTrue(printed.toString().endsWith("true} 支付取消"));
        Start.call("buy", ORDER.replace("\"roleLv\"", "\"level\""));
        assertNull(Start.topDialog());
    }
}
