/*
 * Runs console commands for the configured platform. console passes the command and the stored
 * server object to SpigotCommand on SPIGOT and does nothing for every other ServerSoftware value.
 */
package com.obretix.streamingmodule.shade.morelib.core.command;

import com.obretix.streamingmodule.shade.morelib.core.ServerSoftware;
import com.obretix.streamingmodule.shade.morelib.server.spigot.SpigotCommand;

public class CommandService {

	private ServerSoftware software;
	private Object server;

	public CommandService(ServerSoftware software, Object server) {
		this.software = software;
		this.server = server;
	}

	public void console(String command) {
		switch (this.software) {
		case SPIGOT:
			SpigotCommand.execute(command, server);
			break;
		default:
			break;
		}
	}
}
