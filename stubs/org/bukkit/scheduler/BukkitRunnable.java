// Stand-in for the Minecraft 1.9.4 server with Bukkit: only what the plugin calls.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
	long due;
	long period = -1;
	boolean cancelled;

	/** Runs after delay ticks, then every period ticks until cancelled. */
	public void runTaskTimer(Plugin plugin, long delay, long period) {
		this.period = period;
		Bukkit.getScheduler().add(this, delay);
	}

	public void cancel() {
		cancelled = true;
	}
}
