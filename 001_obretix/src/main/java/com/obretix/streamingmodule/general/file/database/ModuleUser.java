/*
 * Persists a linked player account in the ModuleUser table and expands message placeholders for
 * it. The ServiceHandler reference is not stored, so a row loaded through ORMLite's no-arg
 * constructor has no service until setService is called. parsePlaceholder uses the service on
 * every call, so it needs that set first. platformName starts as the player name and keys both the
 * watch-time lookup and the streamer lookup.
 */
package com.obretix.streamingmodule.general.file.database;

import com.obretix.streamingmodule.external.j256.ormlite.field.DataType;
import com.obretix.streamingmodule.external.j256.ormlite.field.DatabaseField;
import com.obretix.streamingmodule.external.j256.ormlite.table.DatabaseTable;
import com.obretix.streamingmodule.external.morelib.core.player.CorePlayer;
import com.obretix.streamingmodule.general.base.DefaultValues;
import com.obretix.streamingmodule.general.file.streamer.Streamer;
import com.obretix.streamingmodule.general.file.streamer.streamercontainer.StreamerContainer;
import com.obretix.streamingmodule.general.function.ServiceHandler;

import java.util.UUID;

@DatabaseTable(tableName = "ModuleUser")
public class ModuleUser extends CorePlayer {

    @DatabaseField(persisted = false)
    private transient ServiceHandler service;

    @DatabaseField(dataType = DataType.STRING)
    private String platformName;

    @DatabaseField(dataType = DataType.BOOLEAN)
    private boolean verified;

    @DatabaseField(dataType = DataType.BOOLEAN)
    private boolean dropsAllowed = true;

    /**
     * Field defaults apply only to newly built objects; ORMLite overwrites them with the column
     * values when it loads a row.
     */
    @DatabaseField(dataType = DataType.BOOLEAN)
    private boolean changed = false;

    public ModuleUser() {
    }

    public ModuleUser(ServiceHandler service, UUID uuid, String name, Object sender) {
        super(service, uuid, name, sender);
        this.service = service;
        this.platformName = name;
        this.verified = false;
    }

    @Override
    public ServiceHandler getService() {
        return service;
    }

    public void setService(ServiceHandler service) {
        this.service = service;
        // Also copies the handler's software value into the inherited field, so the two stay in
        // step after a load.
        this.software = service.getSoftware();
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    @Override
    public String onPlaceholder(String message) {
        return parsePlaceholder(message);
    }

    public String parsePlaceholder(String message) {
        // Player tokens are filled only when a UUID is set; otherwise they stay in the text.
        // Example: the name Steve and a combined watch time of 42 turn "%player%:
        // %watchtimecombined%" into "Steve: 42".
        if (uuid != null) {
            message = message.replace(DefaultValues.PH_PLAYER, name)
                    .replace(DefaultValues.PH_TWITCHUSER, platformName)
                    .replace(DefaultValues.PH_DROPSAMOUNT, Integer.toString(service.getFunctions().getDropsAmount(this)))
                    .replace(DefaultValues.PH_WATCHTIMECOMBINED, Integer.toString(service.getFunctions().getUserWatchTime(platformName)));
        }
        // Looks up a streamer named after platformName; the streamer and module-key tokens are
        // filled only if one exists and has metadata.
        Streamer streamer = service.getStreamerByName(platformName);
        if (streamer != null) {
            message = message.replace(DefaultValues.PH_STREAMER, streamer.getName());
            StreamerContainer container = service.getStreamerMetaData(streamer);
            if (container != null) {
                String moduleStatus = container.isTwitchMessage() ? service.getMessages().getEnabled() : service.getMessages().getDisabled();
                message = message.replace(DefaultValues.PH_MODULEKEY, container.getModuleKey()).replace(DefaultValues.PH_MODULEKEYSTATUS, moduleStatus);
            }
        }
        // Runs last, so the proxy gets text in which this class's tokens are already replaced.
        message = service.getPlaceholderProxy().parseProxyPAPI(this, message);
        return message;
    }

    public boolean isDropsAllowed() {
        return dropsAllowed;
    }

    public void setDropsAllowed(boolean dropsAllowed) {
        this.dropsAllowed = dropsAllowed;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }
}
