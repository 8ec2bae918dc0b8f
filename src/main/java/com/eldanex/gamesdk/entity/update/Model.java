/*
 * Holds one model string; the no-argument constructor lets it be built empty and the value set
 * later.
 */
package com.eldanex.gamesdk.entity.update;

import android.text.TextUtils;

/**
 * One entry of a version's model filter list (JSON [{"model":"..."}]); equal when the value is.
 */
public class Model {
    public String model;

    public Model() {
    }

    public Model(String model) {
        this.model = model;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    @Override
    public boolean equals(Object o) {
        // A null model equals only another null model.
        return o instanceof Model && TextUtils.equals(model, ((Model) o).model);
    }

    @Override
    public int hashCode() {
        // Hash 0 for null keeps it in step with equals.
        return model == null ? 0 : model.hashCode();
    }
}
