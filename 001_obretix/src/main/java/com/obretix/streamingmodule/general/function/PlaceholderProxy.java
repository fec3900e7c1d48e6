/*
 * Replaces %sm_...% placeholder tokens in a message with values from the shared service, except on
 * Spigot, where the message is returned unchanged. Each token kind is checked in a fixed order and
 * replaced throughout the message with String.replace; the two kinds that carry a streamer name
 * use extractValue to find that name. An exception stops further replacement, but the replacements
 * already made are kept and the error goes to debug.
 */
package com.obretix.streamingmodule.general.function;

import com.obretix.streamingmodule.external.morelib.core.functions.ServerSoftware;
import com.obretix.streamingmodule.general.file.database.ModuleUser;
import com.obretix.streamingmodule.general.file.streamer.Streamer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlaceholderProxy {

    private final ServiceHandler service;

    public PlaceholderProxy(ServiceHandler service) {
        this.service = service;
    }

    public String parseProxyPAPI(ModuleUser user, String message) {

        if(this.service.getSoftware().equals(ServerSoftware.SPIGOT)) {
            return message;
        }

        String value = message;

        try {

            if (value.contains("%sm_nextdrop%")) {
                //return time until next drop is sent
                value = value.replace("%sm_nextdrop%", Integer.toString(this.service.getFunctions().getDropsTimeLeft()));
            }

            // Only the first named livetag token is resolved per call: for "%sm_livetag_Foo%
            // %sm_livetag_Bar%", extractValue yields "Foo", so only that token is replaced and the
            // Bar token stays.
            if (value.contains("%sm_livetag_")) {
                //check if streamer with given name is live
                String streamerName = extractValue(value, "%sm_livetag");
                String output = this.service.getStreamerLiveStatus().contains(streamerName.toLowerCase())
                        ? this.service.getSettings().getPlaceholder().getLiveTag() : this.service.getSettings().getPlaceholder().getOfflineTag();

                // If the pattern did not match, extractValue returned the whole message, so this
                // target is not found and the text stays unchanged.
                value = value.replace("%sm_livetag_" + streamerName + "%", output);
            }

            if (value.contains("%sm_generaldrops%")) {
                //get amount of defined general drops
                value = value.replace("%sm_generaldrops%", Integer.toString(this.service.getSettings().getDrops().size()));
            }

            // Counts drop history entries whose streamer name equals the given name, ignoring
            // case; as with livetag, only the first named token in the message is handled.
            if (value.contains("%sm_senddrops_")) {
                //get amount of all send drops all by streamer with given name
                String streamerName = extractValue(value, "%sm_senddrops");
                value = value.replace("%sm_senddrops_" + streamerName +"%", Long.toString(this.service.getDropHistory().stream().filter(item -> item.getBy().getName().equalsIgnoreCase(streamerName)).count()));
            }

            if (value.contains("%sm_senddrops%")) {
                //get amount of all send drops
                value = value.replace("%sm_senddrops%", Integer.toString(this.service.getDropHistory().size()));
            }

            if (value.contains("%sm_twitch%")) {
                //return the twitchName
                value = value.replace("%sm_twitch%", user.getPlatformName());
            }

            if (value.contains("%sm_livetag%")) {
                //check if the user is live
                String tempValue = this.service.getStreamerLiveStatus().contains(user.getPlatformName().toLowerCase())
                        ? this.service.getSettings().getPlaceholder().getLiveTag() : "";

                value = value.replace("%sm_livetag%", tempValue);
            }

            if (value.contains("%sm_streamerstatus%")) {
                //check if there is a streamer for the user and return the live status of this streamer
                Streamer streamer = this.service.getStreamerByName(user.getPlatformName());

                // When the user has no matching streamer, the token is left in the message.
                if (streamer != null) {
                    String tempValue = this.service.getStreamerLiveStatus().contains(streamer.getName().toLowerCase())
                            ? this.service.getSettings().getPlaceholder().getLiveTag() : this.service.getSettings().getPlaceholder().getOfflineTag();

                    value = value.replace("%sm_streamerstatus%", tempValue);
                }
            }

            if (value.contains("%sm_dropsamount%")) {
                //returns collected drops for user
                value = value.replace("%sm_dropsamount%", Integer.toString(this.service.getFunctions().getDropsAmount(user)));
            }

        } catch (Exception e) {
            this.service.debug(e.getMessage());
        }

        return value;
    }

    /**
     * For "a %sm_senddrops_Foo% b" with base "%sm_senddrops", the regex is the quoted base
     * followed by "_([^%]+)%", and group 1 is "Foo". A token with an empty name such as
     * "%sm_senddrops_%" does not match because at least one non-'%' character is required, so the
     * whole input is returned.
     */
    private String extractValue(String input, String base) {
        String regex = Pattern.quote(base) + "_([^%]+)%";

        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);

        if(matcher.find()) {
            return matcher.group(1);
        } else {
            return input;
        }
    }

}
