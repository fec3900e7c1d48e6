/*
 * Routes the module's command arguments to small handlers. Most handlers check a permission on the
 * calling ModuleUser, then read or change state held by the shared ServiceHandler (the user list,
 * the streamer list, message texts and the scheduler) and reply through sendMessage. The boolean
 * result means the command was handled: true is returned even when the reply is a "not found"
 * text, and false is returned when the arguments don't match or a permission check fails, leaving
 * it to the caller to react. Changes are written through saveModuleUser or saveStreamers, and drop
 * runs are handed to the service scheduler as DropService_Async tasks with zero delay.
 */
package com.obretix.streamingmodule.general.function;

import com.obretix.streamingmodule.external.morelib.core.player.MessageSender;
import com.obretix.streamingmodule.general.async.DropService_Async;
import com.obretix.streamingmodule.general.base.state.TwitchSettingsState;
import com.obretix.streamingmodule.general.file.database.ModuleUser;
import com.obretix.streamingmodule.general.file.streamer.Streamer;
import com.obretix.streamingmodule.general.file.streamer.streamercontainer.StreamerContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Keeps no state of its own beyond the service reference, so every handler reads the current
 * users, streamers and scheduler from the service at call time.
 */
public class CommandHandler {

    /**
     * Set once in the constructor; the scheduler behind it can be swapped during a forced reload,
     * which is why handlers call getScheduler each time instead of holding an executor.
     */
    private ServiceHandler service;

    public CommandHandler(ServiceHandler service) {
        this.service = service;
    }

	/**
	 * An empty argument array is rejected here before any dispatch, so "/sm" with no subcommand
	 * returns false.
	 */
	public boolean streamingmodule(ModuleUser moduleUser, String[] args) {
		if (args.length > 0) {
			return sm_commands(moduleUser, args);
		} else {
			return false;
		}
	}

	/**
	 * The first argument is matched case-insensitively, so "Reload" and "RELOAD" both reach
	 * sm_reload; any unknown subcommand returns false.
	 */
	private boolean sm_commands(ModuleUser moduleUser, String[] args) {
		if (args.length >= 1) {
			switch (args[0].toLowerCase()) {
			case "chatbot":
				return sm_chatbot(moduleUser, args);
			case "reload":
				return sm_reload(moduleUser, args);
			case "help":
				return sm_help(moduleUser);
			case "report":
				return sm_report(moduleUser);
			case "streamer":
				return sm_streamer(moduleUser, args);
			case "twitch":
				return sm_twitch(moduleUser, args);
			case "timer":
				return sm_timer(moduleUser);
			case "viewers":
				return smViewersAdmin(moduleUser, args);
			default:
				return false;
			}
		}
		return false;
	}

	/**
	 * Needs an admin permission and a second argument naming the streamer; smViewers then runs its
	 * own permission check, which also accepts sm.admin.smviewers.
	 */
	public boolean smViewersAdmin(ModuleUser moduleUser, String[] args) {
		if (!(moduleUser.hasPermission("sm.admin.*") || moduleUser.hasPermission("sm.admin.smviewers")) || args.length < 2)
			return false;
		else
			return smViewers(moduleUser, args[1]);
	}

	/**
	 * Extra arguments are ignored; only the next-drop message text is sent.
	 */
	private boolean sm_timer(ModuleUser moduleUser) {
		if (!(moduleUser.hasPermission("sm.admin.*") || moduleUser.hasPermission("sm.admin.timer")))
			return false;
		moduleUser.sendMessage(service.getMessages().getNextDrop());
		return true;
	}

	/**
	 * Chosen by argument count: "/sm twitch Alex" shows the linked channel, "/sm twitch Alex
	 * channel" sets it, and four or more arguments return false.
	 */
	private boolean sm_twitch(ModuleUser moduleUser, String[] args) {
		if (args.length >= 2) {
			switch (args.length) {
				case 2:
					return sm_twitch_show(moduleUser, args);
				case 3:
					return sm_twitch_set(moduleUser, args);
				default:
					return false;
			}
		}
		return false;
	}

	private boolean sm_twitch_show(ModuleUser moduleUser, String[] args) {
		if (!(moduleUser.hasPermission("sm.admin.*") || moduleUser.hasPermission("sm.admin.twitchshow")))
			return false;

		// The target is found by game name ignoring case among the users the service has loaded;
		// only the first match is used, and a player absent from that list gets the not-found
		// reply.
		ModuleUser user = service.getUserList().stream().filter(u -> u.getName().equalsIgnoreCase(args[1])).findFirst().orElse(null);

		if (user != null) {
			moduleUser.sendMessage(user.getPlatformName());
		} else {
			moduleUser.sendMessage(service.getMessages().getNotFound());
		}
		return true;
	}

	private boolean sm_twitch_set(ModuleUser moduleUser, String[] args) {
		if (!(moduleUser.hasPermission("sm.admin.*") || moduleUser.hasPermission("sm.admin.twitchset")))
			return false;

		// Same case-insensitive, first-match lookup as in sm_twitch_show.
		Optional<ModuleUser> user = service.getUserList().stream().filter(u -> u.getName().equalsIgnoreCase(args[1])).findFirst();

		if (user.isPresent()) {
			// The new channel name is stored and saved before resetStreamerMetaConnection is
			// called with the same user object.
			user.get().setPlatformName(args[2]);
			service.saveModuleUser(user.get());
			service.getFunctions().resetStreamerMetaConnection(user.get());
			moduleUser.sendMessage(service.getMessages().getValueChanged());
		} else {
			moduleUser.sendMessage(service.getMessages().getNotFound());
		}
		return true;
	}

	/**
	 * The second argument picks the action case-insensitively; a missing or unknown action returns
	 * false.
	 */
	private boolean sm_streamer(ModuleUser moduleUser, String[] args) {
		if (args.length >= 2) {
			switch (args[1].toLowerCase()) {
			case "add":
				return sm_streamer_add(moduleUser, args);
			case "remove":
				return sm_streamer_remove(moduleUser, args);
			case "list":
				return sm_streamer_list(moduleUser);
			default:
				return false;
			}
		}
		return false;
	}

	private boolean sm_streamer_add(ModuleUser moduleUser, String[] args) {
		if (args.length < 3 || !(moduleUser.hasPermission("sm.admin.*") || moduleUser.hasPermission("sm.admin.streameradd")))
			return false;

		String streamerName = args[2];
		// Existing entries are matched ignoring case, so "add Foo" while "foo" is listed adds
		// nothing and keeps the stored spelling.
		Streamer streamer = service.getStreamer().getStreamers().stream().filter(s -> s.getName().equalsIgnoreCase(streamerName)).findFirst().orElse(null);

		if (streamer == null) {
			streamer = new Streamer(streamerName);
			service.getStreamer().getStreamers().add(streamer);
		}

		// Save, reload and the success reply run whether or not a new entry was added.
		service.saveStreamers();
		service.reload();
		moduleUser.sendMessage(service.getMessages().getStreamerAdded());
		return true;
	}

	private boolean sm_streamer_remove(ModuleUser moduleUser, String[] args) {
		if (args.length < 3 || !(moduleUser.hasPermission("sm.admin.*") || moduleUser.hasPermission("sm.admin.streamerremove")))
			return false;

		String streamer = args[2];
		// removeIf drops every entry whose name matches ignoring case, possibly more than one;
		// when none match, the list is still saved and reloaded and the removal message is still
		// sent.
		service.getStreamer().getStreamers().removeIf(s -> s.getName().equalsIgnoreCase(streamer));

        service.saveStreamers();
        service.reload();
        moduleUser.sendMessage(service.getMessages().getStreamerRemove());
        return true;
    }

    private boolean sm_streamer_list(ModuleUser moduleUser) {
        if (!(moduleUser.hasPermission("sm.admin.*") || moduleUser.hasPermission("sm.admin.streamerlist")))
            return false;

        List<Streamer> streamers = service.getStreamer().getStreamers();

        // Only a null list gives the no-streamer message; an empty list sends the header with no
        // names under it.
        if (streamers != null) {
            moduleUser.sendMessage(service.getMessages().getStreamer());
            for (Streamer streamer : streamers) {
                moduleUser.sendMessage(streamer.getName());
            }
        } else {
            moduleUser.sendMessage(service.getMessages().getNoStreamerFound());
        }

        return true;
    }

	private boolean sm_report(ModuleUser moduleUser) {
		if ((moduleUser.hasPermission("sm.admin.*") || moduleUser.hasPermission("sm.admin.report"))) {
			// The report file is made by the service; no reply is sent from here.
			service.createReportFile(moduleUser);
			return true;
		}
		return false;
	}

	private boolean sm_chatbot(ModuleUser moduleUser, String[] args) {
		// Unlike most handlers, a missing permission sends the no-permission text and returns
		// true, so the caller treats the command as handled.
		if (!(moduleUser.hasPermission("sm.admin.*") || moduleUser.hasPermission("sm.admin.smchatbot"))) {
			moduleUser.sendMessage(service.getMessages().getNoPermission());
			return true;
		}

		if (args.length >= 2) {
			// isStreamer is checked before getStreamerByName, so the lookup and metadata calls
			// only run for a name the service recognizes.
			if (service.isStreamer(args[1])) {
				Streamer streamer = service.getStreamerByName(args[1]);
				StreamerContainer metaData = service.getStreamerMetaData(streamer);
				// The header uses & colour codes and fills %streamer% with the stored name, whose
				// case may differ from what was typed.
				moduleUser.sendMessage("---------- &5%streamer%&f ChatBot ----------".replace("%streamer%", streamer.getName()));
				moduleUser.sendMessage(service.getMessages().getModuleKeyText().replace("%modulekey%", metaData.getModuleKey()));
				// The enabled or disabled text follows the streamer metadata flag, not the
				// streamer options used by the twitchsettings handlers.
				String mes = metaData.isTwitchMessage() ? service.getMessages().getEnabled() : service.getMessages().getDisabled();
				moduleUser.sendMessage(args[1] + ": " + mes);
			} else {
				moduleUser.sendMessage(service.getMessages().getNotFound());
			}
			return true;
		}
		return false;
	}

	private boolean sm_reload(ModuleUser moduleUser, String[] args) {
		if (!(moduleUser.hasPermission("sm.admin.*") || moduleUser.hasPermission("sm.admin.reload")))
			return false;

		boolean valid;

		// "force" is matched ignoring case; any other second argument falls through to a normal
		// reload.
		if (args.length >= 2 && args[1].equalsIgnoreCase("force")) {
			// shutdown does not wait for running tasks. With the executor's default policies,
			// periodic tasks on the old scheduler stop, while one-shot delayed tasks already
			// queued still run.
			service.getScheduler().shutdown();
			// The new executor's core pool size equals the processor count, for example 8 threads
			// on an eight-core machine; it must be installed before reload(true) so any tasks
			// scheduled during the reload land on the live executor.
			service.setScheduler(new ScheduledThreadPoolExecutor(Runtime.getRuntime().availableProcessors()));
			valid = service.reload(true);
		} else {
			valid = service.reload(false);
		}

		// The reply depends on whether reload succeeded, but the command counts as handled either
		// way.
		if (valid) {
			moduleUser.sendMessage(service.getMessages().getReloadMessage());
		} else {
			moduleUser.sendMessage(service.getMessages().getFileError());
		}
		return true;
	}

	/**
	 * Sends fixed help text with & colour codes; the listed syntax must be kept in step with the
	 * dispatch in sm_commands and the public entry points.
	 */
	private boolean sm_help(ModuleUser moduleUser) {
		if (!(moduleUser.hasPermission("sm.admin.*") || moduleUser.hasPermission("sm.admin.help")))
			return false;

		moduleUser.sendMessage("########## StreamingModule ##########");
		moduleUser.sendMessage("Check all commands and permissions on the wiki: https://docs.example/wiki");
		moduleUser.sendMessage("");
		moduleUser.sendMessage("=====> &2[Command /SM or /streamingmodule]&f <=====");
		moduleUser.sendMessage("/sm reload | &6Reloads all configuration files without reset of interval");
		moduleUser.sendMessage("/sm reload force | &6Reloads all configuration files with reset of interval");
		moduleUser.sendMessage("/sm streamer list | &6Shows a list of supported streamer");
		moduleUser.sendMessage("/sm streamer add <player> | &6Adds a streamer to the list");
		moduleUser.sendMessage("/sm streamer remove <player> | &6Removes a streamer from the list");
		moduleUser.sendMessage("/sm twitch <minecraft name> | &6Shows the twitch channel other minecraft players");
		moduleUser.sendMessage("/sm twitch <minecraft name> <twitch channel> | &6Set the twitch channel for other players");
		moduleUser.sendMessage("/sm timer | &6Shows, when the next drop will be given");
		moduleUser.sendMessage("/sm viewers <streamer> | &6Check the twitch viewers, which are connected with Minecraft and Twitch");
		moduleUser.sendMessage("");
		moduleUser.sendMessage("=====> &2[Command /twitch]&f <=====");
		moduleUser.sendMessage("/twitch | &6Shows the Twitch user Name, your account is linked with");
		moduleUser.sendMessage("/twitch <name> | &6Change Twitch Channel name to the new one");
		moduleUser.sendMessage("");
		moduleUser.sendMessage("=====> &2[Command /online]&f <=====");
		moduleUser.sendMessage("/online | &6Shows all streamers, they are currently online and you can get drops from");
		moduleUser.sendMessage("");
		moduleUser.sendMessage("=====> &2[Command /drops]&f <=====");
		moduleUser.sendMessage("/drops | &6Shows a message for some information, which drops are possible");
		moduleUser.sendMessage("");
		moduleUser.sendMessage("=====> &2[Command /twitchsettings]&f <=====");
		moduleUser.sendMessage("/twitchsettings | &6A command for twitch streamers to setup there personal settings");
		moduleUser.sendMessage("");
		moduleUser.sendMessage("=====> &2[Command /chatbot]&f <=====");
		moduleUser.sendMessage("/chatbot | &6A command for twitch streamers to get the streamer chatbot menu");

		return true;
	}

	/**
	 * No permission check. With no arguments only the connected-with message is sent, two or more
	 * arguments return false, and a single argument relinks the caller's own account.
	 */
	public boolean twitch(ModuleUser moduleUser, String[] args) {
		switch (args.length) {
		case 0:
			moduleUser.sendMessage(service.getMessages().getConnectedWith());
			return true;
		case 1:
			// The in-use check receives the caller too.
			if (!service.getFunctions().isTwitchNameInUse(moduleUser, args[0])) {
				// Order matters here: the name is set, the caller is shown the new name, marked
				// changed and saved, and only then is the streamer meta connection reset with the
				// updated user.
				moduleUser.setPlatformName(args[0]);
				moduleUser.sendMessage(service.getMessages().getPlayerLinked());
				moduleUser.sendMessage(moduleUser.getPlatformName());
				moduleUser.setChanged(true);
				service.saveModuleUser(moduleUser);
				service.getFunctions().resetStreamerMetaConnection(moduleUser);
			} else {
				moduleUser.sendMessage(service.getMessages().getAlreadyInUse());
			}
			return true;
		default:
			return false;
		}
	}

	public boolean smpublic(ModuleUser moduleUser, String[] args) {
		if ((moduleUser.hasPermission("sm.admin.*") || moduleUser.hasPermission("sm.admin.smpublic"))) {
			// All arguments are joined with single spaces, so ["Server","restart","soon"] is
			// broadcast as "Server restart soon"; with no arguments an empty string is broadcast.
			MessageSender.broadcast(moduleUser.getSoftware(), String.join(" ", args), moduleUser.getService().getServer());
			return true;
		}
		return false;
	}

	public boolean smprivate(ModuleUser moduleUser, String[] args) {
		if (!(moduleUser.hasPermission("sm.admin.*") || moduleUser.hasPermission("sm.admin.smprivate")) || args.length <= 0)
			return false;

		// The first argument is the recipient and the rest becomes the text, so
		// ["Alex","hi","there"] sends "hi there" to Alex; a name with no text sends an empty
		// string.
		String playerName = args[0];
		ArrayList<String> messages = new ArrayList<>(Arrays.asList(args));
		messages.remove(0);

		ModuleUser target = service.getFunctions().getUserByMinecraftName(playerName);

		// An unknown or offline recipient gets nothing, yet the command still returns true.
		if (target != null && target.isOnline())
			MessageSender.send(target, String.join(" ", messages));

		return true;
	}

	public boolean drops(ModuleUser moduleUser, String[] args) {
		switch (args.length) {
		case 0:
			// With no arguments the caller sees the received-drops header and then the offline
			// drops, with the flags true and false passed to sendOfflineDrops.
			moduleUser.sendMessage(service.getMessages().getDropsReceived());
			service.getFunctions().sendOfflineDrops(moduleUser, true, false);
			return true;
		case 1:
			return drops_1(moduleUser, args);
		default:
			return false;
		}
	}

	public boolean drops_1(ModuleUser moduleUser, String[] args) {
		// "test" is the only recognised single argument; any other word returns false.
		switch (args[0].toLowerCase()) {
		case "test":
			return drops_test(moduleUser, args);
		default:
			return false;
		}
	}

	public boolean drops_test(ModuleUser moduleUser, String[] args) {
        // Here a missing permission sends the no-permission text and returns false, unlike
        // sm_chatbot, which returns true.
        if (!(moduleUser.hasPermission("sm.admin.*") || moduleUser.hasPermission("sm.streamer.dropstest"))) {
            moduleUser.sendMessage(service.getMessages().getNoPermission());
            return false;
        }

		// The streamer is looked up by the caller's own linked platform name, so only a caller
		// linked to a configured streamer can test; anyone else gets false with no reply.
		Streamer streamer = service.getStreamerByName(moduleUser.getPlatformName());

		if (streamer != null) {
			moduleUser.sendMessage(service.getMessages().getActionExecuted());
			// Zero delay means the drop runs soon on a scheduler thread, not on the thread that
			// handled the command.
			service.getScheduler().schedule(new DropService_Async(service, streamer), 0, TimeUnit.SECONDS);
			return true;
		}
		return false;
	}

	public boolean online(ModuleUser moduleUser, String[] args) {
		// Logs the caller's game and platform names through the service debug output before
		// listing.
		service.debug("Online-Command: MC Name: " + moduleUser.getName() + " | Twitch: " + moduleUser.getPlatformName());

		// A false result from the online list means nothing was sent, so the no-live message fills
		// in; the command always counts as handled.
		if (!service.getFunctions().sendStreamerOnlineList(moduleUser)) {
			moduleUser.sendMessage(service.getMessages().getNoStreamerLive());
		}

		return true;
	}

	public boolean twitchSettings(ModuleUser moduleUser, String[] args) {
        // Both a permission and at least one argument are needed; fromText maps the first argument
        // to a setting, and any state not listed in the switch returns false.
        if ((moduleUser.hasPermission("sm.admin.*") || moduleUser.hasPermission("sm.streamer.twitchsettings")) && args.length >= 1) {
            TwitchSettingsState state = TwitchSettingsState.fromText(args[0]);

            switch (state) {
                case TWITCHCHAT:
                    return twitchSettings_twitchChat(moduleUser, args);
                case CHATCOMMAND:
                    return twitchSettings_chatCommands(moduleUser, args);
                case OWNDROPS:
                    return twitchSettings_ownDrops(moduleUser, args);
                case COMMANDFILTER:
                    return twitchSettings_commandFilter(moduleUser, args);
                case USECHATCOLOR:
                    return twitchSettings_useChatColor(moduleUser, args);
                case TWITCHMESSAGES:
                    return twitchSettings_twitchMessage(moduleUser, args);
                default:
                    return false;
            }
        }
		return false;
	}

	/**
	 * The six toggle handlers share one pattern: find the streamer by the caller's platform name,
	 * read the current flag, and, if a second argument is given, pass the current value to
	 * parseBoolean as the fallback, write the result back and save. The reply always shows the
	 * final value, so "/twitchsettings twitchchat" alone only reports the state.
	 */
	public boolean twitchSettings_twitchChat(ModuleUser moduleUser, String[] args) {
		Streamer streamer = service.getStreamerByName(moduleUser.getPlatformName());
		if (streamer != null) {
			boolean value = streamer.getSettings().getStreamerOptions().isMcChatMessageEnabled();
			if (args.length >= 2) {
				value = service.parseBoolean(args[1], value);
				// The streamer is fetched again by the same name to write the flag, then
				// saveStreamers writes the change to the stored streamer list.
				service.getStreamerByName(moduleUser.getPlatformName()).getSettings().getStreamerOptions().setMcChatMessageEnabled(value);
				service.saveStreamers();
			}
			String textMessage = value ? service.getMessages().getEnabledText() : service.getMessages().getDisabledText();
			moduleUser.sendMessage(textMessage);
			return true;
		} else {
			moduleUser.sendMessage(service.getMessages().getNotFound());
			return true;
		}
	}

	/**
	 * Same read, parse, write and save pattern, applied to the bot-command flag.
	 */
	public boolean twitchSettings_chatCommands(ModuleUser moduleUser, String[] args) {
		Streamer streamer = service.getStreamerByName(moduleUser.getPlatformName());
		if (streamer != null) {
			boolean value = streamer.getSettings().getStreamerOptions().isBotCommandEnabled();
			if (args.length >= 2) {
				value = service.parseBoolean(args[1], value);
				service.getStreamerByName(moduleUser.getPlatformName()).getSettings().getStreamerOptions().setBotCommandEnabled(value);
				service.saveStreamers();
			}
			String textMessage = value ? service.getMessages().getEnabledText() : service.getMessages().getDisabledText();
			moduleUser.sendMessage(textMessage);
			return true;
		} else {
			moduleUser.sendMessage(service.getMessages().getNotFound());
			return true;
		}
	}

	/**
	 * Same pattern, applied to the drop-from-own-stream flag.
	 */
	public boolean twitchSettings_ownDrops(ModuleUser moduleUser, String[] args) {
		Streamer streamer = service.getStreamerByName(moduleUser.getPlatformName());
		if (streamer != null) {
			boolean value = streamer.getSettings().getStreamerOptions().isDropFromOwnStream();
			if (args.length >= 2) {
				value = service.parseBoolean(args[1], value);
				service.getStreamerByName(moduleUser.getPlatformName()).getSettings().getStreamerOptions().setDropFromOwnStream(value);
				service.saveStreamers();
			}
			String textMessage = value ? service.getMessages().getEnabledText() : service.getMessages().getDisabledText();
			moduleUser.sendMessage(textMessage);
			return true;
		} else {
			moduleUser.sendMessage(service.getMessages().getNotFound());
			return true;
		}
	}

	/**
	 * Same pattern, applied to the command-filter flag.
	 */
	public boolean twitchSettings_commandFilter(ModuleUser moduleUser, String[] args) {
		Streamer streamer = service.getStreamerByName(moduleUser.getPlatformName());
		if (streamer != null) {
			boolean value = streamer.getSettings().getStreamerOptions().isCommandFilter();
			if (args.length >= 2) {
				value = service.parseBoolean(args[1], value);
				service.getStreamerByName(moduleUser.getPlatformName()).getSettings().getStreamerOptions().setCommandFilter(value);
				service.saveStreamers();
			}
			String textMessage = value ? service.getMessages().getEnabledText() : service.getMessages().getDisabledText();
			moduleUser.sendMessage(textMessage);
			return true;
		} else {
			moduleUser.sendMessage(service.getMessages().getNotFound());
			return true;
		}
	}

	/**
	 * Same pattern, applied to the use-chat-colour flag.
	 */
	public boolean twitchSettings_useChatColor(ModuleUser moduleUser, String[] args) {
		Streamer streamer = service.getStreamerByName(moduleUser.getPlatformName());
		if (streamer != null) {
			boolean value = streamer.getSettings().getStreamerOptions().isUseChatColor();
			if (args.length >= 2) {
				value = service.parseBoolean(args[1], value);
				service.getStreamerByName(moduleUser.getPlatformName()).getSettings().getStreamerOptions().setUseChatColor(value);
				service.saveStreamers();
			}
			String textMessage = value ? service.getMessages().getEnabledText() : service.getMessages().getDisabledText();
			moduleUser.sendMessage(textMessage);
			return true;
		} else {
			moduleUser.sendMessage(service.getMessages().getNotFound());
			return true;
		}
	}

	/**
	 * Same pattern, applied to the twitch-messages flag.
	 */
	public boolean twitchSettings_twitchMessage(ModuleUser moduleUser, String[] args) {
		Streamer streamer = service.getStreamerByName(moduleUser.getPlatformName());
		if (streamer != null) {
			boolean value = streamer.getSettings().getStreamerOptions().isTwitchMessages();
			if (args.length >= 2) {
				value = service.parseBoolean(args[1], value);
				service.getStreamerByName(moduleUser.getPlatformName()).getSettings().getStreamerOptions().setTwitchMessages(value);
				service.saveStreamers();
			}
			String textMessage = value ? service.getMessages().getEnabledText() : service.getMessages().getDisabledText();
			moduleUser.sendMessage(textMessage);
			return true;
		} else {
			moduleUser.sendMessage(service.getMessages().getNotFound());
			return true;
		}
	}

	/**
	 * Without a target name the caller's own platform name is used, so a streamer lists their own
	 * connected viewers.
	 */
	public boolean smViewers(ModuleUser moduleUser) {
		return smViewers(moduleUser, moduleUser.getPlatformName());
	}

    public boolean smViewers(ModuleUser moduleUser, String platformName) {
        // Accepts the admin wildcard, the streamer permission or the admin viewers permission;
        // without any of these it returns false.
        if (moduleUser.hasPermission("sm.admin.*") || moduleUser.hasPermission("sm.streamer.smviewers")
                || moduleUser.hasPermission("sm.admin.smviewers")) {
            // A name that isn't a configured streamer gets the not-found reply and still returns
            // true.
            if (!service.isStreamer(platformName)) {
                moduleUser.sendMessage(service.getMessages().getNotFound());
                return true;
            }
            Streamer streamer = service.getStreamerByName(platformName);
            if (streamer != null) {
                moduleUser.sendMessage(service.getMessages().getSearching());
                // After the searching notice, one line is sent per viewer, showing that viewer's
                // platform name as returned by the streamer's twitch bot.
                for (ModuleUser user : service.getTwitchBot(streamer).getTwitchViewer(streamer.getName())) {
                    moduleUser.sendMessage(user.getPlatformName());
                }
                return true;
            }
        }
        return false;
    }

	public boolean sendTwitch(ModuleUser moduleUser, String[] args) {
		// Passes the call straight to the service functions, which decide both the reply and the
		// result.
		return service.getFunctions().sendTwitchMessage(moduleUser, args);
	}

	public boolean smRandomDrop(ModuleUser moduleUser, String[] args) {
		if (moduleUser.hasPermission("sm.admin.*") || moduleUser.hasPermission("sm.admin.smrandomdrop")) {
			// Only exactly two arguments are accepted: a streamer name and a list of viewers.
			switch (args.length) {
			case 2:
				return smRandomDrop_2(moduleUser, args);
			default:
				return false;
			}
		}
		return false;
	}

	public boolean smChatBot(ModuleUser moduleUser, String[] args) {
		// The arguments are not used; the chatbot menu comes entirely from the service functions.
		return service.getFunctions().smChatBot_Command(moduleUser);
	}

	public boolean smRandomDrop_2(ModuleUser user, String[] args) {
		Streamer streamer = service.getStreamerByName(args[0]);

		// Viewers are separated by semicolons, so "a;b;c" gives three names; String.split drops
		// trailing empty strings, so "a;b;" gives two.
		String[] viewers = args[1].split(";");

		service.getScheduler().schedule(new DropService_Async(service, streamer, viewers), 0, TimeUnit.SECONDS);
		return true;
	}

	public boolean smOptions(ModuleUser moduleUser, String[] args) {
		if (moduleUser.hasPermission("sm.admin.*") || moduleUser.hasPermission("sm.user.smoptions")) {
			switch (args.length) {
			case 1:
				return smOptions_1(moduleUser, args);
			case 2:
				// The && short-circuits, so the setter runs only when the first argument is
				// "drops" (ignoring case); any other word returns false.
				return args[0].equalsIgnoreCase("drops") && smOptions_2_drops(moduleUser, args);
			default:
				return false;
			}
		}
		return false;
	}

	public boolean smOptions_1(ModuleUser moduleUser, String[] args) {
		switch (args[0].toLowerCase()) {
		case "drops":
			return smOptions_1_drops(moduleUser, args);
		default:
			return false;
		}
	}

	public boolean smOptions_1_drops(ModuleUser moduleUser, String[] args) {
		// Reports the caller's current drop setting without changing it.
		if (moduleUser.isDropsAllowed()) {
            moduleUser.sendMessage(service.getMessages().getEnabledText());
        } else {
            moduleUser.sendMessage(service.getMessages().getDisabledText());
        }
		return true;
	}

	public boolean smOptions_2_drops(ModuleUser moduleUser, String[] args) {
		// The current value is the fallback passed to parseBoolean; the user is saved and the
		// changed message is sent even when the value ends up the same.
		moduleUser.setDropsAllowed(service.parseBoolean(args[1], moduleUser.isDropsAllowed()));
		service.saveModuleUser(moduleUser);
		moduleUser.sendMessage(service.getMessages().getValueChanged());
		return true;
	}

}
