package com.galtarel.calixtina.util;

public class DeepLinkUtils {

    /** The last path segment of a link ("https://host/lugar/mirador/" gives "mirador"), or the slug given. */
    public static String getSlugFromLink(String link) {
        String path = link.split("[?#]")[0];
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
