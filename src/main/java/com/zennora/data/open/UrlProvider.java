/*
 * Picks the config and collection URLs from two global flags read on every call.
 * OpenConfig.environment 1 or 2 selects staging hosts and any other value production, and
 * OpenConfig.overSea selects the international host over the domestic one. The four collection
 * getters follow the same pattern with a different production host each, and all of them share the
 * same staging URL for each region.
 */
package com.zennora.data.open;

/**
 * Simple implementation of the UrlSource class.
 * 
 * @see UrlSource
 */
final class UrlProvider implements UrlSource {

    @Override
    public final String getConfigUrl() {
        // Because the flag is read each time, a switchMode after start changes the URLs returned
        // from then on.
        int environment = OpenConfig.environment;
        if (environment != 1 && environment != 2) {
            if (OpenConfig.overSea) {
                return "http://config.intl-analytics.example/alps/fcompb.pgs";
            } else {
                return "http://config.analytics.example/alps/fcompb.pgs";
            }
        }

        // Overseas, the config URL is the same in every environment; only the domestic one changes
        // to staging.
        if (OpenConfig.overSea) {
            return "http://config.intl-analytics.example/alps/fcompb.pgs";
        } else {
            return "http://staging.analytics.example/alps-mobileapi/fcompb.pgs";
        }
    }

    @Override
    public final String getDcmdaaUrl() {
        int environment = OpenConfig.environment;
        // For example environment 0 with overSea false returns the domestic production collect
        // host, while environment 2 with overSea true returns the international staging host.
        if (environment != 1 && environment != 2) {
            if (OpenConfig.overSea) {
                return "http://collect-a.intl-analytics.example/dc/fcompb.pgs";
            } else {
                return "http://collect-a.analytics.example/dc/fcompb.pgs";
            }
        }

        if (OpenConfig.overSea) {
            return "http://staging.intl-analytics.example/alps/fcompb.pgs";
        } else {
            return "http://staging.analytics.example/alpsmda/fcompb.pgs";
        }
    }

    @Override
    public final String getDcmdacUrl() {
        int environment = OpenConfig.environment;
        // Same choice as getDcmdaaUrl; only the production hosts differ.
        if (environment != 1 && environment != 2) {
            if (OpenConfig.overSea) {
                return "http://collect-c.intl-analytics.example/dc/fcompb.pgs";
            } else {
                return "http://collect-c.analytics.example/dc/fcompb.pgs";
            }
        }

        if (OpenConfig.overSea) {
            return "http://staging.intl-analytics.example/alps/fcompb.pgs";
        } else {
            return "http://staging.analytics.example/alpsmda/fcompb.pgs";
        }
    }

    @Override
    public final String getDcmdaeUrl() {
        int environment = OpenConfig.environment;
        if (environment != 1 && environment != 2) {
            if (OpenConfig.overSea) {
                return "http://collect-e.intl-analytics.example/dc/fcompb.pgs";
            } else {
                return "http://collect-e.analytics.example/dc/fcompb.pgs";
            }
        }

        if (OpenConfig.overSea) {
            return "http://staging.intl-analytics.example/alps/fcompb.pgs";
        } else {
            return "http://staging.analytics.example/alpsmda/fcompb.pgs";
        }
    }

    @Override
    public final String getDcmdagUrl() {
        int environment = OpenConfig.environment;
        if (environment != 1 && environment != 2) {
            if (OpenConfig.overSea) {
                return "http://collect-g.intl-analytics.example/dc/fcompb.pgs";
            } else {
                return "http://collect-g.analytics.example/dc/fcompb.pgs";
            }
        }

        if (OpenConfig.overSea) {
            return "http://staging.intl-analytics.example/alps/fcompb.pgs";
        } else {
            return "http://staging.analytics.example/alpsmda/fcompb.pgs";
        }
    }
}
