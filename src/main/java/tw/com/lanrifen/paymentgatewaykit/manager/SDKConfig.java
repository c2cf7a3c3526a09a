/*
 * Holds the three Samsung Pay settings, fixed at construction; with final fields and only getters,
 * an instance cannot change after it is built. No value is checked, so a null service id or key is
 * kept as given.
 */
package tw.com.lanrifen.paymentgatewaykit.manager;

/**
 * Samsung Pay settings handed to initialize.
 */
public class SDKConfig {
    private final String samsungPayServiceId;
    private final boolean samsungPayDebugMode;
    private final String samsungPayDebugApiKey;

    public SDKConfig(String samsungPayServiceId, boolean samsungPayDebugMode, String samsungPayDebugApiKey) {
        this.samsungPayServiceId = samsungPayServiceId;
        this.samsungPayDebugMode = samsungPayDebugMode;
        this.samsungPayDebugApiKey = samsungPayDebugApiKey;
    }

    public String getSamsungPayServiceId() {
        return samsungPayServiceId;
    }

    public boolean isSamsungPayDebugMode() {
        return samsungPayDebugMode;
    }

    public String getSamsungPayDebugApiKey() {
        return samsungPayDebugApiKey;
    }
}
