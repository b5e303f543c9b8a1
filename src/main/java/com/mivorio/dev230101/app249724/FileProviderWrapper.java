/*
 * Subclasses the support FileProvider without changing its behaviour.
 */
package com.mivorio.dev230101.app249724;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
