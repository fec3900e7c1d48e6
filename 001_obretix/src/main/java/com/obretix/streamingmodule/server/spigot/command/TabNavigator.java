/*
 * Routes a tab-completion request to the TabHandling method for the argument position being typed
 * and trims the result to what matches the last word. Each public method switches on args.length:
 * zero or one argument gives first-level options, two or three give deeper ones where a command
 * has them, and anything longer gets an empty list. Every candidate list passes through
 * ReturnContextList, which filters by prefix and sorts.
 */
package com.obretix.streamingmodule.server.spigot.command;

import com.obretix.streamingmodule.general.file.database.ModuleUser;
import com.obretix.streamingmodule.general.function.ServiceHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TabNavigator
{
    public static List<String> Command_SM(ServiceHandler service, ModuleUser user, String[] args)
    {
        // Four or more words fall through to the empty list, so sm offers nothing past its third
        // argument.
        switch (args.length)
        {
            case 0, 1 -> { return ReturnContextList(TabHandling.Command_SM_One(user, args), args); }
            case 2 -> { return ReturnContextList(TabHandling.Command_SM_Two(service, user, args), args); }
            case 3 -> { return ReturnContextList(TabHandling.Command_SM_Three(service, user, args), args); }
        }
        return new ArrayList<>();
    }

    public static List<String> Command_TS(ModuleUser user, String[] args)
    {
        switch (args.length)
        {
            case 0, 1 -> { return ReturnContextList(TabHandling.Command_TS_One(user, args), args); }
            case 2 -> { return ReturnContextList(TabHandling.Command_TS_Two(user, args), args); }
        }
        return new ArrayList<>();
    }

    private static List<String> ReturnContextList (List<String> list, String[] args)
    {
        // The word being completed is the last element of args; with an empty array index becomes
        // -1.
        int index = args.length - 1;
        List<String> tempList = new ArrayList<>();
        if (list != null)
        {
            // For index -1 the whole list is returned unfiltered, which avoids reading args[-1].
            if (index >= 0)
            {
                for (String item : list)
                {
                    // Matching ignores case on both sides, and empty items are kept whatever was
                    // typed; for args {"re"} from Command_SM_One, "reload" and "report" stay while
                    // "help" is dropped.
                    if (item.toLowerCase().startsWith(args[index].toLowerCase()) || item.isEmpty())
                    {
                        tempList.add(item);
                    }
                }
            }
            else
            {
                tempList.addAll(list);
            }
        }
        // Natural String order is case-sensitive and replaces the callers' insertion order; a null
        // input list yields an empty list.
        Collections.sort(tempList);
        return tempList;
    }

    public static List<String> Command_smOptions(ModuleUser user, String[] args)
    {
        switch (args.length)
        {
            case 0, 1 -> { return ReturnContextList(TabHandling.Command_smOptions_One(user, args), args); }
            case 2 -> { return ReturnContextList(TabHandling.Command_smOptions_Two(user, args), args); }
        }
        return new ArrayList<>();
    }


    public static List<String> Command_drops(ModuleUser user, String[] args)
    {
        switch (args.length)
        {
            case 0, 1 -> { return ReturnContextList(TabHandling.Command_drops_One(user, args), args); }
        }
        return new ArrayList<>();
    }
}
