/*
 * Declares a FileProvider subclass that adds no behavior of its own.
 */
package com.brivador.inf;

import androidx.core.content.FileProvider;

public class GmoFileProvider extends FileProvider {
}
