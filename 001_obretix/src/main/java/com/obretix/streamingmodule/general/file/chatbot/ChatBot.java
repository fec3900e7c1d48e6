package com.obretix.streamingmodule.general.file.chatbot;

import com.obretix.streamingmodule.external.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * The chatbot.yml file. A fresh file holds the default "viewtime" command as an example.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatBot {

    private List<ChatCommand> chatCommands = new ArrayList<>(List.of(new ChatCommand()));

    public List<ChatCommand> getChatCommands() {
        return chatCommands;
    }

    public void setChatCommands(List<ChatCommand> chatCommands) {
        this.chatCommands = chatCommands;
    }
}
