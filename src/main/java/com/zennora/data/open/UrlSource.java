package com.zennora.data.open;

/** Where the sender posts (collection hosts a, c, e, g) and fetches its config. */
interface UrlSource {
    /**
     * The config URL, kept apart from the four collection hosts below.
     */
    String getConfigUrl();

    String getDcmdaaUrl();

    String getDcmdacUrl();

    String getDcmdaeUrl();

    String getDcmdagUrl();
}
