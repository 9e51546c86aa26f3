package icbcpay;

/**
 * Stand-in for the ICBC pay SDK's result holder (the SDK is not served). Nothing here pays: a result
 * exists only when a caller builds one and posts it, and its status is "0" (unpaid) unless set.
 */
public class PayResultHandler {

    public static class PayResult {
        public String status = "0";
        public String message;
    }
}
