// Stand-in for the Facebook SDK: ShareLinkContent.
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent {

    public Uri contentUrl;
    public String contentTitle;
    public String contentDescription;

    public static class Builder {
        private final ShareLinkContent content = new ShareLinkContent();

        public Builder setContentUrl(Uri contentUrl) {
            content.contentUrl = contentUrl;
            return this;
        }

        public Builder setContentTitle(String contentTitle) {
            content.contentTitle = contentTitle;
            return this;
        }

        public Builder setContentDescription(String contentDescription) {
            content.contentDescription = contentDescription;
            return this;
        }

        /**
         * Returns the one object the setters change; the real builder makes a new one on each
         * call.
         */
        public ShareLinkContent build() {
            return content;
        }
    }
}
