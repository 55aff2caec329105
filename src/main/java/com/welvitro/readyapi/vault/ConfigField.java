package com.welvitro.readyapi.vault;

/**
 * A setting of an authentication method: an editable field of the settings, or an environment
 * variable it reads ({@code editable} false marks a mandatory variable).
 *
 * @param hint placeholder text, or null
 */
public record ConfigField(String key, String label, String hint, String envVar, boolean editable) {

    public boolean isEditable() {
        return editable;
    }
}
