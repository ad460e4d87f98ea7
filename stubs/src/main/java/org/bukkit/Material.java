/* Stand-in for the Bukkit API (no registry serves it here): only what the plug-in calls. */
package org.bukkit;

public enum Material {
	ARROW, BOOK, SIGN_POST, WALL_SIGN
}
