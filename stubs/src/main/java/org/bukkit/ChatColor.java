// Stand-in: the server API is not served here.
package org.bukkit;

public enum ChatColor {
    GOLD('6'), YELLOW('e'), GREEN('a'), RED('c'), WHITE('f');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }

    public static String translateAlternateColorCodes(char alt, String text) {
        // Unlike Bukkit, code letters are not lowercased here.
        return text.replaceAll("\\Q" + alt + "\\E(?=[0-9a-fk-orA-FK-OR])", "\u00a7");
    }
}
