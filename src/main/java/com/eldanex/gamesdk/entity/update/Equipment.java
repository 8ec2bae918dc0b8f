/*
 * Holds one equipment string. Equality and hashing rest on it alone, so these entries work in sets
 * and lookups.
 */
package com.eldanex.gamesdk.entity.update;

import android.text.TextUtils;

/**
 * One entry of a version's equipment filter list (JSON [{"equipment":"..."}]); equal when the value is.
 */
public class Equipment {
    public String equipment;

    public Equipment() {
    }

    public Equipment(String equipment) {
        this.equipment = equipment;
    }

    public String getEquipment() {
        return equipment;
    }

    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }

    @Override
    public boolean equals(Object o) {
        // Two entries with null values count as equal, because TextUtils.equals treats nulls that
        // way.
        return o instanceof Equipment && TextUtils.equals(equipment, ((Equipment) o).equipment);
    }

    @Override
    public int hashCode() {
        // Matches equals: null gives 0, otherwise the string's own hash.
        return equipment == null ? 0 : equipment.hashCode();
    }
}
