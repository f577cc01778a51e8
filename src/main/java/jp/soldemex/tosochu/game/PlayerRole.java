/*
 * Lists the three roles a player can hold, each with a lowercase text name, and maps that text
 * back to a role.
 */
package jp.soldemex.tosochu.game;

public enum PlayerRole {
    NONE("none"),
    HUNTER("hunter"),
    RUNNER("runner");

    private final String serializedName;

    PlayerRole(String serializedName) {
        this.serializedName = serializedName;
    }

    public String getSerializedName() {
        return serializedName;
    }

    /**
     * Matching ignores case, so "Hunter" gives HUNTER. Unrecognized or null input falls back to
     * NONE instead of throwing.
     */
    public static PlayerRole fromSerialized(String value) {
        for (PlayerRole role : values()) {
            if (role.serializedName.equalsIgnoreCase(value)) {
                return role;
            }
        }
        return NONE;
    }
}
