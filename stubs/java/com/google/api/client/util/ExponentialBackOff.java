// Stand-in for google-http-client's ExponentialBackOff: only the back-off object given to the credential.
package com.google.api.client.util;

/**
 * Empty; the real class computes growing, randomized retry intervals.
 */
public class ExponentialBackOff {
}
