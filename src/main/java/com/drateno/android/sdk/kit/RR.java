/*
 * Looks up resource ids by name at run time through Resources.getIdentifier, so code can reach the
 * host app's resources without compiled ids; a name not found gives 0.
 */
package com.drateno.android.sdk.kit;

import android.content.Context;

/**
 * Resource ids by name, in the context's package.
 */
public class RR {

    public static int id(Context context, String name) {
        return identifier(context, name, "id");
    }

    public static int drawable(Context context, String name) {
        return identifier(context, name, "drawable");
    }

    public static int layout(Context context, String name) {
        return identifier(context, name, "layout");
    }

    private static int identifier(Context context, String name, String type) {
        // The package comes from the context, so the lookup runs in the app that owns that
        // context.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
