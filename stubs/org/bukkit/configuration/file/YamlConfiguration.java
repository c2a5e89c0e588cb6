// Stand-in for the Minecraft 1.9.4 server with Bukkit: only what the plugin calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	YamlConfiguration(Map<?, ?> values) {
		super(values);
	}

	/** A file that can't be read gives an empty configuration, and the error is logged. */
	public static YamlConfiguration loadConfiguration(File file) {
		try (InputStream in = new FileInputStream(file)) {
			Object values = new Yaml().load(in);
			return new YamlConfiguration(values instanceof Map ? (Map<?, ?>) values : new HashMap<>());
		} catch (IOException | RuntimeException e) {
			Bukkit.getLogger().log(Level.SEVERE, "Cannot load " + file, e);
			return new YamlConfiguration(new HashMap<>());
		}
	}
}
