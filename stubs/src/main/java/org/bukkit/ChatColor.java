/* Stand-in for the Bukkit API (no registry serves it here): only what the plug-in calls. */
package org.bukkit;

public enum ChatColor {
	;

	/** Drops every § followed by a colour or format character. */
	public static String stripColor(String input) {
		return input.replaceAll("(?i)§[0-9A-FK-OR]", "");
	}
}
