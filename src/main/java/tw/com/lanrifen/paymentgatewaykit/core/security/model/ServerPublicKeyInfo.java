/*
 * An immutable pair of an int env and a device uuid, fixed at construction. Nothing here validates
 * either value, and no setter can change them.
 */
package tw.com.lanrifen.paymentgatewaykit.core.security.model;

/**
 * What a key exchange is valid for: the environment (ServerType) and the device it was made on.
 */
public class ServerPublicKeyInfo {
    private final int env;
    private final String uuid;

    public ServerPublicKeyInfo(int env, String uuid) {
        this.env = env;
        this.uuid = uuid;
    }

    public int getEnv() {
        return env;
    }

    public String getUuid() {
        return uuid;
    }
}
