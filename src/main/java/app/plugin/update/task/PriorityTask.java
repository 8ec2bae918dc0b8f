/*
 * Named Runnable that orders higher priorities first and takes its identity from its name and
 * concrete class.
 */
package app.plugin.update.task;

import android.os.Build;
import android.text.TextUtils;

import java.util.Objects;

public abstract class PriorityTask implements Runnable, Comparable {

    public String name;
    public int priority = 0;

    public PriorityTask(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }
    public PriorityTask(String name) {
        this.name = name;
        this.priority = 0;
    }

    @Override
    public int compareTo(Object o) {
        if (o instanceof PriorityTask) {
            PriorityTask target = (PriorityTask) o;
            // Returns the target's priority minus its own, so higher priorities sort earlier: this
            // at 1 against a target at 5 gives 4, which places this after the target. Any
            // non-PriorityTask compares as equal.
            return target.priority - priority;
        }
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Priority is ignored here: two tasks of the same class and name are equal, which agrees
        // with hashCode using only the name.
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        PriorityTask that = (PriorityTask) obj;
        return TextUtils.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return Objects.hash(name);
        } else {
            return name.hashCode();
        }
    }

    public String getName() {
        return name == null ? "" : name;
    }

}
