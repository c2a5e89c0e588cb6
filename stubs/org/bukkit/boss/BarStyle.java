// Stand-in for the Minecraft 1.9.4 server with Bukkit: only what the plugin calls.
package org.bukkit.boss;

public enum BarStyle { SOLID }
