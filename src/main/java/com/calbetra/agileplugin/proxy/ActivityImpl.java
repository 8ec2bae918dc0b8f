/*
 * Static helpers that run an Activity callback on a given target by reflection, so code outside
 * the activity can reach protected methods such as onCreate or onPause. All but setThemeResource
 * look the method up on android.app.Activity with exact parameter types, make it accessible and
 * invoke it on the target; Method.invoke dispatches virtually, so an override in the target's
 * class is what runs. Every failure is caught, including exceptions thrown inside the callback and
 * wrapped in InvocationTargetException. onCreate, onStart, onRestart, onResume, onPause, onStop,
 * onDestroy and setThemeResource log under tag APlugin, the rest print the stack trace, and
 * helpers with a result return false or null.
 */
package com.calbetra.agileplugin.proxy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.KeyEvent;

import java.lang.reflect.Method;

public class ActivityImpl {
    public static boolean dispatchKeyEvent(Activity target, KeyEvent event) {
        try {
            Class[] parameterTypes = new Class[1];
            parameterTypes[0] = KeyEvent.class;
            // Looked up on Activity itself rather than the target's class, so the lookup succeeds
            // whatever subclass the target is; a null target makes invoke throw
            // NullPointerException, which the catch turns into false.
            Method method = Activity.class.getDeclaredMethod("dispatchKeyEvent", parameterTypes);
            method.setAccessible(true);
            // The Boolean result is unboxed; the false returned after a failure reports the key
            // event as not consumed.
            return (boolean) method.invoke(target, event);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static void onActivityResult(Activity target, int requestCode, int resultCode, Intent data) {
        try {
            Class[] parameterTypes = new Class[3];
            // Primitive int.class, not Integer.class, is needed or the lookup fails with
            // NoSuchMethodException; the int arguments are autoboxed for invoke and unboxed again
            // by reflection.
            parameterTypes[0] = int.class;
            parameterTypes[1] = int.class;
            parameterTypes[2] = Intent.class;
            Method method = Activity.class.getDeclaredMethod("onActivityResult", parameterTypes);
            method.setAccessible(true);
            // data is typed Intent, not Object[], so even a null result intent is wrapped by
            // varargs as one null argument rather than taken as the whole argument array.
            method.invoke(target, requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onApplyThemeResource(Activity target, android.content.res.Resources.Theme theme, int resid, boolean first) {
        try {
            Class[] parameterTypes = new Class[3];
            parameterTypes[0] = android.content.res.Resources.Theme.class;
            parameterTypes[1] = int.class;
            parameterTypes[2] = boolean.class;
            Method method = Activity.class.getDeclaredMethod("onApplyThemeResource", parameterTypes);
            method.setAccessible(true);
            method.invoke(target, theme, resid, first);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onChildTitleChanged(Activity target, Activity childActivity, CharSequence title) {
        try {
            Class[] parameterTypes = new Class[2];
            // Activity.class as the parameter type lets any Activity subclass be passed as the
            // child.
            parameterTypes[0] = Activity.class;
            parameterTypes[1] = CharSequence.class;
            Method method = Activity.class.getDeclaredMethod("onChildTitleChanged", parameterTypes);
            method.setAccessible(true);
            method.invoke(target, childActivity, title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onCreate(Activity target, Bundle savedInstanceState) {
        try {
            Class[] parameterTypes = new Class[1];
            parameterTypes[0] = Bundle.class;
            Method method = Activity.class.getDeclaredMethod("onCreate", parameterTypes);
            method.setAccessible(true);
            // savedInstanceState is null on a first creation; it still reaches onCreate as a
            // single null argument because its static type is Bundle.
            method.invoke(target, savedInstanceState);
        } catch (Exception e) {
            // Failure is logged with its cause, but nothing is rethrown, so the caller cannot tell
            // that the callback did not run.
            Log.e("APlugin", "activity onCreate fail: ", e);
        }
    }

    public static Dialog onCreateDialog(Activity target, int id) {
        try {
            Class[] parameterTypes = new Class[1];
            parameterTypes[0] = int.class;
            Method method = Activity.class.getDeclaredMethod("onCreateDialog", parameterTypes);
            method.setAccessible(true);
            // The returned Object is cast to Dialog; a null dialog from the callback and any
            // failure both come back as null.
            return (Dialog) method.invoke(target, id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void onDestroy(Activity target) {
        try {
            // An empty type array selects the no-argument overload, the same as passing no types
            // at all.
            Class[] parameterTypes = new Class[0];
            Method method = Activity.class.getDeclaredMethod("onDestroy", parameterTypes);
            method.setAccessible(true);
            method.invoke(target);
        } catch (Exception e) {
            Log.e("APlugin", "activity onDestroy fail: ", e);
        }
    }

    public static void onNewIntent(Activity target, Intent intent) {
        try {
            Class[] parameterTypes = new Class[1];
            parameterTypes[0] = Intent.class;
            Method method = Activity.class.getDeclaredMethod("onNewIntent", parameterTypes);
            method.setAccessible(true);
            method.invoke(target, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onPause(Activity target) {
        try {
            Class[] parameterTypes = new Class[0];
            // Each call repeats the lookup and setAccessible; nothing is cached between calls.
            Method method = Activity.class.getDeclaredMethod("onPause", parameterTypes);
            method.setAccessible(true);
            method.invoke(target);
        } catch (Exception e) {
            Log.e("APlugin", "activity onPause fail: ", e);
        }
    }

    public static void onPostCreate(Activity target, Bundle savedInstanceState) {
        try {
            Class[] parameterTypes = new Class[1];
            parameterTypes[0] = Bundle.class;
            Method method = Activity.class.getDeclaredMethod("onPostCreate", parameterTypes);
            method.setAccessible(true);
            // Matches only the one-Bundle overload; the form that also takes a PersistableBundle
            // has its own helper further down.
            method.invoke(target, savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onPostResume(Activity target) {
        try {
            Class[] parameterTypes = new Class[0];
            Method method = Activity.class.getDeclaredMethod("onPostResume", parameterTypes);
            method.setAccessible(true);
            method.invoke(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onPrepareDialog(Activity target, int id, Dialog dialog) {
        try {
            Class[] parameterTypes = new Class[2];
            parameterTypes[0] = int.class;
            parameterTypes[1] = Dialog.class;
            Method method = Activity.class.getDeclaredMethod("onPrepareDialog", parameterTypes);
            method.setAccessible(true);
            method.invoke(target, id, dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onRestart(Activity target) {
        try {
            Class[] parameterTypes = new Class[0];
            Method method = Activity.class.getDeclaredMethod("onRestart", parameterTypes);
            method.setAccessible(true);
            method.invoke(target);
        } catch (Exception e) {
            Log.e("APlugin", "activity onRestart fail: ", e);
        }
    }

    public static void onRestoreInstanceState(Activity target, Bundle savedInstanceState) {
        try {
            Class[] parameterTypes = new Class[1];
            parameterTypes[0] = Bundle.class;
            Method method = Activity.class.getDeclaredMethod("onRestoreInstanceState", parameterTypes);
            method.setAccessible(true);
            method.invoke(target, savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onResume(Activity target) {
        try {
            Class[] parameterTypes = new Class[0];
            Method method = Activity.class.getDeclaredMethod("onResume", parameterTypes);
            method.setAccessible(true);
            method.invoke(target);
        } catch (Exception e) {
            Log.e("APlugin", "activity onResume fail: ", e);
        }
    }

    public static void onSaveInstanceState(Activity target, Bundle outState) {
        try {
            Class[] parameterTypes = new Class[1];
            parameterTypes[0] = Bundle.class;
            Method method = Activity.class.getDeclaredMethod("onSaveInstanceState", parameterTypes);
            method.setAccessible(true);
            // outState is passed on as the same object, so whatever the callback writes into it is
            // visible to the caller afterwards.
            method.invoke(target, outState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onStart(Activity target) {
        try {
            Class[] parameterTypes = new Class[0];
            // An exception from the target's onStart arrives wrapped in InvocationTargetException
            // and is logged with that wrapper as the cause.
            Method method = Activity.class.getDeclaredMethod("onStart", parameterTypes);
            method.setAccessible(true);
            method.invoke(target);
        } catch (Exception e) {
            Log.e("APlugin", "activity onStart fail: ", e);
        }
    }


    public static void onStateNotSaved(Activity target) {
        try {
            Class[] parameterTypes = new Class[0];
            Method method = Activity.class.getDeclaredMethod("onStateNotSaved", parameterTypes);
            method.setAccessible(true);
            method.invoke(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onStop(Activity target) {
        try {
            Class[] parameterTypes = new Class[0];
            Method method = Activity.class.getDeclaredMethod("onStop", parameterTypes);
            method.setAccessible(true);
            method.invoke(target);
        } catch (Exception e) {
            Log.e("APlugin", "activity onStop fail: ", e);
        }
    }

    public static void onTitleChanged(Activity target, CharSequence title, int color) {
        try {
            Class[] parameterTypes = new Class[2];
            parameterTypes[0] = CharSequence.class;
            parameterTypes[1] = int.class;
            Method method = Activity.class.getDeclaredMethod("onTitleChanged", parameterTypes);
            method.setAccessible(true);
            // color is boxed for invoke; the int.class entry in the lookup is what lets reflection
            // unbox it to match the signature.
            method.invoke(target, title, color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onUserLeaveHint(Activity target) {
        try {
            Class[] parameterTypes = new Class[0];
            Method method = Activity.class.getDeclaredMethod("onUserLeaveHint", parameterTypes);
            method.setAccessible(true);
            method.invoke(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setThemeResource(Activity activity, int resid) {
        try {
            // Unlike the other helpers, this searches the target's runtime class with getMethod,
            // which sees only public methods, declared or inherited; if none named
            // setThemeResource takes an int, NoSuchMethodException is logged and the theme is left
            // unchanged.
            Method method = activity.getClass().getMethod("setThemeResource", int.class);
            method.setAccessible(true);
            method.invoke(activity, resid);
        } catch (Exception e) {
            Log.e("APlugin", "activity setThemeResource fail: ", e);
        }
    }

    public static Dialog onCreateDialog(Activity target, int id, Bundle args) {
        try {
            Class[] parameterTypes = new Class[2];
            parameterTypes[0] = int.class;
            parameterTypes[1] = Bundle.class;
            // The int and Bundle types pick the two-argument onCreateDialog, separate from the
            // one-int helper above; both return null on failure.
            Method method = Activity.class.getDeclaredMethod("onCreateDialog", parameterTypes);
            method.setAccessible(true);
            return (Dialog) method.invoke(target, id, args);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void onPostCreate(Activity target, Bundle savedInstanceState, PersistableBundle persistentState) {
        try {
            Class[] parameterTypes = new Class[2];
            parameterTypes[0] = Bundle.class;
            parameterTypes[1] = PersistableBundle.class;
            // On platform levels where Activity does not declare this PersistableBundle overload,
            // getDeclaredMethod throws NoSuchMethodException and the call is skipped after the
            // trace is printed.
            Method method = Activity.class.getDeclaredMethod("onPostCreate", parameterTypes);
            method.setAccessible(true);
            method.invoke(target, savedInstanceState, persistentState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onRestoreInstanceState(Activity target, Bundle savedInstanceState, PersistableBundle persistentState) {
        try {
            Class[] parameterTypes = new Class[2];
            parameterTypes[0] = Bundle.class;
            parameterTypes[1] = PersistableBundle.class;
            // Same pattern as the one-Bundle restore helper; a null persistentState still passes
            // as a single argument.
            Method method = Activity.class.getDeclaredMethod("onRestoreInstanceState", parameterTypes);
            method.setAccessible(true);
            method.invoke(target, savedInstanceState, persistentState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
