// Stand-in for the Facebook SDK's GameRequestContent (sharing service, not rebuilt).
package com.facebook.share.model;

import java.util.List;

public final class GameRequestContent {
    private final String title, message, data;
    private final List<String> recipients;

    private GameRequestContent(Builder builder) {
        title = builder.title;
        message = builder.message;
        data = builder.data;
        recipients = builder.recipients;
    }

    /**
     * Only the recipients can be read back; the SDK's content also has getters for title, message
     * and data.
     */
    public List<String> getRecipients() {
        return recipients;
    }

    public static final class Builder {
        private String title, message, data;
        private List<String> recipients;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setData(String data) {
            this.data = data;
            return this;
        }

        public Builder setRecipients(List<String> recipients) {
            this.recipients = recipients;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
