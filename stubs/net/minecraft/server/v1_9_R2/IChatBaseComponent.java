// Stand-in for the Minecraft 1.9.4 server with Bukkit: only what the plugin calls.
package net.minecraft.server.v1_9_R2;

import com.google.gson.JsonParser;

public class IChatBaseComponent {
	final String text;

	IChatBaseComponent(String text) {
		this.text = text;
	}

	public static class ChatSerializer {
		/** Reads the component's "text" from its JSON. */
		public static IChatBaseComponent a(String json) {
			return new IChatBaseComponent(JsonParser.parseString(json).getAsJsonObject().get("text").getAsString());
		}
	}
}
