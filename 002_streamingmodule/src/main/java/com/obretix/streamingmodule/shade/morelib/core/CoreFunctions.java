/*
 * Shared helper for a plugin. It covers prefixed logging, the plugin data folder under the working
 * directory, a support-report zip sent by webhook, online-player lists and console commands chosen
 * by ServerSoftware, a one-token URL fetch and tab-completion filtering. The constructor builds
 * the WebhookMessage, CommandService, JacksonHandler and a StrongTextEncryptor keyed with the
 * plugin name. Calling setPluginName later changes getDefaultPath but not the webhook or the
 * encryptor password.
 */
package com.obretix.streamingmodule.shade.morelib.core;

import com.obretix.streamingmodule.shade.morelib.core.command.CommandService;
import com.obretix.streamingmodule.external.morelib.core.discord.WebhookMessage;
import com.obretix.streamingmodule.external.morelib.core.file.JacksonHandler;
import com.obretix.streamingmodule.external.morelib.core.player.CorePlayer;
import com.obretix.streamingmodule.shade.morelib.server.bungee.BungeeFunctions;
import com.obretix.streamingmodule.shade.morelib.server.spigot.SpigotFunctions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Scanner;
import java.util.UUID;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.jasypt.util.text.StrongTextEncryptor;

public class CoreFunctions {

	private Logger logger;
	private String prefix;
	private String pluginName;
	private boolean debugEnabled;
	/**
	 * MessageFormat pattern for every log line: prefix "SM" and message "hi" give "[SM] hi", and
	 * debug output gives "[SM-debug] hi".
	 */
	private final String format = "[{0}] {1}";
	protected ServerSoftware software;
	private WebhookMessage webhookMessage;
	private CommandService commandService;
	private JacksonHandler fileHandler;
	private StrongTextEncryptor textHandler;
	private Object server;

	public CoreFunctions(Logger logger, String prefix, String pluginName, ServerSoftware software, Object server) {
		this.logger = logger;
		this.prefix = prefix;
		this.pluginName = pluginName;
		this.debugEnabled = false;
		this.software = software;
		this.server = server;
		this.webhookMessage = new WebhookMessage(pluginName);
		this.commandService = new CommandService(software, server);
		this.fileHandler = new JacksonHandler();
		this.textHandler = new StrongTextEncryptor();
		this.textHandler.setPassword(pluginName);
	}

	public boolean isDebugEnabled() {
		return debugEnabled;
	}

	public void setDebugEnabled(boolean debugEnabled) {
		this.debugEnabled = debugEnabled;
	}

	public void info(String message) {
		logger.info(MessageFormat.format(format, prefix, message));
	}

	/**
	 * Debug lines are written at INFO level and only while debugEnabled is true, which is false
	 * after construction.
	 */
	public void debug(String message) {
		if (this.debugEnabled)
			logger.info(MessageFormat.format(format, prefix + "-debug", message));
	}

	public void warning(String message) {
		logger.warning(MessageFormat.format(format, prefix, message));
	}

	/**
	 * Errors are written at WARNING level, told apart from warnings only by the "-error" suffix on
	 * the prefix.
	 */
	public void error(String message) {
		logger.warning(MessageFormat.format(format, prefix + "-error", message));
	}

	/**
	 * With user.dir "/srv/mc" and plugin name "X" this gives "/srv/mc/plugins/X/"; the trailing
	 * slash lets callers append file names directly.
	 */
	public String getDefaultPath() {
		return System.getProperty("user.dir") + "/plugins/" + this.pluginName + "/";
	}

	/**
	 * Builds the zip first and stops with a console hint when it is null. Otherwise it hands the
	 * zip path to the webhook and tells the sender right after that call returns.
	 */
	public void createReportFile(CorePlayer sender) {
		String zipFile = this.createReportFile();
		if (zipFile == null) {
			sender.sendMessage("Your report file could not be created, please check the console");
			return;
		}
		this.webhookMessage.sendMessageWithFileAsync(zipFile, sender.getName());
		sender.sendMessage(
				"Your report file was send to the support team <3 \nPlease join the Discord support server to get support: https://discord.gg/exampleinvite");
	}

	/**
	 * Zips every file under the plugin folder plus logs/latest.log into report.zip and returns its
	 * path. On IOException it logs a warning and returns null.
	 */
	public String createReportFile() {
		String zipFile = "";
		try {
			zipFile = this.getDefaultPath() + "report.zip";
			List<String> sourceFiles = this.getPathList(this.getDefaultPath());
			// latest.log sits outside the plugin folder, so it is appended by hand; if it does not
			// exist the exists check below skips it.
			sourceFiles.add(System.getProperty("user.dir") + "/logs/latest.log");
			File zip = new File(zipFile);
			// The path list was gathered before this delete, so it can still name report.zip; the
			// name check below keeps the new zip from being packed into itself.
			if(zip.exists())
				zip.delete();
			
			// Files are copied in 1024-byte chunks, so a 2500-byte file is written as 1024, 1024
			// and 452 bytes.
			byte[] buffer = new byte[1024];
			Path folder = Paths.get(this.getDefaultPath()).toAbsolutePath();

			try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile))) {
				for (int i = 0; i < sourceFiles.size(); i++) {
					File srcFile = new File(sourceFiles.get(i));
					// Skips paths that no longer exist, the report zip being written, and
					// .DS_Store files in any letter case.
					if (!srcFile.exists() || sourceFiles.get(i).equalsIgnoreCase(zipFile) || srcFile.getName().equalsIgnoreCase(".DS_STORE"))
						continue;

					// Files under the plugin folder keep their path in it, so equal names in two
					// folders both fit; latest.log keeps its bare name.
					Path path = srcFile.toPath().toAbsolutePath();
					try (FileInputStream fis = new FileInputStream(srcFile)) {
						zos.putNextEntry(new ZipEntry(path.startsWith(folder) ? folder.relativize(path).toString().replace(File.separatorChar, '/') : srcFile.getName()));
						int length;
						while ((length = fis.read(buffer)) > 0) {
							zos.write(buffer, 0, length);
						}

						zos.closeEntry();
					}
				}
			}

		} catch (IOException e) {
			this.warning("Error creating zip file: " + e);
			return null;
		}
		return zipFile;
	}

	public Logger getLogger() {
		return logger;
	}

	public void setLogger(Logger logger) {
		this.logger = logger;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getPluginName() {
		return pluginName;
	}

	public void setPluginName(String pluginName) {
		this.pluginName = pluginName;
	}

	public String getFormat() {
		return format;
	}

	public ServerSoftware getSoftware() {
		return software;
	}

	public void setSoftware(ServerSoftware software) {
		this.software = software;
	}

	/**
	 * Recursively collects every file path under mainPath. It skips descending into any directory
	 * whose path ends in "lib", which matches "lib" and also names like "mylib". The folder must
	 * exist: listFiles returns null otherwise, and the loop then throws NullPointerException.
	 */
	private List<String> getPathList(String mainPath) {
		File directory = new File(mainPath);

		// get all the files from a directory
		File[] fileList = directory.listFiles();
		List<String> pathList = new ArrayList<>();
		for (File file : fileList) {
			if (file.isFile())
				pathList.add(file.getPath());

			if (file.isDirectory() && !file.getPath().endsWith("lib")) {
				pathList.addAll(this.getPathList(file.getAbsolutePath()));
			}
		}

		return pathList;
	}

	public WebhookMessage getWebhookMessage() {
		return webhookMessage;
	}

	public void setWebhookMessage(WebhookMessage webhookMessage) {
		this.webhookMessage = webhookMessage;
	}
	
	public CommandService getCommandService() {
		return commandService;
	}

	public void setCommandService(CommandService commandService) {
		this.commandService = commandService;
	}
	
	public JacksonHandler getFileHandler() {
		return this.fileHandler;
	}
	
	public StrongTextEncryptor getTextHandler() {
		return this.textHandler;
	}
	
	/**
	 * Returns null for every ServerSoftware value other than SPIGOT and BUNGEECORD;
	 * getOnlinePlayerNames below does the same.
	 */
	public List<UUID> getOnlinePlayerUUID() {
		switch (this.software) {
		case SPIGOT:
			return SpigotFunctions.getAllOnlinePlayersUUID();

		case BUNGEECORD:
			return BungeeFunctions.getOnlinePlayerUUIDs();

		default:
			break;
		}
		return null;
	}
	
	public List<String> getOnlinePlayerNames() {
		switch (this.software) {
		case SPIGOT:
			return SpigotFunctions.getAllOnlinePlayersName();

		case BUNGEECORD:
			return BungeeFunctions.getOnlinePlayerNames();

		default:
			break;
		}
		return null;
	}
	
	/**
	 * A response of "1.2.3 beta" yields "1.2.3". Errors only print a stack trace, and the value,
	 * empty or not, is logged through debug.
	 */
	public String getValueFromUrl(String url) {
		String value = "";
		Scanner scanner = null;
		try {
			scanner = new Scanner(new URL(url).openStream(), "UTF-8");
			// Only the first whitespace-delimited token of the response is kept. After an
			// IOException or an empty response the value stays empty.
			value = scanner.next();
		} catch(IOException | NoSuchElementException ex) {
			ex.printStackTrace();
		} finally {
			if (scanner != null)
				scanner.close();
		}
		this.debug("URL Value: " + value);
		
		return value;
	}
	
	/**
	 * Keeps the entries that contain the last argument as a case-insensitive substring. With list
	 * ["start","stop"] and args ["x","op"] the result is ["stop"]. Online player names are
	 * appended to the caller's list itself. A null list gives an empty result even with players
	 * online. args must not be empty, or index -1 throws.
	 */
	public List<String> returnContextList(List<String> list, String[] args, boolean withOnlinePlayers) {
		int index = args.length - 1;
		List<String> matchingNames = new ArrayList<>();

		List<String> onlinePlayers = withOnlinePlayers ? this.getOnlinePlayerNames() : null;
		if (list != null && onlinePlayers != null)
			list.addAll(onlinePlayers);

		if (list != null)
			for (String s : list) {
				if (s.toLowerCase().contains(args[index].toLowerCase())) {
					matchingNames.add(s);
				}
			}

		return matchingNames;
	}

}
