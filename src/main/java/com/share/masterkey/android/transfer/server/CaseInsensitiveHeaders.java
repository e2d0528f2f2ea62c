package com.share.masterkey.android.transfer.server;

import java.util.HashMap;

/**
 * Header map that also stores every entry under its lower-case key in the owning response.
 */
@SuppressWarnings("serial")
class CaseInsensitiveHeaders extends HashMap<String, String> {

    /**
     * Receives a lower-cased copy of each header so lookups can ignore case.
     */
    final HttpServer.Response owner;

    CaseInsensitiveHeaders(HttpServer.Response owner) {
        this.owner = owner;
    }

    @Override
    public String put(String key, String value) {
        // A null key is stored as null in the lower-case map.
        this.owner.lowerCaseHeaders.put((key == null) ? key : key.toLowerCase(), value);
        return super.put(key, value);
    }

}
