package controller;

/**
 * Base of the payment list's controller (app.payment.options.PaymentPresenter); it adds nothing.
 */
public abstract class BasePaymentController {
}
