/*
 * Checks that each SDK module, once loaded or asked to print, logs its expected version line under
 * the tag sdk-log-version, read back from the log that Robolectric captures.
 */
package kg.sdk;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** Runs in a JVM of its own (surefire's reuseForks=false), so the modules load here first. */
@RunWith(RobolectricTestRunner.class)
public class VersionTest {

    @Test
    public void eachModuleLogsItsVersionLine() throws Exception {
        // The axon module gets no print call here; the test relies on loading this class to log
        // its line, so without this step that expected line is missing.
        Class.forName("com.obterex.sdk.marketunion.axon.FPAxonSenderImpl");
        kg.sdk.tools.Version.print();
        kg.sdk.privacy.Version.print();
        kg.sdk.payment.funpay.Version.print();
        kg.sdk.market.ad_union.base.Version.print();
        List<String> lines = ShadowLog.getLogsForTag("sdk-log-version").stream().map(log -> log.msg)
                .collect(Collectors.toList());
        // containsAll ignores order and extra lines, and the failure message lists every captured
        // line when one is absent.
        assertTrue(lines.toString(), lines.containsAll(List.of(
                "module: market-union-axon; sdkVersion: 26.7.0; gcid: 48c964d7fe2622716bf096c412f29a6135f1324e",
                "module: sdk-tools; sdkVersion: 26.5.1; gcid: 9b3fddddc386cc4d3617d33b512ee56713bae800",
                "module: sdk-privacy-policy; sdkVersion: 25.5.0; gcid: 8ff493e70431b3bbc3cc62f5ca00a4cff177eae1",
                "module: sdk-payment-funpay; sdkVersion: 25.15.2; gcid: b5542cc636e08d8b47c5924dbf00f74be59c9d07",
                "module: market-union-base; sdkVersion: 26.3.0; gcid: e8bb07e5d4bd9fc5c25b083fc9b68884f2f12821")));
    }
}
