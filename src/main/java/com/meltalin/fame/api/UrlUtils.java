/*
 * URL helpers that tell whether a URL belongs to the service's own media domain and strip an
 * @-suffix from such URLs.
 */
package com.meltalin.fame.api;

public class UrlUtils {

    public static boolean isMeleUrl(String url) {
        if (url == null || url.equals("")) {
            return false;
        }
        // True only when the URL contains the main domain and neither of the two excluded hosts. A
        // URL on the excluded storage host gives false.
        return !url.contains("http://agent.media.example") &&
                !url.contains("http://storage.media.example") &&
                url.contains("media.example");
    }

    private static String appendSuffixIfMele(String url, String suffix) {
        if (url != null && url.contains("@")) {
            String[] parts = url.split("@");
            url = parts[0];
        }
        // Everything from the first @ onward is dropped, and the suffix is added only for matching
        // URLs. For example, a.png@1w becomes a.png when the suffix is empty.
        return isMeleUrl(url) ? url + suffix : url;
    }

    public static String stripAtSuffix(String url) {
        return appendSuffixIfMele(url, "");
    }

}
