/*
 * A form for adding a new card or editing a saved one, chosen by the EDIT_CREDITCARD extra.
 * onCreate wires three text watchers; each re-runs isInputValid over all three fields and enables
 * or disables the submit button. SubmitTask, which holds a SubmitClickListener for this activity,
 * calls the static submitAdd or submitEdit. These read the fields and extras and send a CardInfo
 * through ApiClient, together with an AddCardTask or EditCardTask built from this activity.
 */
package tw.com.lanrifen.paymentgatewaykit.core.card_add;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.databinding.ObservableField;

import base.BaseActivity;

import payment.type.CardBrand;

import validator.CardValidator;

import util.CardFieldFormatter;
import util.CardFieldType;
import util.CardFieldValidator;

import cardtask.AddCardTask;
import cardtask.EditCardTask;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import api.ApiClient;

import tw.com.lanrifen.paymentgatewaykit.R;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.req.model.item.CardInfo;
import tw.com.lanrifen.paymentgatewaykit.core.ui.LoadingDialog;
import tw.com.lanrifen.paymentgatewaykit.manager.LanguageCode;

import watcher.CardNumberTextWatcher;
import watcher.CvvTextWatcher;
import watcher.FixedLengthTextWatcher;

/**
 * 新增編輯信用卡
 */
public class CreditCardAddActivity extends BaseActivity {
    public static int sequence;
    public EditText cardNumberField;

    public EditText expiryField;

    public EditText cvvField;
    public Button submitButton;
    public Bundle arguments;
    /**
     * A single-thread executor runs submitted tasks one at a time in submission order, off the
     * main thread.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();

    public ProgressDialog progressDialog;

    public ApiClient apiClient;

    /**
     * Edit mode sends no card number: only the saved card's token from EDIT_CREDITCARD_TOKEN, the
     * expiry and the CVV. An expiry of "12/34" becomes "1234", giving "12" and "34". Fewer than
     * four characters after removing the slash makes substring throw. A missing DATA_LANGUAGECODE
     * or DATA_USERRESULTPAGE extra throws NullPointerException; SubmitTask catches all of these
     * exceptions.
     */
    public static void submitEdit(CreditCardAddActivity activity) {
        EditCardTask editCardTask = new EditCardTask(activity);
        Bundle arguments = activity.arguments;
        if (arguments != null) {
            // 有效期限去掉斜線後拆成月、年
            CardInfo cardInfo = new CardInfo(arguments.getString("EDIT_CREDITCARD_TOKEN"),
                    activity.expiryField.getText().toString().replace("/", "").substring(0, 2),
                    activity.expiryField.getText().toString().replace("/", "").substring(2, 4),
                    activity.cvvField.getText().toString());
            activity.apiClient.editCard(0, editCardTask, cardInfo,
                    ((LanguageCode) activity.arguments.getSerializable("DATA_LANGUAGECODE")).getLanguage(),
                    ((Boolean) activity.arguments.getSerializable("DATA_USERRESULTPAGE")).booleanValue());
        }
    }

    public static void submitAdd(CreditCardAddActivity activity) {
        AddCardTask addCardTask = new AddCardTask(activity);
        if (activity.arguments != null) {
            // Dashes are removed from the number, so "1234-5678" becomes "12345678". The expiry is
            // split as in submitEdit.
            CardInfo cardInfo = new CardInfo(activity.cardNumberField.getText().toString().replace("-", ""),
                    activity.expiryField.getText().toString().replace("/", "").substring(0, 2),
                    activity.expiryField.getText().toString().replace("/", "").substring(2, 4),
                    activity.cvvField.getText().toString(), 1);
            // DATA_TOKEN is read from the Intent extras, the same bundle stored in arguments, so a
            // null bundle was already ruled out above.
            activity.apiClient.addCard(0, addCardTask, activity.getIntent().getExtras().getString("DATA_TOKEN"), cardInfo, 1,
                    0, ((LanguageCode) activity.arguments.getSerializable("DATA_LANGUAGECODE")).getLanguage(),
                    ((Boolean) activity.arguments.getSerializable("DATA_USERRESULTPAGE")).booleanValue());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.pg_sdk_activity_credit_card_add);
        progressDialog = LoadingDialog.create(this);

        apiClient = new ApiClient(this);
        CardFieldFormatter.attach(this);
        arguments = getIntent().getExtras();
        cardNumberField = findViewById(R.id.edt_number);
        expiryField = findViewById(R.id.edt_date);
        cvvField = findViewById(R.id.edt_cvv2);

        initViews();

        if (arguments != null) {
            String title;
            String cardNumber;
            // Edit mode is on only when the EDIT_CREDITCARD extra equals that same string. The
            // saved number is shown but can't take focus, and isInputValid then skips the number
            // check. Without extras, no title is set.
            if (arguments.getString("EDIT_CREDITCARD", "").equals("EDIT_CREDITCARD")) {
                cardNumber = arguments.getString("EDIT_CREDITCARD_NUMBER", "");
                cardNumberField.setText(cardNumber);
                cardNumberField.setFocusable(false);
                title = getString(R.string.pg_sdk_credit_card_edit_title);
            } else {
                title = getString(R.string.pg_sdk_credit_card_add_title);
            }
            titleBar.setTitleText(title);
        }

        //確認輸入 有值才能按
        cardNumberField.addTextChangedListener(new CardNumberTextWatcher(cardNumberField, getCardBrands()) {
            @Override
            public void onTextValidated() {
                if (isInputValid(cardNumberField.getText().toString(), expiryField.getText().toString(), cvvField.getText().toString())) {
                    enableSubmit();
                } else {
                    disableSubmit();
                }
                expiryField.requestFocus();
            }
        });

        // A length of 5 fits a two-digit, slash, two-digit expiry such as "12/34", which the
        // submit methods split after dropping the slash.
        expiryField.addTextChangedListener(new FixedLengthTextWatcher(expiryField, 5) {
            @Override
            public void onTextValidated() {
                if (isInputValid(cardNumberField.getText().toString(), expiryField.getText().toString(), cvvField.getText().toString())) {
                    enableSubmit();
                } else {
                    disableSubmit();
                }
                cvvField.requestFocus();
            }
        });

        // cardNumber is filled once here, with the prefilled number in edit mode, and is not
        // updated again in this class.
        ObservableField<String> cardNumber = new ObservableField<>();
        cardNumber.set(cardNumberField.getText().toString());
        ObservableField<String> cvv = new ObservableField<>();

        cvvField.addTextChangedListener(new CvvTextWatcher(cvvField, getCardBrands(), cvv, cardNumber, null) {
            @Override
            public void onTextValidated() {
                if (isInputValid(cardNumberField.getText().toString(), expiryField.getText().toString(), cvvField.getText().toString())) {
                    enableSubmit();
                } else {
                    disableSubmit();
                }
            }
        });

        titleBar.setTitleTextColor(ContextCompat.getColor(this, R.color.pg_sdk_white_ffffff));

        titleBar.setLeftImage(ContextCompat.getDrawable(this, R.drawable.pg_sdk_back_white));
        titleBar.setLeftImageVisibility(View.VISIBLE);

        titleBar.setLayoutBackgroundColor(ContextCompat.getColor(this, R.color.pg_sdk_black_444444));


        titleBar.setLeftImageOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // submitButton is assigned only after the watchers are registered. enableSubmit and
        // disableSubmit dereference it, so a watcher callback that fired before this line would
        // throw NullPointerException. Until a watcher runs, the button keeps the enabled state the
        // layout gives it.
        submitButton = findViewById(R.id.btn_add);
        submitButton.setOnClickListener(new SubmitClickListener(this));

        // 關閉 edittext 的自動填寫
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }

    }

    /**
     * Only VISA is accepted. The same list feeds the number and CVV watchers and the brand check
     * in isInputValid, and a new array is built on every call.
     */
    public CardBrand[] getCardBrands() {
        ArrayList<CardBrand> acceptedBrands = new ArrayList<>();
        acceptedBrands.add(CardBrand.VISA);
        return acceptedBrands.toArray(new CardBrand[acceptedBrands.size()]);
    }

    public void disableSubmit() {
        submitButton.setEnabled(false);
    }

    public void enableSubmit() {
        submitButton.setEnabled(true);
    }


    /**
     * Needs arguments to be non-null, because getString is called on it. Returns false at the
     * first failing check, in the order number, expiry, CVV.
     */
    public final boolean isInputValid(String cardNumber, String expiration, String cvv) {
        CardValidator.CardBrandMatch cardBrand = null;
        if (!arguments.getString("EDIT_CREDITCARD", "").equals("EDIT_CREDITCARD")) {
            if (TextUtils.isEmpty(cardNumber)) {
                return false;
            }
            // A null match means the number belongs to no accepted brand, which keeps submit
            // disabled.
            cardBrand = CardValidator.matchBrand(getCardBrands(), cardNumber);
            if (cardBrand == null) {
                return false;
            }
        }

        if (TextUtils.isEmpty(expiration)) {
            return false;
        }
        if (!CardFieldValidator.validate(CardFieldType.cardExpirationDate, expiration)) {
            return false;
        }

        if (TextUtils.isEmpty(cvv)) {
            return false;
        }
        // In edit mode cardBrand is still null here, so the CVV is checked without a brand.
        if (!CardValidator.isCvcValid(cardBrand, cvv)) {
            return false;
        }
        return true;
    }
}
