/* Stand-in for the Vault API (no registry serves it here): only what the plug-in calls. */
package net.milkbowl.vault.economy;

public class EconomyResponse {
}
