/*
 * Resolves Android resource ids by name, type and package, and treats a missing resource as fatal.
 */
package com.tencent.agsdk.libware.tools;

import android.content.res.Resources;

public class ResourceUtils {

    public static int getResourceId(Resources resources, String name, String defType, String defPackage) {
        int resId = resources.getIdentifier(name, defType, defPackage);
        // getIdentifier returns 0 when nothing matches, so callers never receive 0, because the
        // process exits first.
        if (resId == 0) {
            new Exception(String.format("Resource %s(type=%s, pkg=%s) is not found", name, defType, defPackage)).printStackTrace();
            System.exit(-1);
        }
        return resId;
    }
}
