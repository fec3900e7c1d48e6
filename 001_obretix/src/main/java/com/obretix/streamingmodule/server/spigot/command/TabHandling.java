/*
 * Builds the tab-completion candidates for the module's commands, with one static method per
 * command and argument position, each returning a fresh ArrayList. An option is added only when
 * the ModuleUser holds the wildcard sm.admin.* or the specific permission behind that option, so
 * users see just the subcommands they may run. TabNavigator picks the method by argument count and
 * then filters and sorts the result, so these methods do no prefix matching themselves. The
 * position-two and position-three methods dispatch on earlier arguments, lower-cased, to private
 * helpers, and some helpers read streamer names from the ServiceHandler.
 */
package com.obretix.streamingmodule.server.spigot.command;

import com.obretix.streamingmodule.general.base.state.ActiveState;
import com.obretix.streamingmodule.general.base.state.TwitchSettingsState;
import com.obretix.streamingmodule.general.file.database.ModuleUser;
import com.obretix.streamingmodule.general.file.streamer.Streamer;
import com.obretix.streamingmodule.general.function.ServiceHandler;

import java.util.ArrayList;
import java.util.List;

public class TabHandling
{
    // Tablist for Streamingmodule Command
    public static List<String> Command_SM_One(ModuleUser user, String[] args)
    {
        List<String> list = new ArrayList<String>();
        // "streamer" appears when the user holds any one of the list, add or remove permissions,
        // the same three that GetTablistStreamer checks one by one at the next position.
        if (user.hasPermission("sm.admin.*") || user.hasPermission("sm.admin.streamerlist") ||
                user.hasPermission("sm.admin.streameradd") || user.hasPermission("sm.admin.streamerremove"))
        {
            list.add("streamer");
        }
        if (user.hasPermission("sm.admin.*") || user.hasPermission("sm.admin.reload"))
        {
            list.add("reload");
        }
        if (user.hasPermission("sm.admin.*") || user.hasPermission("sm.admin.help"))
        {
            list.add("help");
        }
        // "twitch" likewise needs only one of the show or set permissions.
        if (user.hasPermission("sm.admin.*") || user.hasPermission("sm.admin.twitchshow") ||
                user.hasPermission("sm.admin.twitchset"))
        {
            list.add("twitch");
        }
        if (user.hasPermission("sm.admin.*") || user.hasPermission("sm.admin.report"))
        {
            list.add("report");
        }
        if (user.hasPermission("sm.admin.*") || user.hasPermission("sm.admin.timer"))
        {
            list.add("timer");
        }
        // The last two entries check sm.streamer.* permissions instead of sm.admin.*, so a
        // streamer without admin rights sees only "viewers" and "chatbot" at this position.
        if (user.hasPermission("sm.admin.*") || user.hasPermission("sm.streamer.smviewers"))
        {
            list.add("viewers");
        }
        if (user.hasPermission("sm.admin.*") || user.hasPermission("sm.streamer.smchatbot"))
        {
            list.add("chatbot");
        }
        return list;
    }

    // Tablist for TwitchSettings
    public static List<String> Command_TS_One(ModuleUser user, String[] args)
    {
        List<String> list = new ArrayList<String>();
        // Candidates are the values of TwitchSettingsState.toList(), and at the second position
        // the same permission unlocks ActiveState.toList() instead.
        if (user.hasPermission("sm.admin.*") || user.hasPermission("sm.streamer.twitchsettings"))
        {
            list.addAll(TwitchSettingsState.toList());
        }
        return list;
    }
    public static List<String> Command_TS_Two(ModuleUser user, String[] args)
    {
        List<String> list = new ArrayList<String>();
        if (user.hasPermission("sm.admin.*") || user.hasPermission("sm.streamer.twitchsettings"))
        {
            list.addAll(ActiveState.toList());
        }
        return list;
    }

    // Tablist for SMOptions
    public static List<String> Command_smOptions_One(ModuleUser user, String[] args)
    {
        List<String> list = new ArrayList<String>();
        if (user.hasPermission("sm.admin.*") || user.hasPermission("sm.user.smoptions"))
        {
            list.add("drops");
        }
        return list;
    }

    /**
     * The only candidate is "test", gated by sm.streamer.dropstest, and TabNavigator calls this
     * just for the first argument of drops.
     */
    public static List<String> Command_drops_One(ModuleUser user, String[] args)
    {
        List<String> list = new ArrayList<String>();
        if (user.hasPermission("sm.admin.*") || user.hasPermission("sm.streamer.dropstest"))
        {
            list.add("test");
        }
        return list;
    }

    /**
     * The second position of smoptions reuses ActiveState.toList(), behind the same permission as
     * the first position.
     */
    public static List<String> Command_smOptions_Two(ModuleUser user, String[] args)
    {
        List<String> list = new ArrayList<String>();
        if (user.hasPermission("sm.admin.*") || user.hasPermission("sm.user.smoptions"))
        {
            list.addAll(ActiveState.toList());
        }
        return list;
    }


    /**
     * Dispatches on the first argument, lower-cased, so "Streamer" and "streamer" both reach
     * GetTablistStreamer, while subcommands such as "help" or "timer" fall through to the empty
     * list. TabNavigator calls this only when args has two entries, so args[0] exists.
     */
    public static List<String> Command_SM_Two(ServiceHandler service, ModuleUser user, String[] args)
    {
        List<String> list = new ArrayList<String>();
        switch (args[0].toLowerCase()) {
            case "reload" -> {
                return GetTablistReload(user, args);
            }
            case "streamer" -> {
                return GetTablistStreamer(user, args);
            }
            case "chatbot" -> {
                return GetCurrentTwitchStreamer(service, user, args);
            }
        }
        return list;
    }

    /**
     * Offers "force" as the word after reload, under the same permission that exposed "reload"
     * itself.
     */
    private static List<String> GetTablistReload(ModuleUser user, String[] args)
    {
        List<String> list = new ArrayList<String>();
        if (user.hasPermission("sm.admin.*") || user.hasPermission("sm.admin.reload"))
        {
            list.add("force");
        }
        return list;
    }

    /**
     * Each of list, add and remove needs its own permission, so a user holding only
     * sm.admin.streamerlist is offered just "list".
     */
    private static List<String> GetTablistStreamer(ModuleUser user, String[] args)
    {
        List<String> list = new ArrayList<String>();
        if (user.hasPermission("sm.admin.*") || user.hasPermission("sm.admin.streamerlist"))
        {
            list.add("list");
        }
        if (user.hasPermission("sm.admin.*") || user.hasPermission("sm.admin.streameradd"))
        {
            list.add("add");
        }
        if (user.hasPermission("sm.admin.*") || user.hasPermission("sm.admin.streamerremove"))
        {
            list.add("remove");
        }
        return list;
    }

    /**
     * Dispatches on args[1], the streamer action typed as the second word, and is reached from
     * TabNavigator only with exactly three arguments.
     */
    public static List<String> Command_SM_Three(ServiceHandler service, ModuleUser user, String[] args)
    {
        List<String> list = new ArrayList<String>();
        switch (args[1].toLowerCase()) {
            case "remove" -> {
                return GetStreamerToRemove(service, user, args);
            }
            case "add" -> {
                return GetTwitchNamePlaceholder(user, args);
            }
        }
        return list;
    }

    /**
     * Offers every name from service.getStreamer().getStreamers() in that collection's order,
     * which TabNavigator later sorts; with no streamers configured the list stays empty.
     */
    private static List<String> GetStreamerToRemove(ServiceHandler service, ModuleUser user, String[] args)
    {
        List<String> list = new ArrayList<String>();
        if (user.hasPermission("sm.admin.*") || user.hasPermission("sm.admin.streamerremove"))
        {
            for(Streamer streamer : service.getStreamer().getStreamers())
            {
                list.add(streamer.getName());
            }
        }
        return list;
    }

    /**
     * Suggests the literal hint "<twitch name>" rather than real names; because it starts with
     * "<", it survives TabNavigator's prefix filter only while the typed third word is empty or
     * itself begins with "<".
     */
    private static List<String> GetTwitchNamePlaceholder(ModuleUser user, String[] args)
    {
        List<String> list = new ArrayList<String>();
        if (user.hasPermission("sm.admin.*") || user.hasPermission("sm.admin.streameradd"))
        {
            list.add("<twitch name>");
        }
        return list;
    }

    /**
     * Offers the same streamer names as GetStreamerToRemove as the word after chatbot, gated by
     * the sm.admin.streameradd permission.
     */
    private static List<String> GetCurrentTwitchStreamer(ServiceHandler service, ModuleUser user, String[] args)
    {
        List<String> list = new ArrayList<String>();
        if (user.hasPermission("sm.admin.*") || user.hasPermission("sm.admin.streameradd"))
        {
            for(Streamer streamer : service.getStreamer().getStreamers())
            {
                list.add(streamer.getName());
            }
        }
        return list;
    }

    /**
     * Returns the names from service.getOnlinePlayerNames() when the user holds the wildcard or
     * the streameradd permission.
     */
    private static List<String> GetOnlinePlayer(ServiceHandler service, ModuleUser user, String[] args)
    {
        List<String> list = new ArrayList<String>();
        if (user.hasPermission("sm.admin.*") || user.hasPermission("sm.admin.streameradd"))
        {
            list.addAll(service.getOnlinePlayerNames());
        }
        return list;
    }
}
