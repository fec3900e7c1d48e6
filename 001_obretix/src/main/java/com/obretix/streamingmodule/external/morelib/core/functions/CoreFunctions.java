package com.obretix.streamingmodule.external.morelib.core.functions;

import com.obretix.streamingmodule.external.morelib.core.command.CommandService;
import com.obretix.streamingmodule.external.morelib.core.discord.WebhookMessage;
import com.obretix.streamingmodule.external.morelib.core.file.JacksonHandler;
import com.obretix.streamingmodule.external.morelib.core.player.CorePlayer;
import com.obretix.streamingmodule.external.morelib.server.bungee.BungeeFunctions;
import com.obretix.streamingmodule.external.morelib.server.spigot.SpigotFunctions;
import com.obretix.streamingmodule.external.morelib.server.velocity.VelocityFunctions;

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
        textHandler.setPassword(pluginName);
    }

    public Object getServer() {
        return server;
    }

    public void setServer(Object server) {
        this.server = server;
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

    public void debug(String message) {
        if (debugEnabled) {
            logger.info(MessageFormat.format(format, prefix + "-debug", message));
        }
    }

    public void warning(String message) {
        logger.warning(MessageFormat.format(format, prefix, message));
    }

    public void error(String message) {
        logger.warning(MessageFormat.format(format, prefix + "-error", message));
    }

    public String getDefaultPath() {
        return System.getProperty("user.dir") + "/plugins/" + pluginName + "/";
    }

    public void createReportFile(CorePlayer sender) {
        String zipFile = createReportFile();
        if (zipFile == null) {
            sender.sendMessage("Your report file could not be created, please check the console");
            return;
        }
        webhookMessage.sendMessageWithFileAsync(zipFile, sender.getName());
        sender.sendMessage("Your report file was send to the support team <3 \nPlease join the Discord support server to get support: https://discord.gg/INVITE_CODE");
    }

    public String createReportFile() {
        String zipFile = "";
        try {
            zipFile = getDefaultPath() + "report.zip";
            List<String> sourceFiles = getPathList(getDefaultPath());
            sourceFiles.add(System.getProperty("user.dir") + "/logs/latest.log");
            File zip = new File(zipFile);
            if (zip.exists()) {
                zip.delete();
            }
            byte[] buffer = new byte[1024];
            Path folder = Paths.get(getDefaultPath()).toAbsolutePath();
            try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile))) {
                for (int i = 0; i < sourceFiles.size(); i++) {
                    File srcFile = new File(sourceFiles.get(i));
                    if (srcFile.exists() && !sourceFiles.get(i).equalsIgnoreCase(zipFile) && !srcFile.getName().equalsIgnoreCase(".DS_STORE")) {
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
            }
        } catch (IOException e) {
            warning("Error creating zip file: " + e);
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

    private List<String> getPathList(String mainPath) {
        File directory = new File(mainPath);
        File[] fileList = directory.listFiles();
        List<String> pathList = new ArrayList<>();
        for (File file : fileList) {
            if (file.isFile()) pathList.add(file.getPath());
            if (file.isDirectory() && !file.getPath().endsWith("lib")) {
                pathList.addAll(getPathList(file.getAbsolutePath()));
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
        return fileHandler;
    }

    public StrongTextEncryptor getTextHandler() {
        return textHandler;
    }

    public List<UUID> getOnlinePlayerUUID() {
        switch (software) {
            case SPIGOT:
                return SpigotFunctions.getAllOnlinePlayersUUID();
            case BUNGEECORD:
                return BungeeFunctions.getOnlinePlayerUUIDs();
            case VELOCITY:
                return VelocityFunctions.getOnlinePlayerUUIDs(server);
            default:
                return null;
        }
    }

    public List<String> getOnlinePlayerNames() {
        switch (software) {
            case SPIGOT:
                return SpigotFunctions.getAllOnlinePlayersName();
            case BUNGEECORD:
                return BungeeFunctions.getOnlinePlayerNames();
            case VELOCITY:
                return VelocityFunctions.getOnlinePlayerNames(server);
            default:
                return null;
        }
    }

    public String getValueFromUrl(String url) {
        String value = "";
        Scanner scanner = null;
        try {
            scanner = new Scanner(new URL(url).openStream(), "UTF-8");
            value = scanner.next();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (scanner != null) scanner.close();
        }
        debug("URL Value: " + value);
        return value;
    }

    public List<String> returnContextList(List<String> list, String[] args, boolean withOnlinePlayers) {
        int index = args.length - 1;
        List<String> matchingNames = new ArrayList<>();
        if (withOnlinePlayers && list != null) list.addAll(getOnlinePlayerNames());
        if (list != null) {
            for (String s : list) {
                if (s.toLowerCase().contains(args[index].toLowerCase())) matchingNames.add(s);
            }
        }
        return matchingNames;
    }

    public String parsePAPI(String message, String playerName) {
        switch (software) {
            case SPIGOT:
                return SpigotFunctions.parsePAPIValues(message, playerName);
            default:
                return message;
        }
    }
}
