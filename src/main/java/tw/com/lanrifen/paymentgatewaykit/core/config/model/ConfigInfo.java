/*
 * Three public, mutable Samsung Pay strings that stay null until assigned and are never checked
 * here.
 */
package tw.com.lanrifen.paymentgatewaykit.core.config.model;

/**
 * Samsung Pay settings stored by initialize.
 */
public class ConfigInfo {
    public String samsungPayServiceId;
    public String samsungPayDebugMode;
    public String samsungPayDebugApiKey;
}
