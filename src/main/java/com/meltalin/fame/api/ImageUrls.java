/*
 * Builds thumbnail URLs by dropping any existing query and appending a fixed width parameter.
 */
package com.meltalin.fame.api;

public class ImageUrls {

    private static String appendThumbnailParams(String url, int size) {
        if (url != null && url.contains("?")) {
            String[] parts = url.split("\\?");
            url = parts[0];
        }

        // a.jpg?x=1 becomes a.jpg?imageView2/2/w/360 for size 360.
        return  url + "?imageView2/2/w/" + size;
    }

    public static String thumbnailUrl(String url) {
        return appendThumbnailParams(url, 360);
    }

}
