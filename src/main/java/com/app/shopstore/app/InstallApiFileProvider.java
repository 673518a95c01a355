/*
 * Empty FileProvider subclass that inherits all content-URI file sharing behaviour unchanged.
 */
package com.app.shopstore.app;

import androidx.core.content.FileProvider;

public class InstallApiFileProvider extends FileProvider {
}
