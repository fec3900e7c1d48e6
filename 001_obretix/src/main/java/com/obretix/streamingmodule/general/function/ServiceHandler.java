/*
 * Central service object that loads the plugin's configuration files, picks a database connection
 * and runs all background work on one shared scheduled thread pool. The constructor builds the
 * command and placeholder helpers and the pool, then calls reload(true), which rebuilds paths,
 * files, caches and the database manager in that order before scheduling tasks. Settings must be
 * loaded before the database manager and the recurring tasks, because both read their values from
 * them. Background tasks, handlers and lookups share the live-status set, the user and streamer
 * caches, the bot map and the time counter through the getters here.
 */
package com.obretix.streamingmodule.general.function;

import com.google.gson.Gson;
import com.obretix.shared.StreamerLiveTag;
import com.obretix.streamingmodule.external.morelib.core.functions.CoreFunctions;
import com.obretix.streamingmodule.external.morelib.core.functions.ServerSoftware;
import com.obretix.streamingmodule.general.async.CurrentTimer_Async;
import com.obretix.streamingmodule.general.async.DropService_Async;
import com.obretix.streamingmodule.general.async.LiveStatusChecker_Async;
import com.obretix.streamingmodule.general.async.SaveDatabase_Async;
import com.obretix.streamingmodule.general.async.SaveDetailDropHistory_Async;
import com.obretix.streamingmodule.general.async.SaveDetailModuleUser_Async;
import com.obretix.streamingmodule.general.async.TwitchConnection_Async;
import com.obretix.streamingmodule.general.async.UserCache_Async;
import com.obretix.streamingmodule.general.async.WatchTimeChecker_Async;
import com.obretix.streamingmodule.general.file.chatbot.ChatBot;
import com.obretix.streamingmodule.general.file.database.DropHistory;
import com.obretix.streamingmodule.general.file.database.ModuleUser;
import com.obretix.streamingmodule.general.file.message.Messages;
import com.obretix.streamingmodule.general.file.settings.Settings;
import com.obretix.streamingmodule.general.file.streamer.Streamer;
import com.obretix.streamingmodule.general.file.streamer.Streamers;
import com.obretix.streamingmodule.general.file.streamer.streamercontainer.StreamerContainer;
import com.obretix.streamingmodule.general.platform.general.DropService;
import com.obretix.streamingmodule.general.platform.twitch.TwitchFunctions;
import com.obretix.streamingmodule.general.platform.twitch.bot.TwitchBot;
import com.obretix.streamingmodule.general.platform.twitch.register.TwitchRegisterService;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class ServiceHandler extends CoreFunctions {

	private SMFunctions functions;
	private EventHandler eventHandler;
	private final CommandHandler commandHandler;
	private TwitchRegisterService twitchRegisterService;
	/**
	 * Names of streamers currently seen as live; replaced with an empty set only on a forced
	 * reload, and read by fillStreamerLiveTagForPAPI.
	 */
	private Set<String> streamerLiveStatus;
	private TwitchFunctions twitchFunctions;
	/**
	 * Keyed by Streamer.getName() exactly as stored, with no case folding; only filled from
	 * outside through setBotList.
	 */
	private HashMap<String, TwitchBot> botList;
	private List<String> liveMessageSend = new ArrayList<>();
	/**
	 * Keyed by the user's UUID in string form; the whole map is swapped at once by
	 * fillStreamerLiveTagForPAPI.
	 */
	private HashMap<String, StreamerLiveTag> streamerLiveTagForPAPI;

	private String settings_path, messages_path, database_path, localDatabaseConnectionString, chatCommand_path,
			streamer_path;
	private Settings settings;
	private Messages messages;
	private ChatBot chatCommands;
	private DatabaseManager databaseManager;
	private Streamers streamer;
	/**
	 * Shared counter handed out as the same AtomicInteger instance; a forced reload sets it back
	 * to 0.
	 */
	private AtomicInteger currentTime = new AtomicInteger(0);
	private HashMap<UUID, ModuleUser> userCache;
	/**
	 * Keys are lower-cased streamer names, which is how getStreamerByName and addStreamerMetaData
	 * read and write it.
	 */
	private HashMap<String, Streamer> streamerCache;
	private DropService dropService;

	private final PlaceholderFunctions placeholderFunctions;
	private final PlaceholderProxy placeholderProxy;
	private ScheduledExecutorService scheduler;

	public ServiceHandler(final Logger logger, final String prefix, final String pluginName,
			final ServerSoftware software, final Object server) {
		super(logger, prefix, pluginName, software, server);

		commandHandler = new CommandHandler(this);
		placeholderFunctions = new PlaceholderFunctions(this);
		placeholderProxy = new PlaceholderProxy(this);
		// Pool size equals the processor count. Nothing here cancels earlier tasks, so each
		// reload(true) adds another copy of every recurring task to this pool.
		scheduler = new ScheduledThreadPoolExecutor(Runtime.getRuntime().availableProcessors());
		// The final helpers above are built before this call and are not rebuilt by later reloads.
		reload(true);
	}

	/**
	 * Only SPIGOT gets the plugin folder appended; for any other software the bare working
	 * directory is returned, unlike generateFilePath.
	 */
	public String getPluginPath() {
		String defaultPath = System.getProperty("user.dir");
		switch (software) {
		case SPIGOT:
			defaultPath = defaultPath + "/plugins/StreamingModule/";
			break;
		default:
			break;
		}
		return defaultPath;
	}

	/**
	 * Every branch appends the same folder. With user.dir "/srv" this gives
	 * "/srv/plugins/StreamingModule/settings.yml" and the SQLite string
	 * "jdbc:sqlite:/srv/plugins/StreamingModule/data.sm".
	 */
	private void generateFilePath() {
		String defaultPath = System.getProperty("user.dir");
		switch (software) {
		case SPIGOT:
		case BUNGEECORD:
		case VELOCITY:
			defaultPath = defaultPath + "/plugins/StreamingModule/";
			break;
		default:
			defaultPath = defaultPath + "/plugins/StreamingModule/";
			break;
		}
		settings_path = defaultPath + "settings.yml";
		messages_path = defaultPath + "messages.yml";
		chatCommand_path = defaultPath + "chatbot.yml";
		database_path = defaultPath + "data.sm";
		streamer_path = defaultPath + "streamer.yml";
		localDatabaseConnectionString = "jdbc:sqlite:" + database_path;
	}

	public Settings getSettings() {
		return settings;
	}

	public void setSettings(Settings settings) {
		this.settings = settings;
	}

	public Messages getMessages() {
		return messages;
	}

	public void setMessages(Messages messages) {
		this.messages = messages;
	}

	/**
	 * Fetched from the database manager on every call; the lookup methods below scan this list
	 * linearly.
	 */
	public List<ModuleUser> getUserList() {
		return databaseManager.getModuleUserData();

	}

	public boolean reload() {
		return reload(false);
	}

	/**
	 * Returns false if any step throws, and the remaining steps are then skipped while fields
	 * already replaced keep their new values. A non-forced reload leaves the live-status set,
	 * live-message list, time counter and recurring tasks as they were, but it still replaces the
	 * file objects, caches and database manager.
	 */
	public boolean reload(boolean forceReload) {
		boolean valid = true;
		try {
			generateFilePath();

			functions = new SMFunctions(this);
			eventHandler = new EventHandler(this);
			twitchRegisterService = new TwitchRegisterService(this);
			settings = new Settings();
			// reloadFile receives a fresh default object and its result is cast back to the same
			// type; the other three files follow the same pattern.
			settings = (Settings) getFileHandler().reloadFile(settings_path, settings);
			messages = new Messages();
			messages = (Messages) getFileHandler().reloadFile(messages_path, messages);
			chatCommands = new ChatBot();
			chatCommands = (ChatBot) getFileHandler().reloadFile(chatCommand_path, chatCommands);
			streamer = new Streamers();
			streamer = (Streamers) getFileHandler().reloadFile(streamer_path, streamer);
			userCache = new HashMap<>();
			streamerCache = new HashMap<>();
			setDebugEnabled(getSettings().isDebug());

			if (settings.getSqlSettings().isEnable()) {
				databaseManager = new DatabaseManager(this,
						doubleSlash(settings.getSqlSettings().getDriver()) + settings.getSqlSettings().getServer() + ":"
								+ settings.getSqlSettings().getPort() + "/" + settings.getSqlSettings().getDatabase()
								+ "?user=" + settings.getSqlSettings().getUser() + "&password="
								+ settings.getSqlSettings().getPassword());
			} else {
				databaseManager = new DatabaseManager(this, localDatabaseConnectionString);
			}

			twitchFunctions = new TwitchFunctions(this);

			// One-shot connection task, scheduled immediately on every reload, forced or not.
			getScheduler().schedule(new TwitchConnection_Async(this), 0L, TimeUnit.SECONDS);
			dropService = new DropService(this);

			if (forceReload) {
				streamerLiveStatus = new HashSet<>();
				liveMessageSend = new ArrayList<>();
				// First check after 10 seconds, then 180 seconds between the end of one run and
				// the start of the next.
				getScheduler().scheduleWithFixedDelay(new LiveStatusChecker_Async(this), 10L, 180L, TimeUnit.SECONDS);

				getScheduler().scheduleWithFixedDelay(new CurrentTimer_Async(this), 0L, 60L, TimeUnit.SECONDS);
				getCurrentTime().set(0);

				// The interval setting is taken as minutes, so 5 gives a 300-second delay after a
				// first run at 60 seconds. A value of 0 or less makes scheduleWithFixedDelay throw
				// IllegalArgumentException, so reload returns false and the watch-time and
				// user-cache tasks are never scheduled.
				getScheduler().scheduleWithFixedDelay(new DropService_Async(this), 60L,
						60L * getSettings().getDropOptions().getInterval(), TimeUnit.SECONDS);

				// Scheduled only when enabled, with the same minutes-to-seconds conversion; later
				// non-forced reloads do not change this interval.
				if (getSettings().getWatchTime().isEnabled()) {
					getScheduler().scheduleWithFixedDelay(new WatchTimeChecker_Async(this), 15L,
							60L * getWatchTimeInterval(), TimeUnit.SECONDS);
				}
				getScheduler().scheduleWithFixedDelay(new UserCache_Async(this), 0L, 60L, TimeUnit.SECONDS);

			}
			// One-shot save task queued at the end of every successful reload.
			getScheduler().schedule(new SaveDatabase_Async(this), 0L, TimeUnit.SECONDS);

		} catch (Exception e) {
			valid = false;
			e.printStackTrace();
		}
		return valid;
	}

	private String doubleSlash(String input) {
		String output = input;
		if (!output.endsWith("//")) {
			output = output + "//";
		}
		return output;
	}

	public SMFunctions getFunctions() {
		return functions;
	}

	public EventHandler getEventHandler() {
		return eventHandler;
	}

	public CommandHandler getCommandHandler() {
		return commandHandler;
	}

	public DropService getDropService() {
		return dropService;
	}

	/**
	 * Names are tried in argument order, and the first user whose platform name matches
	 * case-insensitively wins and gets this service attached. When nothing matches and useNull is
	 * false, a new unsaved user named after args[0] is returned; with no arguments that access
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public ModuleUser getUserByPlatform(boolean useNull, String... args) {
		for (String username : args) {

			List<ModuleUser> users = getUserList().stream()
					.filter(moduleUser -> moduleUser.getPlatformName().equalsIgnoreCase(username))
					.collect(Collectors.toList());

			if (!users.isEmpty()) {
				ModuleUser moduleUser = users.get(0);
				moduleUser.setService(this);
				return moduleUser;
			}
		}

		return useNull ? null : new ModuleUser(this, null, args[0], null);
	}

	/**
	 * A null UUID returns null without scanning; otherwise the first match in list order is
	 * returned.
	 */
	public ModuleUser getUserByUUID(UUID uuid) {
		if (uuid != null) {
			List<ModuleUser> list = getUserList().stream().filter(u -> uuid.equals(u.getUuid()))
					.collect(Collectors.toList());
			if (!list.isEmpty()) {
				return list.get(0);
			}
		}
		return null;

	}

	/**
	 * Does not return null when nothing matches: get(0) on the empty list throws
	 * IndexOutOfBoundsException.
	 */
	public ModuleUser getUserByName(String name) {
		return getUserList().stream().filter(u -> u.getName().equalsIgnoreCase(name)).collect(Collectors.toList())
				.get(0);

	}

	/**
	 * Checks the configured streamer file list, not streamerCache.
	 */
	public boolean isStreamer(String streamerName) {
		return streamer.getStreamers().stream().anyMatch(s -> s.getName().equalsIgnoreCase(streamerName));
	}

	/**
	 * Looks up the lower-cased name in the cache and returns null if it is absent; a null name
	 * throws.
	 */
	public Streamer getStreamerByName(String platformName) {
		return getStreamerCache().getOrDefault(platformName.toLowerCase(), null);
	}

	public List<DropHistory> getDropHistory() {
		return databaseManager.getHistoryData();
	}

	/**
	 * The history entry is marked as not transferred and goes through saveDropHistory like any
	 * other record.
	 */
	public void addCommandToOfflineList(ModuleUser user, Streamer streamer, String command) {
		DropHistory history = new DropHistory();
		history.setUser(user);
		history.setBy(streamer);
		history.setCommand(command);
		history.setTransferred(false);
		saveDropHistory(history);
		debug("Offline Command added: " + command);
	}

	public ChatBot getChatCommands() {
		return chatCommands;
	}

	/**
	 * Failures return false and only reach the debug log.
	 */
	public boolean saveSettings() {
		boolean valid = false;
		try {
			getFileHandler().saveFile(settings_path, settings);
			valid = true;
		} catch (Exception e) {
			debug(e.getMessage());
		}
		return valid;
	}

	public boolean saveStreamers() {
		boolean valid = false;
		try {
			getFileHandler().saveFile(streamer_path, streamer);
			valid = true;
		} catch (Exception e) {
			debug(e.getMessage());
		}
		return valid;
	}

	public DatabaseManager getDatabaseManager() {
		return databaseManager;
	}

	public void saveModuleUser(ModuleUser moduleUser) {
		getScheduler().schedule(new SaveDetailModuleUser_Async(this, moduleUser), 0L, TimeUnit.SECONDS);

	}

	/**
	 * Appends to the list returned by getDropHistory, then queues an immediate write of this
	 * single entry.
	 */
	public void saveDropHistory(DropHistory dropHistory) {
		getDropHistory().add(dropHistory);
		getScheduler().schedule(new SaveDetailDropHistory_Async(this, dropHistory), 0L, TimeUnit.SECONDS);

	}

	public TwitchRegisterService getTwitchRegisterService() {
		return twitchRegisterService;
	}

	public Set<String> getStreamerLiveStatus() {
		return streamerLiveStatus;
	}

	public void setStreamerLiveStatus(Set<String> streamerLiveStatus) {
		this.streamerLiveStatus = streamerLiveStatus;
	}

	public TwitchFunctions getTwitchFunctions() {
		return twitchFunctions;
	}

	/**
	 * Exact-name map lookup, returning null when no bot is registered under that name.
	 */
	public TwitchBot getTwitchBot(Streamer streamer) {
		return getBotList().get(streamer.getName());
	}

	public HashMap<String, TwitchBot> getBotList() {
		return botList;
	}

	public void setBotList(HashMap<String, TwitchBot> botList) {
		this.botList = botList;
	}

	/**
	 * An existing user is found by UUID; otherwise the argument itself is used. A missing name is
	 * filled from the argument, a missing platform name is copied from the name, and a differing
	 * name is overwritten. For example, a stored user with neither value and an argument named
	 * "Alex" ends with both set to "Alex" and is saved. A null name on the argument throws at the
	 * comparison below.
	 */
	public ModuleUser addModuleUser(ModuleUser moduleUser) {

		ModuleUser user = getFunctions().getUserByUuid(moduleUser.getUuid());
		boolean isSaveRequired = false;

		if (user == null) {
			user = moduleUser;
		}

		isSaveRequired = user.getUuid() != null && user.getName() != null;

		if (user.getName() == null || user.getPlatformName() == null) {
			if (user.getName() == null && moduleUser.getName() != null) {
				user.setName(moduleUser.getName());
			}

			if (user.getPlatformName() == null) {
				user.setPlatformName(user.getName());
			}
			isSaveRequired = true;
		}

		// The comparison ignores case, so a case-only difference neither renames the user nor
		// triggers a save.
		if (!moduleUser.getName().equalsIgnoreCase(user.getName())) {
			user.setName(moduleUser.getName());
			isSaveRequired = true;
		}

		if (isSaveRequired) {
			saveModuleUser(user);
		}

		return user;
	}

	/**
	 * Returns only the first whitespace-delimited token of the response and "" on IOException. An
	 * empty response makes next() throw NoSuchElementException, which is not caught here.
	 */
	@Override
	public String getValueFromUrl(String url) {
		String value = "";
		Scanner scanner = null;
		try {
			scanner = new Scanner(new URL(url).openStream(), StandardCharsets.UTF_8);
			value = scanner.next();
		} catch (IOException e) {
			e.printStackTrace();
			return value;
		} finally {
			if (scanner != null) {
				scanner.close();
			}
		}
		return value;
	}

	/**
	 * The input is trimmed and lower-cased, so " YES " gives true, while an unknown word such as
	 * "maybe" returns defaultValue. English and German words are accepted, and a null input
	 * throws.
	 */
	public boolean parseBoolean(String input, boolean defaultValue) {

		switch (input.trim().toLowerCase()) {
		case "true":
		case "ja":
		case "yes":
		case "1":
		case "enable":
		case "y":
		case "j":
		case "an":
		case "on":
			return true;

		case "false":
		case "nein":
		case "no":
		case "0":
		case "disable":
		case "n":
		case "aus":
		case "off":
			return false;

		default:
			return defaultValue;
		}
	}

	/**
	 * User placeholders are replaced first, then %watchtime%, then %streamer%. Watch time is
	 * computed even when streamer is null, and with a null user neither user placeholders nor
	 * %watchtime% are touched.
	 */
	public String parsePlaceholder(ModuleUser user, Streamer streamer, String message) {
		if (user != null) {
			message = user.parsePlaceholder(message);
			message = message.replace("%watchtime%",
					Integer.toString(getFunctions().getUserWatchTime(user.getPlatformName(), streamer)));
		}

		if (streamer != null) {
			message = message.replace("%streamer%", streamer.getName());
		}

		return message;
	}

	public int getWatchTimeInterval() {
		return getSettings().getWatchTime().getInterval();
	}

	public AtomicInteger getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(AtomicInteger currentTime) {
		this.currentTime = currentTime;
	}

	public Streamers getStreamer() {
		return streamer;
	}

	public void setStreamer(Streamers streamer) {
		this.streamer = streamer;
	}

	public ScheduledExecutorService getScheduler() {
		return scheduler;
	}

	public List<String> getLiveMessageSend() {
		return liveMessageSend;
	}

	public PlaceholderFunctions getPlaceholderFunctions() {
		return placeholderFunctions;
	}

	public HashMap<UUID, ModuleUser> getUserCache() {
		return userCache;
	}

	public void setUserCache(HashMap<UUID, ModuleUser> userCache) {
		this.userCache = userCache;
	}

	public PlaceholderProxy getPlaceholderProxy() {
		return placeholderProxy;
	}

	public void setScheduler(ScheduledExecutorService scheduler) {
		this.scheduler = scheduler;
	}

	/**
	 * Only configured streamers are decoded; Gson returns null when the stored metadata string is
	 * null.
	 */
	public StreamerContainer getStreamerMetaData(Streamer streamer) {
		if (isStreamer(streamer.getName())) {
			return new Gson().fromJson(streamer.getMetaData(), StreamerContainer.class);
		}
		return null;
	}

	/**
	 * Persists the JSON-encoded container before putting the streamer in the cache under its
	 * lower-cased name, so getStreamerByName sees the updated metadata.
	 */
	public void addStreamerMetaData(Streamer streamer, StreamerContainer container) {
		streamer.setMetaData(new Gson().toJson(container));
		getDatabaseManager().updateStreamer(streamer);
		getStreamerCache().put(streamer.getName().toLowerCase(), streamer);
	}

	public HashMap<String, Streamer> getStreamerCache() {
		return streamerCache;
	}

	public void setStreamerCache(HashMap<String, Streamer> streamerCache) {
		this.streamerCache = streamerCache;
	}

	/**
	 * A fresh map is built and swapped in whole, so readers see either the old map or the new one.
	 * Because getUserByPlatform is called with false, the user is never null here; names with no
	 * stored user come back without a UUID and are skipped.
	 */
	public void fillStreamerLiveTagForPAPI() {
		HashMap<String, StreamerLiveTag> list = new HashMap<>();
		for (String streamerName : streamerLiveStatus) {
			ModuleUser user = getUserByPlatform(false, streamerName);

			if (user != null && user.getUuid() != null) {
				debug("not null -> fillStreamerLiveTagForPAPI: " + streamerName);
				list.put(user.getUuid().toString(),
						new StreamerLiveTag(user.getName(), user.getUuid(), getSettings().getPlaceholder().getLiveTag()));
			}
		}

		setStreamerLiveTagForPAPI(list);
		debug("fillStreamerLiveTagForPAPI => done!!! count: " + getStreamerLiveTagForPAPI().size());

	}

	public HashMap<String, StreamerLiveTag> getStreamerLiveTagForPAPI() {
		return streamerLiveTagForPAPI;
	}

	public void setStreamerLiveTagForPAPI(HashMap<String, StreamerLiveTag> streamerLiveTagForPAPI) {
		this.streamerLiveTagForPAPI = streamerLiveTagForPAPI;
	}
}
