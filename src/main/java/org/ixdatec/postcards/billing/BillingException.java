package org.ixdatec.postcards.billing;

public class BillingException extends Exception {
    /**
     * The single-argument constructor leaves this at 6.
     */
    public int responseCode = 6;

    public BillingException(String message) {
        super(message);
    }

    public BillingException(int responseCode, String message) {
        super(message);
        this.responseCode = responseCode;
    }

    @Override
    public String toString() {
        // For example, code 3 with message "x" gives
        // "org.ixdatec.postcards.billing.BillingException: responseCode=3  x", with two spaces
        // before the message.
        String result = BillingException.class.getName();
        result += ": responseCode=" + responseCode + " ";
        String message = getLocalizedMessage();
        if (message != null) {
            result += " " + message;
        }
        return result;
    }
}
