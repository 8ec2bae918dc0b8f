/*
 * Where an update comes from; the public field holds a lowercase label.
 */
package app.plugin.update.patch;

public enum PatchSource {
    LOCAL("local"),
    REMOTE("remote");

    public String name;

    PatchSource(String name) {
        this.name = name;
    }
}
