/* Stand-in for the Bukkit API (no registry serves it here): only what the plug-in calls. */
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

public interface Server {
	PluginManager getPluginManager();

	ServicesManager getServicesManager();

	boolean dispatchCommand(CommandSender sender, String commandLine);
}
