/*
 * Drives a credit-card payment screen. It reads options and selection state from the model,
 * toggles layouts through the fragment's binding, and enables the confirm button only when the
 * rules for the current payment type are met. Picker results come in through onActivityResult,
 * which writes the chosen saved card or installment into the model and then runs validateInput,
 * which feeds updateDetermineButton. Submissions show a loading dialog on the calling thread and
 * run the request on a single-thread executor. Failures come back to the UI thread as alerts that
 * unlock the view's guard when dismissed. The constructor does not set apiClient, so it must be
 * assigned before any submission or lookup.
 */
package creditcard.presenter;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

import tw.com.lanrifen.paymentgatewaykit.R;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.req.model.ReqGetCardKind;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.BaseResponse;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.ResGetPayToken;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item.BINCodeInfo;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.req.model.item.CardInfo;
import tw.com.lanrifen.paymentgatewaykit.core.card.CreditCardActivity;
import tw.com.lanrifen.paymentgatewaykit.core.ui.AlertDialogHelper;
import tw.com.lanrifen.paymentgatewaykit.core.ui.LoadingDialog;

import api.ApiCallback;
import api.ApiClient;
import api.ApiError;
import api.ErrorMapper;
import network.Environment;
import network.PaymentService;
import network.PaymentServiceFactory;
import gateway.GatewayResolver;
import cardview.CreditCardFragment;
import util.CardFieldType;
import util.CardFieldValidator;
import util.JsonParser;
import model.CreditCardModel;
import validator.CardValidator;
import payment.type.CardBrand;
import payment.type.PaymentType;
import app.payment.ui2.CardOption;
import app.payment.ui2.InstallmentGroup;
import app.payment.ui2.LabelValue;
import app.payment.ui2.PaymentMethodOption;

/**
 * 信用卡畫面的 Presenter：
 * 1) 處理選擇器（優先取用紀錄/分期）回傳的結果
 * 2) 依據 Model 的資料更新 UI 及確認按鈕狀態
 * 3) 提供業務操作（如提交信用卡資訊，內部打開 Loading，完成後關閉）
 */
public class CreditCardPresenter {

    /** 持有 View/Model/Activity 引用 */
    public CreditCardFragment view;
    public CreditCardModel model;
    public CreditCardActivity activity;
    /**
     * A single worker thread means a second submission queues behind the first instead of running
     * at the same time.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Not set by the constructor. queryCardInfo, fetchCardKind and both submit methods dereference
     * it, so it must be assigned first.
     */
    public ApiClient apiClient;

    /**
     * Only stores the three references. No UI or model work happens here, so the model must
     * already hold options and a payment type before the update methods are called.
     */
    public CreditCardPresenter(CreditCardActivity activity,CreditCardFragment view, CreditCardModel model) {
        this.activity = activity;
        this.view = view;
        this.model = model;
    }

    /**
     * 結束交易
     * @param serializable 回傳資料
     */
    public static void finishWithResult(CreditCardPresenter creditCardPresenter, Serializable serializable){
        // The caller reads the result back under the "CallBackData" key, so that key must not
        // change. The activity is then closed with RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("CallBackData", serializable);
        //設置返回資料
        creditCardPresenter.activity.setResult(AppCompatActivity.RESULT_OK, intent);
        //關閉 Activity
        creditCardPresenter.activity.finish();
    }

    /**
     * 查詢交易明細
     * @param strPayToken 交易代碼
     */
    public static void queryCardInfo(CreditCardPresenter creditCardPresenter, String strPayToken){
        QueryCardInfoCallback queryCardInfoCallback = new QueryCardInfoCallback(creditCardPresenter);
        // The token comes from a successful card submission (see PaymentCallback.onSuccess). The
        // fixed "4" argument and the language and result-page values from the model are passed
        // through unchanged, and the outcome goes to QueryCardInfoCallback.
        creditCardPresenter.apiClient.requestCardInfo(0, queryCardInfoCallback,strPayToken, "4", creditCardPresenter.model.paymentRequestInfo.languageCode, creditCardPresenter.model.paymentRequestInfo.userResultPage);
     }

    /**
     * 依目前付款方式取得對應的類型
     */
    public static PaymentType resolveGateway(CreditCardPresenter creditCardPresenter){
        // The mapping is left entirely to GatewayResolver, keyed on the model's current payment
        // type.
        return GatewayResolver.resolve(creditCardPresenter.model.paymentType);
    }

    /**
     * 查詢卡別
     * @param bin 卡號
     */
    public static void fetchCardKind(CreditCardPresenter creditCardPresenter, String bin){
        FetchCardKindCallback fetchCardKindCallback = new FetchCardKindCallback(creditCardPresenter);
        // The service is built for the ecpg environment no matter what environment apiClient uses.
        PaymentService client = PaymentServiceFactory.create(creditCardPresenter.apiClient.context, Environment.ecpg);

        try{
            ReqGetCardKind request = new ReqGetCardKind(bin);
            Call<BaseResponse> call = client.requestCardKind(
                    RequestBody.create(
                            JsonParser.toJson(request),
                            creditCardPresenter.apiClient.mediaType
                    )
            );
            // execute() is synchronous and blocks the calling thread until the response arrives,
            // so this method must run off the Android main thread.
            Response<BaseResponse> response = call.execute();
            // Only status 200 counts as success. Any other status sends the raw error body text to
            // onErrorMessage.
            if(response.code()==200){
                fetchCardKindCallback.onSuccess(response.body());
            }else{
                fetchCardKindCallback.onErrorMessage(response.errorBody().string());
            }

        }catch (Exception e){
            // Every failure lands here, including I/O errors and exceptions thrown while building
            // or reading the request.
            fetchCardKindCallback.onException(e);
        }
    }

    /**
     * 更新选择器(是否有优先取用记录)
     *
     */
    public final void updateCardListLayout(){
        // With saved cards, both manual-entry layouts are hidden and the selected-card layout is
        // shown. Without saved cards, the card list is hidden and the foreign-card check decides
        // what is shown. Both branches then clear the not-supported warnings.
        boolean hasCardEntries = getCardEntries().size()>0;
        if(hasCardEntries) {
            view.binding.keyinCardInfoLayout.setVisibility(View.GONE);
            view.binding.keyinCardCvv2Layout.setVisibility(View.GONE);
            view.showSelectedCardLayout();
            view.resetSupportLayouts();
        }else{
            view.binding.cardListLayout.setVisibility(View.GONE);
            updateForeignCardLayout();
            view.resetSupportLayouts();
        }

    }

    /**
     * 設定是否綁卡及是否顯示驚嘆號提示
     * @param isChecked 是否綁卡
     * @param isExclamationMark 是否顯示驚嘆號提示
     */
    public final void setBindingExclamation(boolean isChecked, boolean isExclamationMark){
        // The flag is stored in the model, and CardSubmitTask later sends it as 1 or 0. The
        // exclamation hint is shown only when asked for.
        model.bindCard.set(isChecked);
        if(isExclamationMark){
            view.binding.bindingCardExclamationMarkLayout.setVisibility(View.VISIBLE);
        }else{
            view.binding.bindingCardExclamationMarkLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 更新海外信用卡 UI 显示
     */
    public final void updateForeignCardLayout(){
        // If foreign cards are not allowed for the current payment type, the warning layout is
        // made visible and the selected-card layout is not shown.
        boolean foreignCardAllowed = isForeignCardAllowed(model.options.methodOptions);
        if(foreignCardAllowed){
            view.showSelectedCardLayout();
        }else{
            view.binding.notSupportForeignCardLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 檢查目前付款方式是否允許海外信用卡
     * @param methodOptions 付款方式設定
     * @return 允許:回傳true,不允許或找不到:回傳false
     */
    public final boolean isForeignCardAllowed(PaymentMethodOption[] methodOptions){
        // Returns the flag of the first option whose type equals the model's payment type. No
        // match gives false, and a null array throws.
        for(int i = 0; i< methodOptions.length; i++){
            if(methodOptions[i].type == model.paymentType){
                return methodOptions[i].foreignCardAllowed;
            }
        }
        return false;
    }

    /**
     * 更新确认按钮
     * @param cardNumber 卡號
     * @param expiry 有效日期
     * @param cvc 驗證碼
     */
    public final void updateDetermineButton(String cardNumber, String expiry, String cvc){
        // valid starts false, and each break inside a case leaves the switch with it still false.
        // A payment type not listed below therefore keeps the button disabled. For single,
        // periodic and national travel payments, a saved card must be picked when saved cards
        // exist. Installment types also require an installment choice first.
        boolean valid = false;
        // 依付款方式區分：分期、彈性分期需選擇分期，其餘不需
        switch (model.paymentType){
            case ONE:
            case PERIODIC_FIXED_AMOUNT_PURCHASES:
            case NATIONAL_TRAVEL_CARD:
                {
                    // When saved cards exist, the user must have made a picker choice. A choice
                    // with an empty code means "enter a card by hand".
                    if (getCardEntries().size() > 0) {
                        boolean selected = model.cardSelected.get();
                        if(!selected) {
                            valid = false;
                        }else{
                            boolean isSelectCard = hasSelectedCard();
                            if (isSelectCard) {
                                CardOption selectedCard = model.selectedCard;
                                //校驗卡別是否支援及卡片是否有效
                                boolean contains = isCardKindSupported(selectedCard.cardType);
                                if(!contains || selectedCard.valid!=1){
                                    break;
                                }
                                // The brand is looked up among the sorted brands, so a brand
                                // outside the five known ones gets no match and disables the
                                // button.
                                CardValidator.CardBrandMatch cardBrand = CardValidator.findBrand(sortCardKinds(), selectedCard.cardType);
                                if(cardBrand==null){
                                    break;
                                }
                                // For a saved card only the CVC is typed, so it is the only field
                                // checked, using the brand's rules.
                                valid = !TextUtils.isEmpty(cvc) && CardValidator.isCvcValid(cardBrand, cvc);

                            }else{
                                //未選擇優先取用紀錄時校驗手動輸入的信用卡
                                valid = isManualInputValid(cardNumber, expiry, cvc);
                            }
                        }
                    }else{
                        //沒有優先取用紀錄顯示信用卡輸入畫面
                        valid = isManualInputValid(cardNumber, expiry, cvc);
                    }
                }
                break;
            case INSTALLMENT:
            case FLEXIBLE_INSTALLMENT:
                {
                    // Without an installment choice, nothing else is checked and the button stays
                    // disabled.
                    boolean selected = model.installmentSelected.get();
                    if(!selected) {
                        valid = false;
                    }else{
                        if (getCardEntries().size() > 0) {
                            boolean cardSelected = model.cardSelected.get();
                            if(cardSelected){
                                boolean isSelectCard = hasSelectedCard();
                                if (isSelectCard) {
                                    CardOption selectedCard = model.selectedCard;
                                    //校驗銀行代碼是否存在及是否支援
                                    boolean contains = containsBankCode(selectedCard.code);
                                    if(!contains){
                                        view.binding.notSupportInstallmentLayout.setVisibility(View.VISIBLE);
                                        break;
                                    }else {
                                        // Clears the earlier warning before the brand and CVC
                                        // checks, so the warning only reflects the bank check.
                                        view.resetSupportLayouts();
                                        contains = isCardKindSupported(selectedCard.cardType);
                                        if (!contains || selectedCard.valid!=1) break;
                                        CardValidator.CardBrandMatch cardBrand = CardValidator.findBrand(sortCardKinds(), selectedCard.cardType);
                                        if(cardBrand==null)break;
                                        valid = !TextUtils.isEmpty(cvc) && CardValidator.isCvcValid(cardBrand, cvc);
                                    }
                                }else {
                                    // isInstallmentValid runs first and also shows or clears the
                                    // installment warning. The && skips the manual-field checks
                                    // when it fails.
                                    valid = isInstallmentValid() && isManualInputValid(cardNumber, expiry, cvc);
                                }
                            }else {
                                valid = false;
                            }
                        } else {
                            // With no saved cards, the same rule applies: the BIN bank must
                            // support the installment and the typed fields must be valid.
                            valid = isInstallmentValid() && isManualInputValid(cardNumber, expiry, cvc);
                        }
                    }
                }
                break;
        }

        // The button state is the only output. Earlier layout changes stay as they were set.
        if(valid){
            view.binding.determineButton.setEnabled(true);
        }else {
            view.binding.determineButton.setEnabled(false);
        }
    }

    /**
     * 判斷是否有優先選擇的信用卡
     * @return 有:回傳true
     */
    public final boolean hasSelectedCard(){
        // An empty or null code means manual entry. The installment picker branch of
        // onActivityResult sets it to "" to force this state.
        String text = model.selectedCardCode.get();
        return !TextUtils.isEmpty(text);
    }

    /**
     * 手動輸入信用卡校驗
     * @param cardNumber 卡號
     * @param expiry 有效日期
     * @param cvc 驗證碼
     * @return 全部有效:回傳true
     */
    public final boolean isManualInputValid(String cardNumber, String expiry, String cvc){
        // Each field is checked in turn: number, then brand, then expiry, then CVC. The first
        // failure returns false.
        if(TextUtils.isEmpty(cardNumber))return false;
        // Only brands configured for the current payment type, in sortCardKinds order, can match.
        // A number with no matching brand fails at once.
        CardValidator.CardBrandMatch cardBrand = CardValidator.matchBrand(sortCardKinds(),cardNumber);
        if(cardBrand!=null){
            if(TextUtils.isEmpty(expiry))return false;
            // The expiry format is checked by CardFieldValidator under the card-expiration-date
            // field type.
            if(!CardFieldValidator.validate(CardFieldType.cardExpirationDate,expiry))return false;
            if(TextUtils.isEmpty(cvc))return false;
            // CVC length and format depend on the matched brand, which is why the brand must be
            // found first.
            boolean cvcValid = CardValidator.isCvcValid(cardBrand, cvc);
            if(!cvcValid)return false;
        }else{
            return false;
        }
        return true;
    }

    /**
     * 檢查分期是否有效
     * @return 發卡銀行支援所選分期:回傳true
     */
    public final boolean isInstallmentValid(){
        // With no BIN info in the model, installment support cannot be decided. The check fails
        // and any warning is cleared.
        BINCodeInfo binCodeInfo = model.binCodeInfo;
        if(binCodeInfo ==null){
            view.resetSupportLayouts();
            return false;
        }
        // The bank code from the BIN info is checked against the selected installment's banks. The
        // warning layout is shown only when the code is not in the list.
        boolean isInstallmentSupport = containsBankCode(binCodeInfo.BankCode);
        if(isInstallmentSupport){
            view.resetSupportLayouts();
            return true;
        }else{
            view.binding.notSupportInstallmentLayout.setVisibility(View.VISIBLE);
            return false;
        }
    }

    /**
     * 檢查銀行清單是否包含指定的代碼
     * @param code 代碼
     * @return 包含:回傳true,不包含:回傳false
     */
    public final boolean containsBankCode(String code){
        // With no installment selected, every code counts as unsupported.
        InstallmentGroup selectedInstallment = model.selectedInstallment;
        if(selectedInstallment ==null)return false;
        ArrayList<LabelValue> banks = selectedInstallment.banks;
        for(int i =0;i<banks.size();i++){
            // Matches an exact string on the bank entry's value field. A null code never matches,
            // because equals(null) is false.
            if(banks.get(i).value.equals(code)){
                return true;
            }
        }
        return false;
    }

    /**
     * 產生 Icon View
     * @param resourceId 資源Id
     * @return View
     */
    public final View createIconView(int  resourceId){
        // Builds a wrapper that centres the icon vertically. It has 10sp of left padding and a
        // fixed 40dp height.
        RelativeLayout relativeLayout = new RelativeLayout(activity);

        // Units are converted to pixels with the display metrics. At density 2 and font scale 1,
        // the padding is 20px and the height is 80px.
        relativeLayout.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, activity.getResources().getDisplayMetrics()),0,0,0);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, activity.getResources().getDisplayMetrics())));
        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(resourceId);
        relativeLayout.setGravity(Gravity.CENTER_VERTICAL);
        relativeLayout.addView(imageView);

        return relativeLayout;
    }

    /**
     * 取得優先取用紀錄
     * @return Key 為 payToken 的選項清單
     */
    public final ArrayList<Map.Entry<String, String>> getCardEntries(){
        // Each entry's key is the card's payToken and its value is the display label. List order
        // is kept, and duplicates stay as separate entries. onActivityResult later matches the
        // returned key against payToken.
        ArrayList<CardOption> cardOptions = model.options.cardOptions;
        final ArrayList<Map.Entry<String, String>> entries = new ArrayList<>();

        //優先選擇紀錄
        for(int i=0;i<cardOptions.size();i++){
            CardOption cardOption = cardOptions.get(i);
            //Key是payToken
            Map.Entry<String, String> entry = new AbstractMap.SimpleEntry<>(cardOption.payToken, cardOption.label);
            entries.add(entry);
        }

        return entries;
    }

    /**
     * Keys are the installment count turned into a string with String.valueOf. The 1202 branch of
     * onActivityResult compares against that same form, so both must stay in step.
     */
    public final ArrayList<Map.Entry<String, String>> getInstallmentEntries(){
        ArrayList<InstallmentGroup> installmentOptions = model.options.installmentOptions;
        final ArrayList<Map.Entry<String, String>> entries = new ArrayList<>();
        for(int i=0;i<installmentOptions.size();i++){
            InstallmentGroup installmentOption = installmentOptions.get(i);
            //Key是number
            Map.Entry<String, String> entry = new AbstractMap.SimpleEntry<>(String.valueOf(installmentOption.number), activity.getString(R.string.pg_sdk_credit_card_installment_number_option_number,installmentOption.number));
            entries.add(entry);
        }

        return entries;
    }

    /**
     * Same as getInstallmentEntries, but built from the flexible installment options.
     */
    public final ArrayList<Map.Entry<String, String>> getFlexibleEntries(){
        ArrayList<InstallmentGroup> flexibleOptions = model.options.flexibleOptions;
        final ArrayList<Map.Entry<String, String>> entries = new ArrayList<>();
        for(int i=0;i<flexibleOptions.size();i++){
            InstallmentGroup flexibleOption = flexibleOptions.get(i);
            //Key是number
            Map.Entry<String, String> entry = new AbstractMap.SimpleEntry<>(String.valueOf(flexibleOption.number), activity.getString(R.string.pg_sdk_credit_card_installment_number_option_number,flexibleOption.number));
            entries.add(entry);
        }

        return entries;
    }

    /**
     * Joins the bank labels with "/" between them. For example, labels A, B and C give "A/B/C",
     * one label gives that label, and an empty list gives "".
     */
    public final String formatBankNames(InstallmentGroup installmentGroup){
        StringBuilder result = new StringBuilder();
        ArrayList<LabelValue> banks = installmentGroup.banks;
        for(int i = 0; i< banks.size(); i++){
            LabelValue labelValue = banks.get(i);
            result.append(labelValue.label);
            if (i+1 < banks.size()) {
                result.append("/");
            }
        }
        return result.toString();
    }

    /**
     * 提交信用卡資訊
     * @param strCardNo 卡號
     * @param strExpiryDate 有效日期
     * @param strVerifyCode 驗證碼
     * @param nPaymentType 消費類別
     * @param installmentNumber 交易期數
     */
    public final void submitCardInfo(String strCardNo, String strExpiryDate, String strVerifyCode, int nPaymentType, int installmentNumber){

        //顯示 Loading Indicator
        final ProgressDialog progressDialog = LoadingDialog.create(activity);
        // The dialog is shown on the calling thread before the work is queued. That thread must be
        // the UI thread.
        progressDialog.show();

        // The inputs and the dialog are captured by the task, and the task dismisses the dialog
        // when it ends.
        CardSubmitTask cardSubmitTask = new CardSubmitTask(this,strCardNo, strExpiryDate, strVerifyCode, nPaymentType, installmentNumber, progressDialog);

        executor.submit(cardSubmitTask);
    }

    /**
     * Runs on the executor. It normalises the card fields, builds CardInfo and sends the payment
     * request. Outcomes go to PaymentCallback, which posts any message back to the UI thread.
     */
    private class CardSubmitTask implements Runnable{
        private CreditCardPresenter mPresenter;
        private String mStrCardNo;
        private String mStrExpiryDate;
        private String mStrVerifyCode;
        private int mNPaymentType;
        private int mInstallmentNumber;
        private ProgressDialog mProgressDialog;

        public CardSubmitTask(CreditCardPresenter creditCardPresenter, String strCardNo, String strExpiryDate, String strVerifyCode, int nPaymentType, int installmentNumber, ProgressDialog progressDialog) {
            this.mPresenter = creditCardPresenter;
            this.mStrCardNo = strCardNo;
            this.mStrExpiryDate = strExpiryDate;
            this.mStrVerifyCode = strVerifyCode;
            this.mNPaymentType = nPaymentType;
            this.mInstallmentNumber = installmentNumber;
            this.mProgressDialog = progressDialog;

        }

        @Override
        public void run() {
            PaymentCallback paymentCallback = new PaymentCallback(this);
            try{
                // Dashes used for display grouping are removed, so "4111-1111-1111-1111" becomes
                // sixteen digits.
                String strCardNo = mStrCardNo.replaceAll("-", "");

                //從有效日期依序取出兩組兩位數字
                Pattern pattern = Pattern.compile("[0-9]{2}");
                Matcher matcher = pattern.matcher(mStrExpiryDate);
                // If fewer than two pairs are found, group() throws IllegalStateException. The
                // catch below reports that through onError.
                matcher.find();
                String strExpireMonth = matcher.group();
                matcher.find();
                String strExpireYear = matcher.group();

                // The bind-card flag is sent as 1 when set and 0 otherwise.
                CardInfo cardInfo = new CardInfo(strCardNo, strExpireMonth, strExpireYear, mStrVerifyCode, mPresenter.model.bindCard.get() ? 1 : 0);
                // Uses the order token from the payment request info, not a saved card's pay
                // token.
                mPresenter.apiClient.requestCardPayment(0,paymentCallback,mPresenter.model.paymentRequestInfo.token,  cardInfo, mNPaymentType, mInstallmentNumber, mPresenter.model.paymentRequestInfo.languageCode,mPresenter.model.paymentRequestInfo.userResultPage);
            }catch (Exception e){
                paymentCallback.onError(e);
            }
            // Reached on both success and failure, because every exception is caught above.
            mProgressDialog.dismiss();
        }

        /**
         * Every failure path ends in an alert on the UI thread. Dismissing it unlocks the view's
         * guard so the user can try again.
         */
        private class PaymentCallback extends ApiCallback {
            private CardSubmitTask cardSubmitTask;
            public PaymentCallback(CardSubmitTask cardSubmitTask){
                this.cardSubmitTask = cardSubmitTask;
            }

            @Override
            public void onSuccess(String result) {
                try{
                    ResGetPayToken detailResponse = JsonParser.fromJson(result, ResGetPayToken.class);
                    // A parse failure, such as invalid JSON, throws and is turned into an alert by
                    // onError.
                    int nRtnCode = detailResponse.RtnCode;

                    // Only return code 1 continues with the detail query, using the returned pay
                    // token. Any other code shows the server's message.
                    if (nRtnCode == 1) {
                        String strPayToken = detailResponse.PayToken;
                        queryCardInfo(this.cardSubmitTask.mPresenter, strPayToken);
                    } else {
                        this.cardSubmitTask.mPresenter.activity.runOnUiThread(new ErrorMessageRunnable(this, detailResponse));
                    }
                }catch (Exception e){
                    onError(e);
                }

            }

            /**
             * Shows RtnMsg from the rejected response. The listener unlocks the guard when the
             * user taps the button.
             */
            class ErrorMessageRunnable implements Runnable{
                private PaymentCallback callback;
                private ResGetPayToken response;

                public ErrorMessageRunnable(PaymentCallback callback, ResGetPayToken response) {
                    this.callback = callback;
                    this.response = response;
                }

                @Override
                public void run() {
                    AlertDialogHelper.showAlert(callback.cardSubmitTask.mPresenter.activity, response.RtnMsg, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Clearing the lock lets input and back handling work again after the
                            // alert.
                            callback.cardSubmitTask.mPresenter.view.guard.locked = false;
                        }
                    });
                }
            }

            @Override
            public void onFailure(String strErrorMessage) {
                try{
                    // The message is handed to the UI thread, because this callback can run on the
                    // worker thread.
                    this.cardSubmitTask.mPresenter.activity.runOnUiThread(new ShowMessageRunnable(this, strErrorMessage));
                }catch (Exception e){
                    onError(e);
                }
            }

            /**
             * Shows the failure text as it is and unlocks the guard when the alert is dismissed.
             */
            class ShowMessageRunnable implements Runnable{
                private PaymentCallback callback;
                private String strErrorMessage;

                public ShowMessageRunnable(PaymentCallback callback, String strErrorMessage) {
                    this.callback = callback;
                    this.strErrorMessage = strErrorMessage;
                }

                @Override
                public void run() {
                    AlertDialogHelper.showAlert(callback.cardSubmitTask.mPresenter.activity, strErrorMessage, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            callback.cardSubmitTask.mPresenter.view.guard.locked = false;
                        }
                    });
                }
            }

            @Override
            public void onError(Exception exception) {
                Log.getStackTraceString(exception);
                // ErrorMapper turns the exception into an ApiError, and its message is what the
                // user sees.
                ApiError apiError = ErrorMapper.toApiError(this.cardSubmitTask.mPresenter.activity, exception);
                this.cardSubmitTask.mPresenter.activity.runOnUiThread(new ShowExceptionRunnable(this, apiError));
            }

            /**
             * Shows the mapped error's message and unlocks the guard when the alert is dismissed.
             */
            class ShowExceptionRunnable implements Runnable{
                private PaymentCallback callback;
                private ApiError apiError;

                public ShowExceptionRunnable(PaymentCallback callback, ApiError apiError) {
                    this.callback = callback;
                    this.apiError = apiError;
                }

                @Override
                public void run() {
                    AlertDialogHelper.showAlert(callback.cardSubmitTask.mPresenter.activity, apiError.message, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            callback.cardSubmitTask.mPresenter.view.guard.locked = false;
                        }
                    });
                }
            }
        }
    }

    /**
     *  提交信用卡資訊
     *  @param strPayToken 交易代碼
     *  @param nPaymentType PaymentCode
     *  @param strVerifyCode 卡號檢查碼
     *  @param installmentNumber 交易期數
     *  @param periodNumber 扣款期別
     */
    public final void submitCardPayment(final String strPayToken, final int nPaymentType, final String strVerifyCode, final int installmentNumber, final int periodNumber) {
        //顯示 Loading Indicator
        final ProgressDialog progressDialog = LoadingDialog.create(activity);

        progressDialog.show();

        // Follows the same pattern as submitCardInfo: the dialog is shown first, the request runs
        // on the executor, and the dialog is dismissed after the call returns or throws.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // The callback is given the pay token along with the presenter.
                CardPaymentCallback cardPaymentCallback = new CardPaymentCallback(CreditCardPresenter.this ,strPayToken);
                try{
                    // Sends the pay token, payment code, CVC, installment count and period number.
                    // The fourth argument is always null here.
                    apiClient.requestCardPaymentDetail(0,cardPaymentCallback, strPayToken, nPaymentType, null, strVerifyCode, installmentNumber, periodNumber, model.paymentRequestInfo.languageCode, model.paymentRequestInfo.userResultPage);
                }catch (Exception e){
                    cardPaymentCallback.onError(e);
                }

                progressDialog.dismiss();
            }
        });
    }

    public void validateInput() {
        // Null fields become "", so the validators see them as missing rather than throwing.
        String cardNumber = model.cardNumber.get() != null? model.cardNumber.get() : "";
        String expiry = model.expiry.get() != null? model.expiry.get() : "";
        String cvc = model.cvc.get() != null? model.cvc.get() : "";

        updateDetermineButton(cardNumber, expiry, cvc);
    }

    /**
     * Returns the brands of the first method option whose type matches the current payment type.
     * If none matches, the empty array makes every brand check fail.
     */
    public CardBrand[] getCardKinds() {
        PaymentMethodOption[] methodOptions = model.options.methodOptions;
        for(int i = 0; i< methodOptions.length; i++){
            if(methodOptions[i].type == model.paymentType){
                return methodOptions[i].cardTypes;
            }
        }
        return new CardBrand[0];
    }

    /**
     * Puts the configured brands in the fixed order AMEX, VISA, MASTERCARD, JCB, UNIONPAY. Other
     * brands are dropped and duplicates are kept. For example, [JCB, VISA, AMEX] becomes [AMEX,
     * VISA, JCB].
     */
    public CardBrand[] sortCardKinds() {
        CardBrand[] rawList = getCardKinds();
        ArrayList<CardBrand> sortedCardTypes = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < rawList.length; j++) {
                switch (i) {
                    case 0:
                        if (rawList[j] == CardBrand.AMEX) {
                            sortedCardTypes.add(rawList[j]);
                        }
                        break;
                    case 1:
                        if (rawList[j] == CardBrand.VISA) sortedCardTypes.add(rawList[j]);
                        break;
                    case 2:
                        if (rawList[j] == CardBrand.MASTERCARD)
                            sortedCardTypes.add(rawList[j]);
                        break;
                    case 3:
                        if (rawList[j] == CardBrand.JCB) sortedCardTypes.add(rawList[j]);
                        break;
                    case 4:
                        if (rawList[j] == CardBrand.UNIONPAY) sortedCardTypes.add(rawList[j]);
                        break;
                }
            }
        }
        // A fresh array is returned on each call, so callers may keep it without sharing state.
        return sortedCardTypes.toArray(new CardBrand[sortedCardTypes.size()]);
    }

    /**
     * Checks the unsorted list, so a brand outside the five ordered ones still counts as supported
     * here even though sortCardKinds drops it.
     */
    public boolean isCardKindSupported(CardBrand cardBrand) {
        CardBrand[] rawList = getCardKinds();
        boolean supported = false;
        for (int i = 0; i < rawList.length; i++) {
            // Calls equals on the list entry, so a null cardBrand returns false instead of
            // throwing.
            if (rawList[i].equals(cardBrand)) {
                supported = true;
                break;
            }
        }
        return supported;
    }

    public void onBackPressed() {
        // 依付款方式：定期定額、國旅卡需確認是否取消付款，其餘直接關閉
        switch (model.paymentType) {
            case PERIODIC_FIXED_AMOUNT_PURCHASES:
            case NATIONAL_TRAVEL_CARD:
                // The guard stops a second confirm dialog from stacking while one is open. The
                // listeners handle cancel and exit.
                if (!this.view.guard.isLocked()) {
                    this.view.guard.locked = true;
                    AlertDialogHelper.showConfirm(activity,
                            activity.getString(R.string.pg_sdk_payment_msg_confirm_cancel_payment),
                            new ConfirmCancelListener(this),
                            activity.getString(R.string.pg_sdk_default_alert_btn_cancel),
                            new ExitPaymentListener(this),
                            activity.getString(R.string.pg_sdk_default_alert_btn_determine));

                }
                break;
            case ONE:
            case INSTALLMENT:
            case FLEXIBLE_INSTALLMENT:
                // These types close the screen without confirmation. Payment types not listed do
                // nothing.
                activity.finish();
                break;
        }
    }


    @SuppressWarnings("unchecked")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1201 is handled as a saved-card choice and 1202 as an installment choice.
        // Each branch unlocks the guard first.
        if (requestCode == 1201 && resultCode == AppCompatActivity.RESULT_OK) {
            view.guard.locked = false;

            Map.Entry<String, String> entry = null;
            // The assignment inside the condition reads the picked entry. A missing intent or
            // entry returns early, so validateInput is not run.
            if (data == null || (entry = (Map.Entry<String, String>) data.getSerializableExtra("SpinnerActivity.Result_Data")) == null) return;

            // The old card is cleared before the lookup, so a key matching no payToken leaves
            // selectedCard null instead of stale.
            model.selectedCard = null;
            model.selectedCardLabel.set(entry.getValue());
            model.selectedCardCode.set(entry.getKey());
            model.cardSelected.set(true);

            ArrayList<CardOption> cardOptions = model.options.cardOptions;
            for(int i = 0; i< cardOptions.size(); i++){
                if(cardOptions.get(i).payToken.equals(entry.getKey())){
                    model.selectedCard = cardOptions.get(i);
                    model.selectedCardType.set(cardOptions.get(i).cardType);
                    break;
                }
            }

            // A non-empty code means a saved card was picked. Manual fields are hidden, the CVC
            // field stays visible, and binding is switched on with the hint.
            if(!TextUtils.isEmpty(model.selectedCardCode.get())){
                view.binding.cardListLayout.setVisibility(View.VISIBLE);
                view.binding.keyinCardInfoLayout.setVisibility(View.GONE);
                view.binding.keyinCardCvv2Layout.setVisibility(View.VISIBLE);
                view.showSelectedCardLayout();
                updateCardInputState();
                setBindingExclamation(true, true);

            }else {
                // An empty code means manual entry. All input layouts are shown and binding is
                // switched off without the hint.
                view.binding.cardListLayout.setVisibility(View.VISIBLE);
                view.binding.keyinCardInfoLayout.setVisibility(View.VISIBLE);
                view.binding.keyinCardCvv2Layout.setVisibility(View.VISIBLE);
                updateCardInputState();
                setBindingExclamation(false, false);
            }

            //是否有優先取用紀錄
            if(getCardEntries().size()>0){
                //還有優先選擇紀錄
                boolean selected = model.cardSelected.get();
                // The selected-card layout is shown directly only when a saved card with a
                // non-null bank code was picked. Every other case goes through the foreign-card
                // check.
                if(selected){
                    boolean isSelectCard = hasSelectedCard();
                    if (isSelectCard) {
                        if (model.selectedCard.code != null) {
                            view.showSelectedCardLayout();
                        } else updateForeignCardLayout();

                    }else updateForeignCardLayout();
                }else updateForeignCardLayout();
            }else updateForeignCardLayout();
        } else if (requestCode == 1202 && resultCode == AppCompatActivity.RESULT_OK) {
            // Same guard unlock as for card choices, done before the null check so the screen is
            // usable even if nothing is returned.
            view.guard.locked = false;

            Map.Entry<String, String> entry = null;
            if (data == null || (entry = (Map.Entry<String, String>) data.getSerializableExtra("SpinnerActivity.Result_Data")) == null) return;

            // The old installment is cleared before matching the returned key against
            // String.valueOf of each count.
            model.selectedInstallment = null;
            model.selectedInstallmentLabel.set(entry.getValue());
            model.selectedInstallmentCode.set(entry.getKey());
            model.installmentSelected.set(true);
            String installmentCode = entry.getKey();

            // 依付款方式：分期或彈性分期
            switch (model.paymentType){
                case INSTALLMENT:
                    ArrayList<InstallmentGroup> installmentOptions = model.options.installmentOptions;
                    for(int i = 0; i< installmentOptions.size(); i++){
                        if(String.valueOf(installmentOptions.get(i).number).equals(installmentCode)){
                            model.selectedInstallment = installmentOptions.get(i);
                            break;
                        }
                    }
                    break;
                case FLEXIBLE_INSTALLMENT:
                    ArrayList<InstallmentGroup> flexibleOptions = model.options.flexibleOptions;
                    for(int i = 0; i< flexibleOptions.size(); i++){
                        if(String.valueOf(flexibleOptions.get(i).number).equals(installmentCode)){
                            model.selectedInstallment = flexibleOptions.get(i);

                            // For flexible installments, the matched group's bank names are joined
                            // and shown in the support-bank text and layout.
                            String bankNames = formatBankNames(flexibleOptions.get(i));
                            String flexibleSupportBank = String.format(activity.getString(R.string.pg_sdk_credit_card_flexible_installment_support_bank),bankNames);
                            model.flexibleSupportBankText.set(flexibleSupportBank);
                            view.binding.flexibleInstallmentSupportBankLayout.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                    break;
            }
            //是否有優先取用紀錄
            if(getCardEntries().size()>0){
                //還有優先選擇紀錄，切換優先取用紀錄重置為手動輸入
                this.model.selectedCard = null;
                // Changing the installment resets any saved-card choice to manual entry, because
                // bank support depends on the installment. The empty code makes hasSelectedCard
                // false.
                this.model.selectedCardLabel.set(this.view.getString(R.string.pg_sdk_credit_card_option_input_hint));
                this.model.selectedCardCode.set("");
                updateCardListLayout();
            }
        } else {
            // Any other result, or a cancelled picker, only unlocks the guard. The button state is
            // left as it was.
            this.view.guard.locked = false;
            return;
        }
        // Both picker branches end here, so the confirm button reflects the new selection.
        validateInput();
    }

    public void updateCardInputState() {
        // When binding is supported, manual entry shows the bind option, and a picked saved card
        // forces binding on. When binding is not supported, binding is forced off.
        // refreshBindingState redraws the forced values.
        if(this.model.options.bindingCardSupported) {
            if(TextUtils.isEmpty(model.selectedCardCode.get())){
                view.binding.bindingCardLayout.setVisibility(View.VISIBLE);
            }else{
                this.model.bindCard.set(true);
                view.refreshBindingState();
            }
        } else {
            this.model.bindCard.set(false);
            view.refreshBindingState();
        }
    }


}
