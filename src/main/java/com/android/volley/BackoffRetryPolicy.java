package com.android.volley;

/**
 * Retry policy that implements exponential backoff.
 */
public class BackoffRetryPolicy implements RetryPolicy
{
    /** Number of retries done so far */
    private int currentRetryCount;
    /** Current socket timeout in milliseconds */
    private int currentTimeoutMs;
    /** Maximum number of retries */
    private final int maxNumRetries;
    /** Factor by which the timeout grows on each retry */
    private final float backoffMultiplier;

    /**
     * Returns a new exponential backoff retry policy with default parameters.
     */
    public BackoffRetryPolicy()
    {
        // The defaults allow no retries, so the first retry call rethrows.
        this(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    }
    /**
     * Instantiates with custom parameters.
     */
    public BackoffRetryPolicy(int timeoutMs, int maxRetries, float multiplier)
    {
        this.currentTimeoutMs = timeoutMs;
        this.maxNumRetries = maxRetries;
        this.backoffMultiplier = multiplier;
    }
    @Override
    public int getCurrentTimeout()
    {
        return this.currentTimeoutMs;
    }
    @Override
    public int getCurrentRetryCount()
    {
        return this.currentRetryCount;
    }
    @Override
    public void retry(VolleyError error) throws VolleyError
    {
        this.currentRetryCount ++;
        // The float product is cut to int, e.g. 2500 with multiplier 1.0 becomes 5000. The timeout
        // grows even on the retry that then throws.
        this.currentTimeoutMs += (this.currentTimeoutMs * this.backoffMultiplier);
        if (!hasAttemptRemaining()) {
            throw error;
        }
    }
    protected boolean hasAttemptRemaining()
    {
        // Permits exactly maxRetries retries. A count of maxRetries+1 rethrows.
        return this.currentRetryCount <= this.maxNumRetries;
    }
}
