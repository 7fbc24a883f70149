// Stand-in for the server's Bukkit API.
package org.bukkit.plugin.java;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;

/**
 * Can be built with new here, while Bukkit's JavaPlugin throws unless loaded by its plugin class
 * loader.
 */
public abstract class JavaPlugin {
	public Server getServer(){ return Bukkit.getServer(); }
	public Logger getLogger(){ return Logger.getLogger(getClass().getName()); }
	public void onEnable(){}
	public void onDisable(){}
}
