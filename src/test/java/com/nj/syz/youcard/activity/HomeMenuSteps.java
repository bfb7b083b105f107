package com.nj.syz.youcard.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nj.syz.youcard.Host;
import com.nj.syz.youcard.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import stubserver.StubServer;

/** Steps the tests of the home menu's tools share: open a menu entry, follow a screen, find a view, read the server's rows. */
final class HomeMenuSteps {

    private HomeMenuSteps() {
    }

    /** Logs in as the demo agent and taps the home menu entry with the given title. */
    static Activity openFromHomeMenu(Host host, String title) {
        MainActivity main = host.loginAsDemo();
        RecyclerView grid = main.findViewById(R.id.home_gird_rv);
        // Only cells the grid has laid out are its children. An entry scrolled out of view is not
        // found, and the step fails.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            // getText() returns a CharSequence that may be styled, so contentEquals is used rather
            // than equals.
            if (title.contentEquals(((TextView) cell.findViewById(R.id.home_grid_tv)).getText())) {
                cell.performClick();
                return next(host);
            }
        }
        throw new AssertionError("no menu entry " + title);
    }

    /** Opens the screen the app started last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Host host) {
        // The cast is unchecked. A wrong T shows up as a ClassCastException where the caller
        // assigns the result.
        return (T) host.follow();
    }

    /** Taps the view and opens the screen that the tap started. */
    static <T extends Activity> T tapAndFollow(Host host, View view) {
        // Cleared first so that the screen followed is the one this tap started.
        Host.drainStarted();
        view.performClick();
        return next(host);
    }

    /** The first view of the class under the root, or null. */
    static <V extends View> V find(View root, Class<V> type) {
        // Depth-first, with the root itself checked first and children in index order.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The rows of a table of the stand-in server's data, as it holds them now. */
    @SuppressWarnings("unchecked")
    static List<JsonObject> serverRows(Host host, String table) {
        try {
            // The private field "db" and the method "all" are reached by name. Renaming either in
            // StubServer fails here at run time, not at compile time.
            Field db = StubServer.class.getDeclaredField("db");
            db.setAccessible(true);
            Object store = db.get(host.server);
            Method all = store.getClass().getDeclaredMethod("all", String.class);
            all.setAccessible(true);
            return (List<JsonObject>) all.invoke(store, table);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
