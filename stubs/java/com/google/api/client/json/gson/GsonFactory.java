// Stand-in for google-http-client-gson's GsonFactory: only the JSON factory type handed to YouTube.Builder.
package com.google.api.client.json.gson;

/**
 * Empty; the real GsonFactory creates Gson-backed JSON parsers and generators.
 */
public class GsonFactory {
}
