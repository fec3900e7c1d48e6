/*
 * Editable texts for the go-live Discord webhook, read by Jackson. Unknown keys in the file are
 * ignored, and missing keys keep the defaults set here.
 */
package com.obretix.streamingmodule.general.file.message;

import com.obretix.streamingmodule.external.jackson.annotation.JsonIgnoreProperties;

/**
 * Texts of the go-live webhook. They may use %streamer%, %streamername%, %twitchtitle% and
 * %twitchgame%; an empty content sends the embed alone.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DiscordMessage {

    private String content = "";
    /**
     * For example, a streamer named Foo gives "Foo is now live on Twitch!" once the placeholder is
     * filled in.
     */
    private String title = "%streamername% is now live on Twitch!";
    private String description = "%twitchtitle%";
    private String additionalText = "%twitchgame%";

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAdditionalText() {
        return additionalText;
    }

    public void setAdditionalText(String additionalText) {
        this.additionalText = additionalText;
    }
}
