/*
 * Builds a GET URL by appending the map's entries as a UTF-8 form-encoded query string, joined
 * with "&" if the URL already contains "?" and with "?" otherwise.
 */
package com.rennolix.bigcoin.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class HttpUtil {

    public static String getUrlGet(final String urlInput,
                                   HashMap<String, String> hashGet) {
        String url = urlInput;
        List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
        if (hashGet != null) {
            for (String key : hashGet.keySet()) {
                urlParameters.add(new BasicNameValuePair(key, hashGet.get(key)));
            }
        }
        String paramString = URLEncodedUtils.format(urlParameters, "UTF-8");
        if (paramString.length() > 0) {
            if (!url.contains("?")) {
                url += "?" + paramString;
            } else {
                url += "&" + paramString;
            }
        }
        return url;
    }
}
