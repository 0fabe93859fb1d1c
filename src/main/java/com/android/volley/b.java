package com.android.volley;

/**
 * Retry policy that implements exponential backoff.
 */
public class b implements RetryPolicy
{
    /** Number of retries done so far */
    private int b;
    /** Current socket timeout in milliseconds */
    private int a;
    /** Maximum number of retries */
    private final int c;
    /** Factor by which the timeout grows on each retry */
    private final float d;

    /**
     * Returns a new exponential backoff retry policy with default parameters.
     */
    public b()
    {
        // The defaults allow no retries, so the first retry call rethrows.
        this(2500, 0, 1.0F);
    }
    /**
     * Instantiates with custom parameters.
     */
    public b(int timeoutMs, int maxRetries, float multiplier)
    {
        this.a = timeoutMs;
        this.c = maxRetries;
        this.d = multiplier;
    }
    @Override
    public int getCurrentTimeout()
    {
        return this.a;
    }
    @Override
    public int getCurrentRetryCount()
    {
        return this.b;
    }
    @Override
    public void retry(VolleyError error) throws VolleyError
    {
        this.b ++;
        // The float product is cut to int, e.g. 2500 with multiplier 1.0 becomes 5000. The timeout
        // grows even on the retry that then throws.
        this.a += (this.a * this.d);
        if (!a()) {
            throw error;
        }
    }
    protected boolean a()
    {
        // Permits exactly maxRetries retries. A count of maxRetries+1 rethrows.
        return this.b <= this.c;
    }
}
