/*
 * Holds the StreamerRegisterList for the plugin. The constructor fetches text through
 * ServiceHandler from a remote address, decrypts it with the text handler and parses it as JSON.
 * save writes the list back as encrypted JSON to a file under the plugin path. TwitchBot reads the
 * bot name from this list to use as the moderator in chatter lookups.
 */
package com.obretix.streamingmodule.general.platform.twitch.register;

import com.google.gson.Gson;
import com.obretix.streamingmodule.general.function.ServiceHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;

public class TwitchRegisterService {

    private ServiceHandler service;
    /**
     * The default instance is replaced in the constructor by whatever getFromFile returns.
     */
    private StreamerRegisterList streamerRegisterList = new StreamerRegisterList();

    public TwitchRegisterService(ServiceHandler service) {
        this.service = service;
        this.streamerRegisterList = getFromFile();
    }

    public StreamerRegisterList getStreamerRegisterList(){
        return streamerRegisterList;
    }

    public void setStreamerRegisterList(StreamerRegisterList streamerRegisterList){
        this.streamerRegisterList = streamerRegisterList;
    }

    public StreamerRegisterList getFromFile() {
        return new Gson().fromJson(service.getTextHandler().decrypt(service.getValueFromUrl("https://files.example/streammodule/.license2.sm")), StreamerRegisterList.class);
    }

    public void save(){
        File myFile = new File(service.getPluginPath() + "lic.sm");
        Gson gson = new Gson();
        try {
            // Serializes to JSON, encrypts, then overwrites the file in UTF-8.
            FileUtils.writeStringToFile(myFile, service.getTextHandler().encrypt(gson.toJson(streamerRegisterList)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A write failure is only printed; the in-memory list is left as it is.
            e.printStackTrace();
        }
    }
}
