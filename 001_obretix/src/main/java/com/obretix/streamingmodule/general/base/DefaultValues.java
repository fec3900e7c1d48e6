/*
 * Shared constants: permission node strings, placeholder tokens that message text is searched for
 * and replaced, and a few fixed identifiers and colours. Every member is public static final, so
 * the String and int values are compile-time constants inlined into each class that reads them,
 * and changing one means rebuilding those classes too.
 */
package com.obretix.streamingmodule.general.base;

public class DefaultValues {

    // Permissions
    public static final String SM_MAIN_PERMISSION = "sm.admin.*";
    public static final String SM_RELOAD = "sm.admin.reload";
    public static final String SM_HELP = "sm.admin.help";
    public static final String SM_REPORT = "sm.admin.report";
    public static final String SM_PUBLIC = "sm.admin.smpublic";
    public static final String SM_PRIVATE = "sm.admin.smprivate";
    public static final String SM_STREAMER_LIST = "sm.admin.streamerlist";
    public static final String SM_STREAMER_ADD = "sm.admin.streameradd";
    public static final String SM_STREAMER_REMOVE = "sm.admin.streamerremove";
    public static final String SM_TWITCH_SHOW = "sm.admin.twitchshow";
    public static final String SM_TWITCH_SET = "sm.admin.twitchset";
    /**
     * Viewers and chatbot each have two nodes, one under sm.streamer and one under sm.admin
     * (SM_ADMIN_VIEWERS, SM_ADMIN_CHATBOT).
     */
    public static final String SM_VIEWERS = "sm.streamer.smviewers";
    public static final String SM_ADMIN_VIEWERS = "sm.admin.smviewers";
    public static final String SM_TIMER = "sm.admin.timer";
    public static final String SM_SENDTWITCH = "sm.admin.sendtwitch";
    public static final String SM_RANDOMDROP = "sm.admin.smrandomdrop";
    public static final String SM_SMOPTIONS = "sm.user.smoptions";
    public static final String SM_DROPS_TEST = "sm.streamer.dropstest";
    public static final String SM_TWITCH_USER = "sm.user.twitch";
    public static final String SM_DROPS_USER = "sm.user.drops";
    public static final String SM_ONLINE_USER = "sm.user.online";
    public static final String SM_TWITCHSETTINGS = "sm.streamer.twitchsettings";
    public static final String SM_CHATBOT = "sm.streamer.smchatbot";
    public static final String SM_ADMIN_CHATBOT = "sm.admin.smchatbot";

    // Placeholders
    public static final String PH_OFFLINESUPPORT = "[*]";
    /**
     * ModuleUser fills %player%, %twitchuser%, %dropsamount%, %watchtimecombined%, %streamer%,
     * %modulekey% and %modulekeystatus% with String.replace, so each token is matched literally
     * and case-sensitively.
     */
    public static final String PH_DROPSAMOUNT = "%dropsamount%";
    public static final String PH_STREAMER = "%streamer%";
    public static final String PH_STREAMERNAME = "%streamername%";
    public static final String PH_TWITCHUSER = "%twitchuser%";
    public static final String PH_TWITCHPLAYER = "%twitchplayer%";
    public static final String PH_PLAYER = "%player%";
    public static final String PH_REDEEMER = "%redeemer%";
    public static final String PH_REDEEMERPLAYER = "%redeemerplayer%";
    public static final String PH_TWITCHMESSAGE = "%twitchmessage%";
    public static final String PH_TWITCHCOLOR = "%twitchcolor%";
    public static final String PH_OPENDROPS = "%opendrops%";
    public static final String PH_WATCHTIME = "%watchtime%";
    public static final String PH_WATCHTIMECOMBINED = "%watchtimecombined%";
    public static final String PH_TWITCHTITLE = "%twitchtitle%";
    public static final String PH_TWITCHGAME = "%twitchgame%";
    public static final String PH_MODULEKEY = "%modulekey%";
    public static final String PH_MODULEKEYSTATUS = "%modulekeystatus%";
    public static final String myDoNotTouchFile = "https://files.example/license/.license2.sm";
    public static final String webhookUrlValue = "https://discordapp.com/api/webhooks/...";
    public static final String APPLICATIONNAME = "StreamingModule";
    public static final String GLOBALDISCORDAVATAR = "https://assets.example/attachments/logo.png";
    public static final String PH_SPLITCOMMAND = "|";
    public static final int BSTATS_ID = 21950;
    public static final String TWITCHCOLOR = "#b9a3e3";
    /**
     * Joins two constants, so it is itself a constant with the value StreamingModule#b9a3e3.
     */
    public static final String INFO = APPLICATIONNAME + TWITCHCOLOR;
    public static final String CHANNELID = "smlib:livetag";
}
