/*
 * Delivers a user's pending drops while they are online. Each open drop's command runs on the
 * console, and the drop is then marked transferred and saved. If the user is offline or has no
 * open drops, the no-drops message appears only when showMessage is set.
 */
package com.obretix.streamingmodule.general.async;

import com.obretix.streamingmodule.general.file.database.DropHistory;
import com.obretix.streamingmodule.general.file.database.ModuleUser;
import com.obretix.streamingmodule.general.function.ServiceHandler;

import java.util.List;

public class SendOfflineDrops_Async implements Runnable{

    private ServiceHandler service;
    private ModuleUser user;
    private boolean showMessage;

    public SendOfflineDrops_Async(final ServiceHandler service, final ModuleUser user, final boolean showMessage) {
        this.service = service;
        this.user = user;
        this.showMessage = showMessage;
    }

    @Override
    public void run() {
        checkAndSendDrops();
    }

    private void checkAndSendDrops() {
        final List<DropHistory> drops = service.getFunctions().getOpenDropsForUser(user);
        // The count is taken before any drop is processed. For example, three open drops put "3"
        // in place of %opendrops%.
        if (service.getDropService().isPlayerOnline(user) && drops.isEmpty() == false) {
            user.sendMessage(service.getMessages().getOpenDrops().replace("%opendrops%", Integer.toString(drops.size())));

            for (DropHistory history : drops) {
                service.getCommandService().console(history.getCommand());
                // Each history is flagged and saved right after its own command. An exception part
                // way through leaves earlier entries saved and later ones untouched.
                history.setTransferred(true);
                service.saveDropHistory(history);
            }
        } else {
            if (showMessage) {
                user.sendMessage(service.getMessages().getNoOfflineDrops());
            }
        }
    }
}
