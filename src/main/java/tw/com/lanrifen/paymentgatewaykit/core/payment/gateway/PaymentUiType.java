/*
 * Picks what PaymentActivity shows: only paymentList and periodicFixedAmount put a fragment on
 * screen there, and the other values add none.
 */
package tw.com.lanrifen.paymentgatewaykit.core.payment.gateway;

public enum PaymentUiType {
    /**
     * 付款方式
     */
    paymentList,
    /**
     * 周期付款紀錄
     */
    periodicFixedAmount,
    /**
     * 政府員工卡
     */
    governmentEmployeesCard,
    /**
     * User 刷卡紀錄
     * */
    userCardList,
    /**
     * 背景起動
     */
    backView,
}
