package app.billing;

/**
 * Outcome of a billing operation: a store response code (0 is success) or one of the helper's own
 * negative codes, with a message for the log.
 */
public class BillingResult
{
    public int responseCode;
    public String message;

    public BillingResult(int responseCode, String message)
    {
        this.responseCode = responseCode;
        this.message = message;
    }

    public boolean isFailure()
    {
        return responseCode != 0;
    }
}
