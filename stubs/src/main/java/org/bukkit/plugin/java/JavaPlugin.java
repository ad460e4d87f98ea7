/* Stand-in for the Bukkit API (no registry serves it here): only what the plug-in calls. */
package org.bukkit.plugin.java;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

import standin.StandInServer;

/** Takes its name and commands from the plugin.yml that the stand-in server is loading. */
public abstract class JavaPlugin implements Plugin {
	private final String name = (String) StandInServer.get().description.get("name");
	private final File dataFolder = new File(StandInServer.get().pluginsFolder, name);
	private final Map<String, PluginCommand> commands = new HashMap<>();

	public JavaPlugin() {
		for (Object command : ((Map<?, ?>) StandInServer.get().description.get("commands")).keySet()) {
			commands.put((String) command, new PluginCommand());
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public String getName() {
		return name;
	}

	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}

	public Server getServer() {
		return StandInServer.get();
	}
}
