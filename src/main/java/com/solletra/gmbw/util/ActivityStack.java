/*
 * Keeps activities in three static stacks so they can be finished later by group, by class or one
 * at a time. Only the primary stack supports peek, pop, single removal and app exit; the secondary
 * and tertiary stacks are only pushed and finished as a whole. Entries stay referenced until
 * removed or their group is cleared, since an activity finishing on its own is never taken off a
 * stack here.
 */
package com.solletra.gmbw.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

public class ActivityStack {

    private static Stack<Activity> primaryStack = new Stack<>();

    private static Stack<Activity> secondaryStack = new Stack<>();

    private static Stack<Activity> tertiaryStack = new Stack<>();

    public static void pushPrimary(Activity activity) {
        primaryStack.push(activity);
    }

    public static void pushSecondary(Activity activity) {
        secondaryStack.push(activity);
    }

    public static void pushTertiary(Activity activity) {
        tertiaryStack.push(activity);
    }

    /**
     * lastElement throws NoSuchElementException when the primary stack is empty; the activity
     * returned stays on the stack.
     */
    public static Activity peekPrimary() {
        return primaryStack.lastElement();
    }

    /**
     * pop throws EmptyStackException on an empty primary stack.
     */
    public static void finishTop() {
        Activity lastActivity = primaryStack.pop();
        lastActivity.finish();
    }

    /**
     * The activity is taken off the primary stack even if it is already finishing, and finish is
     * not called a second time.
     */
    public static void finishActivity(Activity activity) {
        if (null != activity) {
            primaryStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static void finishByClass(Class<?> cls) {
        // iterate over a copy, finishActivity removes from the stack
        for (Activity activity : new ArrayList<>(primaryStack)) {
            if (activity.getClass().equals(cls))
                finishActivity(activity);
        }
    }

    public static void finishAllPrimary() {
        for (Activity activity : primaryStack) {
            if (null != activity)
                activity.finish();
        }
        primaryStack.clear();
    }

    public static void finishAllSecondary(){
        for(Activity activity:secondaryStack){
            if(null!=activity)
                activity.finish();
        }
        secondaryStack.clear();
    }

    public static void finishAllTertiary(){
        for(Activity activity:tertiaryStack){
            if(null!=activity)
                activity.finish();
        }
        tertiaryStack.clear();
    }

    /**
     * Only the primary stack is finished. killBackgroundProcesses needs the
     * KILL_BACKGROUND_PROCESSES permission; a SecurityException from it is caught and printed, and
     * System.exit is then skipped.
     */
    public static void exitApp(Context context) {
        try {
            finishAllPrimary();
            ActivityManager activityMgr = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            activityMgr.killBackgroundProcesses(context.getPackageName());
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
