/*
 * FileProvider subclass with no added behaviour.
 */
package com.fensara.biblia.utils;

import androidx.core.content.FileProvider;

public class ExtrasProvider extends FileProvider {
}
