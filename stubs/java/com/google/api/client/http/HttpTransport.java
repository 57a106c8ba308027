// Stand-in for google-http-client's HttpTransport: only the type handed to YouTube.Builder (the
// stand-in YouTube client makes no network calls).
package com.google.api.client.http;

/**
 * Empty and concrete; the real HttpTransport is abstract and builds requests.
 */
public class HttpTransport {
}
