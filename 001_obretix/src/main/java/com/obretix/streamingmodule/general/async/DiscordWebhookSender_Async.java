/*
 * Posts a go-live notice for one streamer to the configured Discord webhook. Nothing is sent when
 * Discord is disabled or the webhook URL is empty or unchanged from its template value. Otherwise
 * it fetches the avatar, stream title and game from a public Twitch lookup service and stores
 * title and game in fields for parse. It then builds one embed and executes the webhook. Network
 * failures are only printed, so the notice still goes out with blank or missing parts.
 */
package com.obretix.streamingmodule.general.async;

import com.obretix.streamingmodule.general.discord.DiscordWebhook;
import com.obretix.streamingmodule.general.file.streamer.Streamer;
import com.obretix.streamingmodule.general.function.ServiceHandler;

import java.io.IOException;
import java.net.URL;
import java.util.Scanner;

public class DiscordWebhookSender_Async implements Runnable {

    private ServiceHandler service;
    private Streamer streamer;
    /**
     * These fields are filled by generateAndSendMessage before any parse call. parse reads them
     * for %twitchtitle% and %twitchgame%, so parsing any earlier would insert empty text.
     */
    private String twitchTitle = "";
    private String twitchGame = "";

    public DiscordWebhookSender_Async(final ServiceHandler service, final Streamer streamer) {
        this.service = service;
        this.streamer = streamer;
    }

    @Override
    public void run() {
        if (service.getSettings().getDiscord().isEnable()) {
            // The compared URL is the template default, so leaving it unedited counts as not
            // configured.
            if (!service.getSettings().getDiscord().getWebhookUrl().isEmpty() && !service.getSettings().getDiscord().getWebhookUrl().equals("https://discordapp.com/api/webhooks/...")) {
                generateAndSendMessage();
            }
        }

    }

    private String getStreamTitle() {
        String str = "";
        try (Scanner atrScan = new Scanner(new URL("https://decapi.me/twitch/status/" + streamer.getName()).openStream())) {
            // Each whitespace-separated token is appended with a trailing space. Words end up
            // separated by single spaces, the result ends in a space, and newlines or runs of
            // spaces collapse. If the connection cannot be opened, an empty string is returned.
            while (atrScan.hasNext()) {
                str += atrScan.next() + " ";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return str;
    }

    private String getStreamGame() {
        String str = "";
        try (Scanner atrScan = new Scanner(new URL("https://decapi.me/twitch/game/" + streamer.getName()).openStream())) {
            while (atrScan.hasNext()) {
                str += atrScan.next() + " ";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return str;
    }

    private void generateAndSendMessage() {
        String thumbnailUrl = null;
        try (Scanner atrScan = new Scanner(new URL("https://decapi.me/twitch/avatar/" + streamer.getName()).openStream())) {
            // Only the first token of the avatar response is used as the thumbnail URL; without
            // it the notice goes out with no thumbnail.
            thumbnailUrl = atrScan.next();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // These calls must run before the parse calls below, because parse reads twitchTitle and
        // twitchGame.
        twitchTitle = getStreamTitle();
        twitchGame = getStreamGame();

        final DiscordWebhook webhook = new DiscordWebhook(service.getSettings().getDiscord().getWebhookUrl());

        // Plain content is set only when the message template is non-empty. The embed is added
        // either way.
        if (!service.getMessages().getDiscord().getContent().isEmpty()) {
            webhook.setContent(parse(service.getMessages().getDiscord().getContent()));
        }
        webhook.setUsername(service.getSettings().getDiscord().getUsername());
        webhook.setAvatarUrl(service.getFunctions().getDiscordAvatar());

        // The two branches differ only in the footer. A webhook username equal to the default name
        // gets no footer, and any other name gets the "Powered by" footer.
        if (service.getSettings().getDiscord().getUsername().equals("StreamingModule")) {
            webhook.addEmbed(new DiscordWebhook.EmbedObject()
                    .setTitle(parse(service.getMessages().getDiscord().getTitle()))
                    .setImage(String.format("https://static-cdn.jtvnw.net/previews-ttv/live_user_%1s-1920x1080.jpg", streamer.getName())) //1920x1080
                    .setThumbnail(thumbnailUrl)
                    .addField(parse(service.getMessages().getDiscord().getDescription()), parse(service.getMessages().getDiscord().getAdditionalText()), true)
                    .addField("____________________", "https://twitch.tv/" + streamer.getName(), false)
                    .setUrl("https://twitch.tv/" + streamer.getName())
            );
        } else {
            webhook.addEmbed(new DiscordWebhook.EmbedObject()
                    .setTitle(parse(service.getMessages().getDiscord().getTitle()))
                    .setImage(String.format("https://static-cdn.jtvnw.net/previews-ttv/live_user_%1s-1920x1080.jpg", streamer.getName())) //1920x1080
                    .setThumbnail(thumbnailUrl)
                    .addField(parse(service.getMessages().getDiscord().getDescription()), parse(service.getMessages().getDiscord().getAdditionalText()), true)
                    .addField("____________________", "https://twitch.tv/" + streamer.getName(), false)
                    .setUrl("https://twitch.tv/" + streamer.getName())
                    .setFooter("Powered by StreamingModule", "https://cdn.example/streamingmodule/logo.png")
            );
        }

        try {
            // A failure to post is only printed. The task ends normally and does not retry.
            webhook.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces four placeholders in turn. For example, the template "%streamer% is live:
     * %twitchtitle%", for streamer "abc" with title "Speedrun day ", becomes "abc is live:
     * Speedrun day ". %streamername% is looked up through getUserByPlatform(false, ...) on every
     * call.
     */
    private String parse(final String input) {
        return input
                .replace("%streamer%", streamer.getName())
                .replace("%streamername%", service.getUserByPlatform(false, streamer.getName()).getName())
                .replace("%twitchtitle%", twitchTitle)
                .replace("%twitchgame%", twitchGame);
    }
}
