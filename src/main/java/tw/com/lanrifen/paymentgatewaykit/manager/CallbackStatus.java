/*
 * The outcome kind stored in CreatePaymentCallbackData's callbackStatus.
 */
package tw.com.lanrifen.paymentgatewaykit.manager;

public enum CallbackStatus {
    Success, // 已取得閘道回覆（RtnCode 為結果）
    Fail, // 付款失敗
    Exit // 使用者離開付款頁
}
