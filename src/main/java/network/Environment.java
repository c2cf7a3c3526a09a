/*
 * Single-value enum passed to PaymentServiceFactory.create along with the Context.
 */
package network;

/**
 * The gateway service a PaymentService is made for. ecpg is the payment gateway; its address for
 * the initialized ServerType is SdkSettings.getGatewayUrl.
 */
public enum Environment {
    ecpg
}
