// Stand-in for the server's Bukkit API.
package org.bukkit;

public enum ChatColor {
	DARK_AQUA('3');
	
	private final char code;
	
	ChatColor(char code){ this.code = code; }
	public String toString(){ return "\u00a7" + code; }
}
