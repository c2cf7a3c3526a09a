package payment.type;

public enum PaymentType {
    CreditCard(0), // 信用卡
    CreditInstallment(1), // 信用卡分期
    ATM(2), // ATM付款
    CVS(3), // 超商代碼
    Barcode(4), // 超商條碼
    OPay(5), //歐付寶
    GooglePay(7),
    SamsungPay(8),
    PeriodicFixedAmount(9),
    NationalTravelCard(10), // 國旅卡
    UnionPay(11), // 銀聯卡
    FlexibleInstallment(12), // 彈性分期

    ;

    /**
     * Codes are not contiguous (6 is skipped), so ordinal() cannot stand in for code.
     */
    public int code;

    PaymentType(int code) {
        this.code = code;
    }
}
