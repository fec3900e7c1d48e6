/*
 * Settings for the go-live Discord webhook, read by Jackson. Sending is off by default, and the
 * URL starts as the sample value.
 */
package com.obretix.streamingmodule.general.file.settings;

import com.obretix.streamingmodule.external.jackson.annotation.JsonIgnoreProperties;
import com.obretix.streamingmodule.general.base.DefaultValues;

/**
 * Go-live webhook. Nothing is sent while the URL is empty or still the sample value.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Discord {

    private boolean enable = false;
    /**
     * Starts as the sample value from DefaultValues, which counts as not set.
     */
    private String webhookUrl = DefaultValues.webhookUrlValue;
    /**
     * The name shown as the sender of the webhook message.
     */
    private String username = "StreamingModule";

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getWebhookUrl() {
        return webhookUrl;
    }

    public void setWebhookUrl(String webhookUrl) {
        this.webhookUrl = webhookUrl;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
