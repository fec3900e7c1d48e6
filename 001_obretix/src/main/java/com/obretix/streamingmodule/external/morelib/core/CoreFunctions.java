package com.obretix.streamingmodule.external.morelib.core;

import com.obretix.streamingmodule.external.morelib.core.command.CommandService;
import com.obretix.streamingmodule.external.morelib.core.discord.WebhookMessage;
import com.obretix.streamingmodule.external.morelib.core.file.JacksonHandler;
import com.obretix.streamingmodule.external.morelib.core.functions.ServerSoftware;
import com.obretix.streamingmodule.external.morelib.core.player.CorePlayer;
import com.obretix.streamingmodule.external.morelib.server.bungee.BungeeFunctions;
import com.obretix.streamingmodule.external.morelib.server.spigot.SpigotFunctions;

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

import lombok.Getter;
import lombok.Setter;

import org.jasypt.util.text.StrongTextEncryptor;

/**
 * Per-plugin helper for prefixed logging, report archives, online-player lookups and
 * tab-completion filtering.
 */
public class CoreFunctions {

    private Logger logger;
    private String prefix;
    private String pluginName;
    private boolean debugEnabled;
    /**
     * With prefix "SM" and message "hi" this gives "[SM] hi". The message is an argument, so
     * braces or quotes in it are not read as pattern syntax.
     */
    private final String format = "[{0}] {1}";
    protected ServerSoftware software;

    @Getter
    @Setter
    private WebhookMessage webhookMessage;

    @Getter
    @Setter
    private CommandService commandService;

    @Getter
    private JacksonHandler fileHandler;

    @Getter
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

        fileHandler = new JacksonHandler();
        textHandler = new StrongTextEncryptor();
        // The key is the plugin name at construction; setPluginName later does not change it.
        textHandler.setPassword(pluginName);
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    public void info(String message) {
        logger.info(MessageFormat.format(format, this.prefix, message));
    }

    public void debug(String message) {
        // Debug output is logged at INFO with a "-debug" suffix, so it shows without changing the
        // logger level.
        if (this.debugEnabled)
            logger.info(MessageFormat.format(format, this.prefix + "-debug", message));
    }

    public void warning(String message) {
        logger.warning(MessageFormat.format(format, this.prefix, message));
    }

    public void error(String message) {
        // Errors are logged at WARNING, marked only by the "-error" suffix.
        logger.warning(MessageFormat.format(format, this.prefix + "-error", message));
    }

    public 	String getDefaultPath() {
        // Resolved against the working directory, e.g. "/srv/mc" gives
        // "/srv/mc/plugins/<pluginName>/".
        return System.getProperty("user.dir") + "/plugins/"+pluginName+"/";
    }

    public void createReportFile(CorePlayer sender) {
        String zipFile = createReportFile();
        if (zipFile == null) {
            sender.sendMessage("Your report file could not be created, please check the console");
            return;
        }
        webhookMessage.sendMessageWithFileAsync(zipFile, sender.getName());
        sender.sendMessage("Your report file was send to the support team <3 \nPlease join the Discord support server to get support: https://support.example/discord");
    }

    /**
     * Zips every file under the plugin folder, except folders ending in "lib", plus the server's
     * latest.log. If writing fails, null is returned.
     */
    public String createReportFile() {
        String zipFile = "";
        try{
            zipFile = getDefaultPath() + "report.zip";

            List<String> sourceFiles = getPathList(getDefaultPath());
            sourceFiles.add( System.getProperty("user.dir") + "/logs/latest.log");
            File zip = new File(zipFile);

            if (zip.exists()) {
                zip.delete();
            }
            //create byte buffer
            byte[] buffer = new byte[1024];

            Path folder = Paths.get(getDefaultPath()).toAbsolutePath();

            try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile))) {
                for(int i=0; i< sourceFiles.size(); i++){

                    File srcFile = new File(sourceFiles.get(i));
                    // The old report.zip was listed before deletion, so it is skipped here. Missing
                    // files, such as an absent latest.log, are skipped too.
                    if (!srcFile.exists() || sourceFiles.get(i).equalsIgnoreCase(zipFile) || srcFile.getName().equalsIgnoreCase(".DS_STORE")) {
                        continue;
                    }

                    // Files under the plugin folder keep their path in it, so equal names in two
                    // folders both fit; latest.log keeps its bare name.
                    Path path = srcFile.toPath().toAbsolutePath();
                    try (FileInputStream fis = new FileInputStream(srcFile)) {

                        //begin writing a new ZIP entry, positions the stream to the start of the entry data
                        zos.putNextEntry(new ZipEntry(path.startsWith(folder) ? folder.relativize(path).toString().replace(File.separatorChar, '/') : srcFile.getName()));

                        int length;

                        // read returns -1 at end of stream, which ends the loop.
                        while((length = fis.read(buffer)) > 0){
                            zos.write(buffer, 0, length);
                        }

                        zos.closeEntry();
                    }

                }
            }

        }
        catch(IOException ioe){
            warning("Error creating zip file: " + ioe);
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
     * mainPath must be an existing directory, since listFiles returns null otherwise. The "lib"
     * check also matches names like "mylib".
     */
    private List<String> getPathList(String mainPath) {
        File directory = new File(mainPath);
        File[] fileList = directory.listFiles();

        List<String> pathList = new ArrayList<>();
        for (File file : fileList) {
            if (file.isFile()) {
                pathList.add(file.getPath());
            }
            if(file.isDirectory() && !file.getPath().endsWith("lib")){
                pathList.addAll(getPathList(file.getAbsolutePath()));
            }
        }

        return pathList;
    }

    /**
     * Returns null for every software other than SPIGOT and BUNGEECORD.
     */
    public List<UUID> getOnlinePlayerUUID() {
        switch (this.software) {
            case SPIGOT:
                return SpigotFunctions.getAllOnlinePlayersUUID();
            case BUNGEECORD:
                return BungeeFunctions.getOnlinePlayerUUIDs();
        }
        return null;
    }

    public List<String> getOnlinePlayerNames() {
        switch (this.software) {
            case SPIGOT:
                return SpigotFunctions.getAllOnlinePlayersName();
            case BUNGEECORD:
                return BungeeFunctions.getOnlinePlayerNames();
        }
        return null;
    }

    /**
     * Returns only the first whitespace-separated token. On IOException or an empty response it
     * returns "".
     */
    public String getValueFromUrl(String url) {
        String value = "";
        Scanner scanner = null;
        try {
            scanner = new Scanner(new URL(url).openStream(), "UTF-8");
            value = scanner.next();
        } catch (IOException | NoSuchElementException e) {
            e.printStackTrace();
        } finally {
            if (scanner != null) {
                scanner.close();
            }
        }
        debug("URL Value: " + value);
        return value;
    }

    /**
     * Keeps entries containing the last argument, ignoring case. For example, "st" matches "Steve"
     * and "Best". args must not be empty. With withOnlinePlayers, list must be non-null and is
     * changed in place.
     */
    public List<String> returnContextList(List<String> list, String[] args, boolean withOnlinePlayers) {
        int index = args.length - 1;
        List<String> matchingNames = new ArrayList<>();

        List<String> onlinePlayers = withOnlinePlayers ? getOnlinePlayerNames() : null;
        if (onlinePlayers != null) {
            list.addAll(onlinePlayers);
        }

        if (list != null) {
            for (String s : list) {
                if (s.toLowerCase().contains(args[index].toLowerCase())) {
                    matchingNames.add(s);
                }
            }
        }

        return matchingNames;
    }
}
