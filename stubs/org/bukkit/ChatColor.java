// Stand-in for the Minecraft 1.9.4 server with Bukkit: only what the plugin calls.
package org.bukkit;

public final class ChatColor {
	/** The given char before a colour or format code becomes '\u00a7' and the code lower case. */
	public static String translateAlternateColorCodes(char alt, String text) {
		char[] c = text.toCharArray();
		for (int i = 0; i + 1 < c.length; i++) {
			if (c[i] == alt && "0123456789abcdefklmnor".indexOf(Character.toLowerCase(c[i + 1])) >= 0) {
				c[i] = '\u00a7';
				c[i + 1] = Character.toLowerCase(c[i + 1]);
			}
		}
		return new String(c);
	}
}
