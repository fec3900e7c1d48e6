package com.obretix.streamingmodule.general.function;

import com.obretix.streamingmodule.general.file.database.ModuleUser;
import com.obretix.streamingmodule.general.file.streamer.Streamer;

public class PlaceholderFunctions {

    private final ServiceHandler service;

    public PlaceholderFunctions(ServiceHandler service){
        this.service = service;
    }

    /**
     * Every branch tests params with startsWith, so longer keys must come before their shorter
     * prefixes: "livetag_" before "livetag", and "senddrops_" before "senddrops". Any exception is
     * logged to debug, and the empty string is returned.
     */
    public String parsePlaceholder(ModuleUser user, String params) {
        try {
            if (params.startsWith("nextdrop")) {
                //return time until next drop is sent
                return Integer.toString(this.service.getFunctions().getDropsTimeLeft());

            } else if(params.startsWith("livetag_")){
                //check if streamer with given name is live
                String streamerName = params.split("livetag_")[1]
                        .toLowerCase();

                return this.service.getStreamerLiveStatus().contains(streamerName.toLowerCase())
                        ? this.service.getSettings().getPlaceholder().getLiveTag() : this.service.getSettings().getPlaceholder().getOfflineTag();

            } else if (params.startsWith("generaldrops")){
                //get amount of defined general drops
                return Integer.toString(this.service.getSettings().getDrops().size());

            } else if(params.startsWith("senddrops_")){
                //get amount of all send drops all by streamer with given name
                String streamerName = params.split("senddrops_")[1]
                        .toLowerCase();

                // This counts drops whose streamer has the given name.
                return Long.toString(this.service.getDropHistory().stream().filter(item -> item.getBy().getName().equalsIgnoreCase(streamerName)).count());

            } else if (params.startsWith("senddrops")){
                //get amount of all send drops
                return Integer.toString(this.service.getDropHistory().size());

            } else if (params.startsWith("livetag")) {
                //check if the user is live
                return this.service.getStreamerLiveStatus().contains(user.getPlatformName().toLowerCase())
                        ? this.service.getSettings().getPlaceholder().getLiveTag() : "";

            } else if (params.startsWith("streamerstatus")) {
                //check if there is a streamer for the user and return the live status of this streamer
                Streamer streamer = this.service.getStreamerByName(user.getPlatformName());
                // With no streamer for the user, no branch returns, and the result is "".
                if (streamer != null) {
                    return this.service.getStreamerLiveStatus().contains(streamer.getName().toLowerCase())
                            ? this.service.getSettings().getPlaceholder().getLiveTag() : this.service.getSettings().getPlaceholder().getOfflineTag();
                }

            } else if (params.startsWith("dropsamount")) {
                //returns collected drops for user
                return Integer.toString(this.service.getFunctions().getDropsAmount(user));

            } else if (params.startsWith("botcommand")) {
                //returns if bot command is enabled for streamer
                Streamer streamer = this.service.getStreamerByName(user.getPlatformName());

                if (streamer != null) {
                    // The option placeholders return the strings "true" or "false", or "" when the
                    // user has no streamer.
                    return streamer.getSettings().getStreamerOptions().isBotCommandEnabled() ? "true" : "false";
                }

            } else if (params.startsWith("commandfilter")) {
                //returns if command filter is enabled for streamer
                Streamer streamer = this.service.getStreamerByName(user.getPlatformName());
                if (streamer != null) {
                    return streamer.getSettings().getStreamerOptions().isCommandFilter() ? "true" : "false";
                }

            } else if (params.startsWith("dropfromownstream")){
                //returns if dropping from own stream is enabled for streamer
                Streamer streamer = this.service.getStreamerByName(user.getPlatformName());
                if (streamer != null) {
                    return streamer.getSettings().getStreamerOptions().isDropFromOwnStream() ? "true" : "false";
                }
                
            } else if (params.startsWith("twitchmessage")){
                //returns if twitch message is enabled for streamer
                Streamer streamer = this.service.getStreamerByName(user.getPlatformName());
                if (streamer != null) {
                    return streamer.getSettings().getStreamerOptions().isTwitchMessages() ? "true" : "false";
                }

            } else if (params.startsWith("chatcolor")){
                //returns if Chat color is enabled for streamer
                Streamer streamer = this.service.getStreamerByName(user.getPlatformName());
                if (streamer != null) {
                    return streamer.getSettings().getStreamerOptions().isUseChatColor() ? "true" : "false";
                }

            } else if (params.startsWith("mcchatmessages")){
                //returns if MC chat message is enabled for streamer
                Streamer streamer = this.service.getStreamerByName(user.getPlatformName());
                if (streamer != null) {
                    return streamer.getSettings().getStreamerOptions().isMcChatMessageEnabled() ? "true" : "false";
                }

            } else if (params.startsWith("twitch")) {
                //return the twitchName
                return user.getPlatformName();

            }

        } catch (Exception e) {
            this.service.debug(e.getMessage());
        }

        return "";
    }
}
