/*
 * Names the two gateway environments; getType is both the index into SdkSettings' address table
 * and the number that getEnvironment reads back from storage.
 */
package tw.com.lanrifen.paymentgatewaykit.manager;

/**
 * The gateway environment the SDK talks to; each one's address is SdkSettings.setGatewayUrl.
 */
public enum ServerType {
    Stage(0), // 測試環境
    Prod(1); // 正式環境

    private final int type;

    ServerType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
