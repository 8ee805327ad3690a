/*
 * Accepts any file whose name contains the pattern anywhere, matching case-sensitively and
 * ignoring the directory.
 */
package com.tencent.agsdk.module.notice;

import java.io.File;
import java.io.FilenameFilter;

final class NameContainsFilter implements FilenameFilter {
    final String pattern;

    NameContainsFilter(String pattern) {
        this.pattern = pattern;
    }

    public boolean accept(File dir, String filename) {
        return filename.contains(pattern);
    }

}
