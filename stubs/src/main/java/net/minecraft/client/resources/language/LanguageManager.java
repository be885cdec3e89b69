// Stand-in for Minecraft's LanguageManager: the selected language code, en_us until the host sets another.
package net.minecraft.client.resources.language;

public class LanguageManager {
    private String selected = "en_us";

    public String getSelected() {
        return selected;
    }

    /** Host side: the language the player picked. */
    public void setSelected(String code) {
        this.selected = code;
    }
}
