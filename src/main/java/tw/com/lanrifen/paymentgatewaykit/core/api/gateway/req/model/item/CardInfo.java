/*
 * Card payload for gateway requests. The constructors are told apart by arity: five arguments
 * describe a new card, four describe a saved one, and the field that does not apply stays null.
 */
package tw.com.lanrifen.paymentgatewaykit.core.api.gateway.req.model.item;

/**
 * Card sent to the gateway: a new card by number, or a saved card by its PayToken.
 */
public class CardInfo {
    public String CardNo;
    public String PayToken;
    public String CardValidMM;
    public String CardValidYY;
    public String CardCVV2;
    public int IsRememberCard;

    /**
     * New card: PayToken stays null, and IsRememberCard is passed through as an int flag.
     */
    public CardInfo(String cardNo, String cardValidMM, String cardValidYY, String cardCVV2, int isRememberCard) {
        this.CardNo = cardNo;
        this.CardValidMM = cardValidMM;
        this.CardValidYY = cardValidYY;
        this.CardCVV2 = cardCVV2;
        this.IsRememberCard = isRememberCard;
    }

    /**
     * Saved card: CardNo stays null, and IsRememberCard keeps its default value of 0.
     */
    public CardInfo(String payToken, String cardValidMM, String cardValidYY, String cardCVV2) {
        this.PayToken = payToken;
        this.CardValidMM = cardValidMM;
        this.CardValidYY = cardValidYY;
        this.CardCVV2 = cardCVV2;
    }
}
