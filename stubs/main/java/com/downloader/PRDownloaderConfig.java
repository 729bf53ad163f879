/*
 * Stand-in for PRDownloader's PRDownloaderConfig (com.downloader), which no registry serves here.
 * Only the members the app calls; timeouts in milliseconds.
 */
package com.downloader;

/**
 * Keeps only the connect and read timeouts, unlike PRDownloader's builder, which also sets user
 * agent, database use and HTTP client.
 */
public class PRDownloaderConfig {

    private final int connectTimeout;
    private final int readTimeout;

    private PRDownloaderConfig(Builder builder) {
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private int connectTimeout = 20000;
        private int readTimeout = 20000;

        public Builder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public PRDownloaderConfig build() {
            return new PRDownloaderConfig(this);
        }
    }
}
